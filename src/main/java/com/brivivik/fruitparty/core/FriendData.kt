/*
 * Mutable friend record: id and emoji are fixed, while the name and gift fields can change.
 */
package com.brivivik.fruitparty.core

data class FriendData(
  val id: String,
  val emoji: String,
  var name: String,
  var lastGiftDate: String = "",
  var returnAt: String = "",
  var returnAmount: Int = 0
)
