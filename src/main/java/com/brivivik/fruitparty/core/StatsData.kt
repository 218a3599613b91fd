/*
 * Keeps play counters, all starting at zero, from spins and bet totals to triples and gifts sent
 * or received.
 */
package com.brivivik.fruitparty.core

data class StatsData(
    var spins: Int = 0,
    var wins: Int = 0,
    var totalBet: Int = 0,
    var totalWon: Int = 0,
    var biggestWin: Int = 0,
    var partyTriggers: Int = 0,
    var bestCombo: Int = 0,
    var sevenTriples: Int = 0,
    var barTriples: Int = 0,
    var giftsSent: Int = 0,
    var giftsReceived: Int = 0,
)
