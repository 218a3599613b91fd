/*
 * Holds one quest: the progress metric it reads, its goal and coin reward.
 */
package com.brivivik.fruitparty.features

data class QuestDef(val id: String, val metric: String, val goal: Int, val reward: Int)
