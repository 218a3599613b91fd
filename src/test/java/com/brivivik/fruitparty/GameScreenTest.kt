package com.brivivik.fruitparty

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.game.Machine
import com.brivivik.fruitparty.game.Symbols
import com.brivivik.fruitparty.ui.PanelKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp")
class GameScreenTest : AppTest() {
    private fun reel(i: Int) = compose.onNodeWithTag("reel$i").onChildren()
        .fetchSemanticsNodes().map { it.config[androidx.compose.ui.semantics.SemanticsProperties.ContentDescription].single() }

    @Test
    fun startShowsHudReelsAndDockPanels() {
        start()
        for (text in listOf("1,000", t("hud.partyIdle"), t("hud.betInfo", "bet" to 5, "lines" to 5, "total" to 25), t("app.marquee")))
            compose.onNodeWithText(text).assertExists()
        for (i in 0 until 3) assertEquals(vm.grid[i].map { Symbols.name(ctx, it) }, reel(i))
        for (kind in PanelKind.entries) {
            open(kind)
            compose.onNodeWithText(t("title.${kind.name}")).assertExists()
        }
    }

    @Test
    fun spinLandsOnTheOutcomeAndPaysTheMultipliedWin() {
        start()
        tap(t("hud.spin"))
        assertFalse(vm.spinning)
        for (i in 0 until 3) assertEquals(vm.grid[i].map { Symbols.name(ctx, it) }, reel(i))
        assertEquals(1, GameState.data.stats.spins)
        // Combo 5 is the second party tier: every win x3. Five cherry triples at 5 per line pay 5 x 50.
        GameState.data.party.combo = 5
        rig("CHERRY", "CHERRY", "CHERRY")
        val before = vm.coins
        tap(t("hud.spin"))
        assertEquals(750, vm.payout)
        assertEquals(before - 25 + 750, vm.coins)
        // The total and all five lines stand above the bet row, in sight.
        val betTop = compose.onNodeWithText(t("hud.betMinus")).getBoundsInRoot().top
        val shown = listOf("🪙 +750  " + t("hud.winPartyTag", "mult" to 3)) +
            (1..5).map { t("result.triple", "line" to t("line.$it"), "sym" to t("sym.CHERRY"), "pay" to 50) }
        for (text in shown) assertTrue(text, compose.onNodeWithText(text).assertIsDisplayed().getBoundsInRoot().bottom <= betTop)
        for (i in 0 until 3) assertEquals(List(3) { t("sym.CHERRY") }, reel(i))
        rig("LEMON", "GRAPE", "BELL")
        tap(t("hud.spin"))
        compose.onNodeWithText(t("hud.noWin")).assertExists()
        // Leaving the screen mid-spin still pays the win and frees the machine for the next spin.
        rig("CHERRY", "CHERRY", "CHERRY")
        compose.mainClock.autoAdvance = false
        tap(t("hud.spin"))
        assertTrue(vm.spinning)
        val charged = GameState.data.coins
        scenario!!.close()
        idleFor(0)
        assertFalse(Machine.spinning)
        assertEquals(charged + 250, GameState.data.coins)
    }

    @Test
    fun betStepsThroughTheLevelsAndTheNextSpinChargesIt() {
        start()
        val info = { bet: Int -> t("hud.betInfo", "bet" to bet, "lines" to 5, "total" to Util.formatNumber(bet * 5)) }
        for (bet in listOf(10, 25, 50, 50)) { tap(t("hud.betPlus")); compose.onNodeWithText(info(bet)).assertExists() }
        for (bet in listOf(25, 10, 5, 2, 1, 1)) { tap(t("hud.betMinus")); compose.onNodeWithText(info(bet)).assertExists() }
        tap(t("hud.betPlus"))
        rig("LEMON", "GRAPE", "BELL")
        tap(t("hud.spin"))
        assertEquals(1000 - 10 + 100, GameState.data.coins) // bet 2 x 5 lines, then the first-spin achievement
    }

    @Test
    fun autoPlayRunsUntilStoppedOrOutOfCoins() {
        start()
        rig("LEMON", "GRAPE", "BELL")
        tap(t("hud.auto"))
        compose.onNodeWithText(t("hud.autoRunning")).assertExists()
        idleFor(400)
        idleFor(400)
        assertTrue(GameState.data.stats.spins >= 3)
        tap(t("hud.stop"))
        val spins = GameState.data.stats.spins
        idleFor(400)
        assertEquals(spins, GameState.data.stats.spins)
        compose.onNodeWithText(t("hud.auto")).assertExists()
        // Coins below the bet with today's aid used: auto stops, the HUD shows it off, support opens.
        GameState.data.meta.lastAidDate = Util.today()
        GameState.addCoins(-GameState.data.coins + 20)
        tap(t("hud.auto"))
        assertFalse(vm.auto)
        compose.onNodeWithText(t("toast.autoStop")).assertExists()
        compose.onNodeWithText(t("hud.auto")).assertExists()
        assertEquals(PanelKind.support, vm.panel)
    }

    @Test
    fun winsInARowRaiseThePartyAndALossEndsIt() {
        start()
        rig("CHERRY", "CHERRY", "CHERRY")
        repeat(3) { tap(t("hud.spin")) }
        val name = t("party.name1")
        compose.onNodeWithText(t("toast.partyStart", "name" to name, "mult" to 2)).assertExists()
        compose.onNodeWithText(t("marquee.party", "name" to name, "combo" to 3, "mult" to 2)).assertExists()
        repeat(2) { tap(t("hud.spin")) }
        assertEquals(3, vm.multiplier)
        repeat(3) { tap(t("hud.spin")) }
        assertEquals(5, vm.multiplier)
        rig("LEMON", "GRAPE", "BELL")
        tap(t("hud.spin"))
        assertEquals(1, vm.multiplier)
        compose.onNodeWithText(t("hud.partyIdle")).assertExists()
    }

    @Test
    fun fastSpinShortensTheReelRun() {
        start()
        compose.mainClock.autoAdvance = false
        tap(t("hud.spin"))
        compose.mainClock.advanceTimeBy(900)
        assertTrue(vm.spinning)
        compose.mainClock.advanceTimeBy(1000)
        assertFalse(vm.spinning)
        GameState.data.settings.fast = true
        tap(t("hud.spin"))
        compose.mainClock.advanceTimeBy(900)
        assertFalse(vm.spinning)
    }
}
