package com.brivivik.fruitparty.core

// ---- social: Gift ------------------------------------------------------------------------------
data class GiftData(
    val id: String,
    val fromId: String,
    val emoji: String,
    val amount: Int,
    val date: String
)
