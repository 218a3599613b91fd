/*
 * Robolectric Compose tests that check daily quests and achievements through the screen and
 * through GameState.data. They cover four things: today's four quests are shown and their claim
 * pays only once, the draw depends on the stored quest date, quest progress is kept across a
 * restart and cleared on a later day, and gifts count toward a metric. A last test checks that
 * every achievement is listed and that the first-spin reward is paid once. Each test calls start()
 * first, then works the UI through the AppTest helpers and checks vm and GameState.
 */
package com.brivivik.fruitparty

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.features.Achievements
import com.brivivik.fruitparty.features.Quests
import com.brivivik.fruitparty.ui.PanelKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The fixed 411×891dp screen keeps layout and scrolling the same on every run.
 */
@Config(qualifiers = "w411dp-h891dp")
class QuestsAchievementsTest : AppTest() {
    @Test
    fun questsPanelShowsTodaysFourAndPaysAClaimOnce() {
        start()
        val today = Quests.today()
        assertEquals(4, today.size)
        open(PanelKind.quests)
        for (q in today) scrollTo(t("quest.${q.id}.title", "n" to q.goal)).assertExists()
        val q = today.first()
        // Adding the full goal to the quest's metric completes it, so the dock gains a badge of
        // one claimable quest. The call runs on the UI thread so that composition sees the change.
        compose.runOnUiThread { Quests.add(q.metric, q.goal) }
        val dock = compose.onNodeWithText(t("dock.quests"))
        // The dock node's text is its label followed by the badge count.
        dock.assertTextEquals(t("dock.quests"), "1")
        val coins = vm.coins
        tap(t("quest.claim"))
        // After the claim, no quest is left to claim, so the label stands alone.
        dock.assertTextEquals(t("dock.quests"))
        assertEquals(coins + q.reward, vm.coins)
        compose.onNodeWithText(t("toast.quest", "title" to t("quest.${q.id}.title", "n" to q.goal), "reward" to Util.formatNumber(q.reward))).assertExists()
        // A second tap on the claimed button must not pay again, so the balance stays as it was
        // after the first claim.
        tap(t("quest.claimed"))
        assertEquals(coins + q.reward, vm.coins)
    }

    @Test
    fun eachDayDrawsByItsDate() {
        start()
        assertEquals(Util.today(), GameState.data.quests.date)
        // This draws today's quest ids for six different stored dates. At least two distinct sets
        // must come out, which shows the draw follows the date rather than being fixed.
        val sets = (1..6).map { d -> GameState.data.quests.date = "2026-03-0$d"; Quests.today().map { it.id }.toSet() }
        assertTrue(sets.toSet().size > 1)
    }

    @Test
    fun progressSurvivesARestartAndStartsAnewTheNextDay() {
        start()
        // A non-matching line, so the spin only adds to the spins metric.
        rig("LEMON", "GRAPE", "BELL")
        tap(t("hud.spin"))
        start()
        assertEquals(1, GameState.data.quests.progress["spins"])
        // Backdating the stored quest date by one day and saving makes the next start see a new
        // day, which empties the progress map.
        GameState.data.quests.date = Util.addDays(Util.today(), -1)
        GameState.save()
        start()
        assertEquals(emptyMap<String, Int>(), GameState.data.quests.progress)
    }

    @Test
    fun sendingAGiftAdvancesTheGiftsMetric() {
        start()
        open(PanelKind.social)
        compose.onAllNodesWithText(t("social.giftBtn"))[0].performClick()
        compose.waitForIdle()
        assertEquals(1, GameState.data.quests.progress["gifts"])
    }

    /**
     * Two spins at the default total bet of 25 cost 50. The first-spin reward of 100 is added
     * once, so the balance ends at 1000 − 50 + 100 = 1050.
     */
    @Test
    fun achievementsListAllTwelveAndTheFirstSpinPaysOnce() {
        start()
        open(PanelKind.achievements)
        for (a in Achievements.LIST) {
            scrollTo(t("ach.${a.id}.name")).assertExists()
            scrollTo(t("ach.${a.id}.desc")).assertExists()
        }
        close()
        rig("LEMON", "GRAPE", "BELL")
        tap(t("hud.spin"))
        compose.onNodeWithText(t("toast.achievement", "name" to t("ach.first-spin.name"), "reward" to 100)).assertExists()
        tap(t("hud.spin"))
        assertEquals(1000 - 50 + 100, vm.coins)
        open(PanelKind.achievements)
        // Only the first-spin achievement is unlocked, so exactly one check mark appears.
        compose.onAllNodesWithText("✅").assertCountEquals(1)
    }
}
