/*
 * Runs a single spin end to end: checks funds, charges the bet or uses a free spin, asks Reels for
 * an outcome, applies the Party multiplier, waits for the presenter, then pays, records stats and
 * saves. The spinning flag stops a second call from starting while one is being awaited. Listeners
 * in Events hear bet changes, refused spins, spin start and spin resolution. A presenter set
 * before spin is what animates it; with none set, the spin settles at once.
 */
package com.brivivik.fruitparty.game

import com.brivivik.fruitparty.core.Events
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.features.Party

/**
 * 机器把“下注、扣币、转动、结算、奖励、记忆”串起来。
 */
object Machine {
    const val LINE_COUNT = 5
    val BET_LEVELS = listOf(1, 2, 5, 10, 25, 50)

    var spinning: Boolean = false
        private set

    /** 转轴演出器：spin 会挂起等待它完成。 */
    var presenter: (suspend (SpinOutcome) -> Unit)? = null

    val betPerLine: Int
        get() {
            // A saved index that is out of range falls back to the lowest level, 1 per line.
            return BET_LEVELS.getOrElse(GameState.data.betIndex) { BET_LEVELS[0] }
        }

    val totalBet: Int get() = betPerLine * LINE_COUNT
    val minBet: Int get() = BET_LEVELS[0] * LINE_COUNT

    fun canSpin(): Boolean {
        val s = GameState.data
        // Free spins allow a spin even when coins are below the total bet.
        return s.freeSpins > 0 || s.coins >= totalBet
    }

    fun setBetIndex(idx: Int) {
        // Clamped, so index 9 becomes 5: 50 per line, 250 total.
        GameState.data.betIndex = idx.coerceIn(0, BET_LEVELS.size - 1)
        GameState.save()
        Events.betChanged.forEach { it(betPerLine, totalBet) }
    }

    suspend fun spin(): SpinOutcome? {
        // A call made while a spin is running returns null silently, with no noFunds event.
        if (spinning) return null
        val s = GameState
        if (!canSpin()) {
            Events.noFunds.forEach { it(totalBet, s.data.coins) }
            return null
        }
        spinning = true

        // 免费转不扣币，成本记为 0。
        val isFree = s.data.freeSpins > 0
        val cost = if (isFree) 0 else totalBet
        if (isFree) {
            s.data.freeSpins -= 1
        } else {
            s.addCoins(-cost, "bet")
        }
        s.data.stats.spins += 1
        s.data.stats.totalBet += cost

        val outcome = Reels.spinOutcome(betPerLine)
        outcome.free = isFree
        outcome.bet = cost
        outcome.multiplier = Party.multiplier()
        outcome.combo = Party.combo()
        // Saves the charge and counters before the animation runs.
        s.save()
        // The multiplier applies to the line total: 25 at ×3 pays 75. Settled before the
        // presenter, which shows the payout.
        val payout = outcome.winTotal * outcome.multiplier
        outcome.payout = payout
        outcome.won = outcome.winTotal > 0
        Events.spinStarted.forEach { it(outcome) }
        // A presenter that is cancelled (the screen left mid-spin) or throws still lets the spin
        // settle and pay below; its error is raised once that is done.
        val shown = runCatching { presenter?.invoke(outcome) }

        if (outcome.won) {
            s.data.stats.wins += 1
            s.data.stats.totalWon += payout
            if (payout > s.data.stats.biggestWin) {
                s.data.stats.biggestWin = payout
            }
            for (w in outcome.wins) {
                // Counted per line, so two lines that are both SEVEN triples add 2.
                if (w.count == 3 && w.symbol == "SEVEN") s.data.stats.sevenTriples += 1
                if (w.count == 3 && w.symbol == "BAR") s.data.stats.barTriples += 1
            }
            s.addCoins(payout, "win")
        }
        s.save()
        // Cleared before spinResolved fires, so a listener may start the next spin.
        spinning = false
        Events.spinResolved.forEach { it(outcome) }
        shown.getOrThrow()
        return outcome
    }
}
