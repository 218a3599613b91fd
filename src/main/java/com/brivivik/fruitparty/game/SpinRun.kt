package com.brivivik.fruitparty.game

/** A scheduled spin: start and end positions, start and finish times and
    its duration. */
data class SpinRun(
    val startPos: Float,
    val endPos: Float,
    val startAt: Long,
    val doneAt: Long,
    val duration: Double,
)
