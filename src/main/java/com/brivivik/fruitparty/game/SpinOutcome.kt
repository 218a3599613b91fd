package com.brivivik.fruitparty.game

/**
 * Spin outcome. [stops]/[grid] are the reel positions and the visible
 * symbols per reel; the winning lines and their total come from [Paylines].
 */
data class SpinOutcome(
    val stops: List<Int>,          // stop index per reel
    val grid: List<List<String>>,  // [reel][row 0..2]
    val wins: List<LineWin>,       // winning paylines (empty if none)
    val winTotal: Int,             // total win for this spin
    val betPerLine: Int,           // bet per line actually placed
    // Settlement fields:
    var free: Boolean,
    var bet: Int,
    var multiplier: Int,
    var combo: Int,
    var payout: Int,
    var won: Boolean,
)
