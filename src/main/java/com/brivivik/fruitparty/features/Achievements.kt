/*
 * Checks a fixed list of stat predicates after spins, quest claims and social changes. Each newly
 * met one is stored with a timestamp in `GameState.data.achievements`, its reward is paid, and
 * listeners are told. A key being present in that map is what marks an achievement unlocked.
 */
package com.brivivik.fruitparty.features

import com.brivivik.fruitparty.core.AchievementItem
import com.brivivik.fruitparty.core.Events
import com.brivivik.fruitparty.core.GameState
import java.time.Instant

/** Achievements — evaluated after spins, quest claims and social changes. */
object Achievements {
    /**
     * This order is both the order `list()` reports and the order in which fresh unlocks are
     * processed.
     */
    val LIST = listOf(
        AchievementDef("first-spin", 100) { s -> s.spins >= 1 },
        AchievementDef("spin-100", 300) { s -> s.spins >= 100 },
        AchievementDef("spin-1000", 2000) { s -> s.spins >= 1000 },
        AchievementDef("win-50", 300) { s -> s.wins >= 50 },
        AchievementDef("party-10", 800) { s -> s.partyTriggers >= 10 },
        AchievementDef("combo-8", 600) { s -> s.bestCombo >= 8 },
        AchievementDef("big-2000", 1000) { s -> s.biggestWin >= 2000 },
        AchievementDef("rich-10000", 1500) { s -> s.totalWon >= 10000 },
        AchievementDef("seven-3", 1200) { s -> s.sevenTriples >= 1 },
        AchievementDef("bar-3", 900) { s -> s.barTriples >= 5 },
        AchievementDef("gift-10", 500) { s -> s.giftsSent >= 10 },
        AchievementDef("friend-5", 500) { s -> s.giftsReceived >= 5 },
    )

    /**
     * Each call registers three more listeners, so it is meant to run once.
     */
    fun setup() {
        Events.spinResolved.add { evaluate() }
        Events.questClaimed.add { evaluate() }
        Events.socialChanged.add { _, _, _ -> evaluate() }
    }

    fun unlocked(id: String): Boolean = GameState.data.achievements.containsKey(id)

    fun list(): List<AchievementItem> = LIST.map {
        AchievementItem(it.id, it.name(), it.desc(), it.reward, unlocked(it.id))
    }

    fun evaluate() {
        val s = GameState
        val stats = s.data.stats
        // Already-unlocked ids are filtered out, so each reward is paid at most once.
        val fresh = LIST.filter { !unlocked(it.id) && it.check(stats) }
        if (fresh.isEmpty()) return
        for (a in fresh) {
            // The id is marked and saved before paying, so any evaluation started inside
            // `addCoins` already sees it as unlocked.
            s.data.achievements[a.id] = Instant.now().toString()
            s.save()
            s.addCoins(a.reward, "achievement")
            val item = AchievementItem(a.id, a.name(), a.desc(), a.reward, true)
            Events.achievementUnlocked.forEach { it(item) }
        }
        // A single list broadcast follows all the per-item unlock events.
        broadcast()
    }

    private fun broadcast() = Events.achievementsChanged.forEach { it(list()) }
}
