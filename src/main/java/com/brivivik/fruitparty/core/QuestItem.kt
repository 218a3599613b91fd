/*
 * Immutable snapshot of one quest: text, goal, reward, progress, and done and claimed flags.
 */
package com.brivivik.fruitparty.core

data class QuestItem(
    val id: String,
    val title: String,
    val desc: String,
    val goal: Int,
    val reward: Int,
    val progress: Int,
    val done: Boolean,
    val claimed: Boolean,
)
