/*
 * Immutable record of one gift: sender id, emoji, amount and date string.
 */
package com.brivivik.fruitparty.core

data class GiftItem(
    val id: String,
    val fromId: String,
    val emoji: String,
    val amount: Int,
    val date: String,
)
