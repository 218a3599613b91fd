/*
 * Immutable achievement row, delivered to the achievement listeners in Events.
 */
package com.brivivik.fruitparty.core

data class AchievementItem(
  val id: String,
  val name: String,
  val desc: String,
  val reward: Int,
  val unlocked: Boolean
)
