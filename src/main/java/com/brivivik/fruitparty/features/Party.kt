/*
 * Keeps a win combo in `GameState` and maps it to a party level and payout multiplier. Each
 * resolved spin increments or zeroes the combo, counts a trigger when the level rises, then saves
 * and broadcasts.
 */
package com.brivivik.fruitparty.features

import com.brivivik.fruitparty.core.Events
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.game.SpinOutcome

/** Party tier state machine driven by the combo counter. */
object Party {
    val LEVELS = listOf(PartyTier(1, 3, 2), PartyTier(2, 5, 3), PartyTier(3, 8, 5))

    fun setup() {
        Events.spinResolved.add { onResolved(it) }
        Events.stateReset.add { broadcast() }
        broadcast()
    }

    fun combo(): Int = GameState.data.party.combo

    /**
     * Takes the last tier whose threshold is met, which relies on `LEVELS` being sorted by combo;
     * for example, combo 6 gives level 2 and combo 2 gives 0.
     */
    fun levelOf(combo: Int): Int = LEVELS.filter { combo >= it.combo }.lastOrNull()?.level ?: 0

    fun level(): Int = levelOf(combo())

    /**
     * Indexing with `l - 1` relies on the levels in `LEVELS` being 1, 2, 3 in that order.
     */
    fun tier(): PartyTier? { val l = level(); return if (l > 0) LEVELS[l - 1] else null }

    fun multiplier(): Int = tier()?.mult ?: 1

    fun onResolved(outcome: SpinOutcome) {
        val s = GameState
        val prev = level()
        if (outcome.won) {
            s.data.party.combo = combo() + 1
            if (s.data.party.combo > s.data.stats.bestCombo) s.data.stats.bestCombo = s.data.party.combo
        } else {
            s.data.party.combo = 0
        }
        val now = level()
        // Only a rise in level counts as a trigger, so a loss dropping the combo to 0 sends no
        // party event.
        if (now > prev && now > 0) {
            s.data.stats.partyTriggers += 1
            Events.partyStarted.forEach { it(now, s.data.party.combo) }
        }
        s.save()
        broadcast()
    }

    fun broadcast() = Events.partyChanged.forEach { it(combo(), level(), multiplier()) }
}
