/*
 * Keeps day-based state in `GameState.data.meta`. On a new day the streak resets unless the last
 * visit was yesterday. `claim()` grows the streak and pays free spins plus a capped coin bonus,
 * and `aid()` tops up broke players once a day.
 */
package com.brivivik.fruitparty.features

import android.content.Context
import com.brivivik.fruitparty.core.Events
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.I18n
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.game.Machine

/** Daily check-in + 救济金 + new-day rollover. */
object Daily {
    const val FREE_SPINS = 5
    const val STREAK_BONUS = 100
    const val STREAK_BONUS_CAP = 500
    const val AID_AMOUNT = 300

    fun setup() = onNewDay()

    /**
     * Stays true until a claim is made on the current calendar day.
     */
    fun claimable(): Boolean = GameState.data.meta.lastDailyDate != Util.today()

    fun onNewDay() {
        val s = GameState
        val today = Util.today()
        if (s.data.meta.lastSeenDate != today) {
            // A first launch with no stored date counts as a one-day gap, so the streak survives;
            // an unparsable date gives 0 and resets it.
            val gap = if (s.data.meta.lastSeenDate.isEmpty()) 1
                      else Util.daysBetween(s.data.meta.lastSeenDate, today)
            if (gap != 1) s.data.meta.streak = 0
            s.data.meta.lastSeenDate = today
            s.save()
        }
        // These run on every call, not only when the date changes.
        Social.processReturns()
        Quests.rollover()
    }

    /** Claim today's daily check-in. Returns false if already claimed today. */
    fun claim(): Boolean {
        if (!claimable()) return false
        val s = GameState
        s.data.meta.streak += 1
        s.data.meta.lastDailyDate = Util.today()
        s.data.freeSpins += FREE_SPINS
        // The bonus is computed from the already-incremented streak: streak 3 pays 300, and streak
        // 5 or more pays the 500 cap.
        val bonus = bonus(s.data.meta.streak)
        s.save()
        s.addCoins(bonus, "daily")
        Events.dailyClaimed.forEach { it(FREE_SPINS, bonus, s.data.meta.streak) }
        return true
    }

    private fun bonus(streak: Int) = minOf(STREAK_BONUS_CAP, streak * STREAK_BONUS)

    /** What the next claim pays: the streak bonus for streak + 1, and the free spins. */
    fun reward(context: Context): String =
        Util.formatNumber(bonus(GameState.data.meta.streak + 1)) + " · " + I18n.t(context, "daily.freeCard", FREE_SPINS)

    /** 救济金: broke (below min bet), no free spins, not yet aided today. */
    fun aid(): Boolean {
        val s = GameState
        val today = Util.today()
        // Every check returns early without changing state; only when all pass is today stamped
        // and saved before the coins are added.
        if (s.data.coins >= Machine.minBet) return false
        if (s.data.freeSpins > 0) return false
        if (s.data.meta.lastAidDate == today) return false
        s.data.meta.lastAidDate = today
        s.save()
        s.addCoins(AID_AMOUNT, "aid")
        Events.dailyAid.forEach { it(AID_AMOUNT) }
        return true
    }
}
