package com.brivivik.fruitparty

import android.content.ClipboardManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.ui.PanelKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp")
class DailySupportTest : AppTest() {
    private fun claimLabel(bonus: Int) = t("daily.claim") + " +$bonus · " + t("daily.freeCard", "n" to 5)

    @Test
    fun dailyClaimPaysOnceADayAndStatsShowThePlay() {
        start()
        rig("CHERRY", "CHERRY", "CHERRY")
        tap(t("hud.spin"))
        open(PanelKind.daily)
        compose.onNodeWithText("🔥 " + t("daily.streak") + " 0").assertExists()
        tap(claimLabel(100))
        assertEquals(5, vm.freeSpins)
        assertEquals(1000 - 25 + 250 + 100 + 100, vm.coins) // bet, five cherry lines, first-spin award, check-in
        compose.onNodeWithText(t("toast.dailyClaimed", "n" to 5, "bonus" to 100)).assertExists()
        compose.onNodeWithText("🔥 " + t("daily.streak") + " 1").assertExists()
        tap(t("daily.tomorrow"))
        assertEquals(5, GameState.data.freeSpins)
        for (stat in listOf("spins", "wins", "biggestWin", "bestCombo", "partyTriggers", "totalWon")) scrollTo(t("stat.$stat")).assertExists()
        compose.onAllNodesWithText("250").assertCountEquals(2) // biggest win and total won
        close()
        rig("LEMON", "GRAPE", "BELL")
        tap(t("hud.freeSpin", "n" to 5))
        assertEquals(listOf(4, 1000 - 25 + 250 + 100 + 100), listOf(vm.freeSpins, vm.coins)) // a free spin costs nothing
    }

    @Test
    fun aDayInARowKeepsTheStreakAndAMissedDayResetsIt() {
        start()
        val meta = GameState.data.meta
        meta.streak = 2; meta.lastSeenDate = Util.addDays(Util.today(), -1); meta.lastDailyDate = meta.lastSeenDate
        GameState.save()
        start()
        open(PanelKind.daily)
        scrollTo(claimLabel(300)).assertExists()
        GameState.data.meta.lastSeenDate = Util.addDays(Util.today(), -2)
        GameState.save()
        start()
        open(PanelKind.daily)
        assertEquals(0, GameState.data.meta.streak)
        scrollTo(claimLabel(100)).assertExists()
    }

    @Test
    fun noCoinsPaysTodaysAidOnceThenOpensSupport() {
        start()
        GameState.addCoins(3 - vm.coins)
        tap(t("hud.spin"))
        compose.onNodeWithText(t("toast.aid", "n" to 300)).assertExists()
        assertEquals(303, vm.coins)
        assertNull(vm.panel)
        GameState.addCoins(3 - vm.coins)
        tap(t("hud.spin"))
        assertEquals(3, vm.coins)
        assertEquals(PanelKind.support, vm.panel)
        scrollTo(t("support.aidUsed", "n" to 300)).assertExists()
        // Coins above the minimum bet but below the chosen one: no aid, support opens.
        GameState.data.meta.lastAidDate = ""
        GameState.addCoins(20 - vm.coins)
        close()
        tap(t("hud.spin"))
        assertEquals(20, vm.coins)
        assertEquals(PanelKind.support, vm.panel)
    }

    @Test
    fun supportPanelCopiesTheIdAndLeadsToDailyAndFriends() {
        start()
        open(PanelKind.support)
        scrollTo(t("support.wechatLabel")).assertExists()
        tap(t("support.copyBtn"))
        val clip = ctx.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("wxid_example01", clip.getItemAt(0).text.toString())
        compose.onNodeWithText(t("support.toastCopied")).assertExists()
        compose.onNodeWithText(t("support.copied")).assertExists()
        scrollTo(t("support.scanHint"))
        compose.onNodeWithContentDescription(t("support.scanHint")).assertExists()
        scrollTo(t("support.aidPending", "n" to 300)).assertExists()
        scrollTo(t("support.note")).assertExists()
        tap(t("support.btnDaily"))
        assertEquals(PanelKind.daily, vm.panel)
        open(PanelKind.support)
        tap(t("support.btnSocial"))
        compose.onNodeWithText(t("title.social")).assertExists()
    }
}
