/*
 * Immutable snapshot of FriendData's fields, delivered through socialChanged listeners.
 */
package com.brivivik.fruitparty.core

data class FriendItem(
  val id: String,
  val emoji: String,
  val name: String,
  val lastGiftDate: String,
  val returnAt: String,
  val returnAmount: Int
)
