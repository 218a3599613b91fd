/*
 * Robolectric Compose tests for the settings panel and for saving. They cover language choice and
 * its effect on already built text, the fast-spin switch, the two-tap reset back to a new save,
 * and restoring a game after a restart. play() builds a non-default game (a win, a raised bet, a
 * sent gift) so that reset and reload have something to change. Calling start() again stands for a
 * restart, since the tests read saved values after it.
 */
package com.brivivik.fruitparty

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.features.Quests
import com.brivivik.fruitparty.ui.PanelKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp")
class SettingsSaveTest : AppTest() {
    /** A new game with a winning spin, a higher bet and a gift to the first friend. */
    private fun play() {
        start()
        rig("CHERRY", "CHERRY", "CHERRY")
        tap(t("hud.spin"))
        tap(t("hud.betPlus"))
        open(PanelKind.social)
        compose.onAllNodesWithText(t("social.giftBtn"))[0].performClick()
        compose.waitForIdle()
    }

    /**
     * Toggleables appear in the order sound, music, fast, so index 2 is the fast switch.
     */
    private fun fastSwitch() = compose.onAllNodes(isToggleable())[2]

    @Test
    fun languageButtonsSaveAndApplyTheChoice() {
        start()
        open(PanelKind.settings)
        val english = t("app.name")
        // The auto option is localized, while each language name is written in its own script.
        for (name in listOf(t("setting.lang.auto"), "简体中文", "English")) scrollTo(name).assertExists()
        tap("繁體中文")
        // Picking a language stores its tag and also sets it as the AppCompat application locale.
        assertEquals("zh-TW", GameState.data.settings.lang)
        assertEquals("zh-TW", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Robolectric keeps the app locales but does not apply them; the system would recreate.
        // The marquee, quests and friends, built before the switch, follow it too, and back to English.
        val quest = Quests.today().first()
        // Each pass adds a locale qualifier and recreates the activity, as the system would. The
        // dock's rules label is expected in that language.
        for ((qualifier, dock) in listOf("zh-rTW" to "規則", "zh-rCN" to "规则", "en-rUS" to "Rules")) {
            RuntimeEnvironment.setQualifiers("+$qualifier")
            recreate()
            // The app name matches the English one only on the en-rUS pass, which confirms that
            // t() follows the current configuration.
            assertEquals(qualifier == "en-rUS", english == t("app.name"))
            for (text in listOf(t("app.name"), dock, t("app.marquee"))) compose.onNodeWithText(text).assertExists()
            open(PanelKind.quests)
            scrollTo(t("quest.${quest.id}.title", "n" to quest.goal)).assertExists()
            open(PanelKind.social)
            scrollTo(t("friend.f2")).assertExists()
        }
        open(PanelKind.settings)
        tap(t("setting.lang.auto"))
        // Auto leaves the stored language empty and clears the application locale list.
        assertEquals("", GameState.data.settings.lang)
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty)
    }

    @Test
    fun fastSwitchShowsAndSavesItsSetting() {
        start()
        open(PanelKind.settings)
        fastSwitch().performClick()
        compose.waitForIdle()
        assertTrue(vm.fastSpin)
        // After the restart the switch must still read on, so the choice was saved, not just held
        // in the view model.
        start()
        assertTrue(GameState.data.settings.fast)
        open(PanelKind.settings)
        fastSwitch().assertIsOn()
    }

    @Test
    fun resetTakesTwoTapsAndRestoresANewSave() {
        play()
        open(PanelKind.settings)
        // The first tap only asks for confirmation. Cancel backs out, and the single spin from
        // play() remains.
        tap(t("setting.reset"))
        scrollTo(t("setting.resetConfirm")).assertExists()
        tap(t("setting.cancel"))
        assertEquals(1, GameState.data.stats.spins)
        tap(t("setting.reset"))
        // Two taps in a row confirm the reset.
        tap(t("setting.reset"))
        compose.onNodeWithText(t("toast.reset")).assertExists()
        val d = GameState.data
        // A new save has 1000 coins, bet index 2, no spins, five friends and no quest progress.
        assertEquals(listOf(1000, 2, 0, 5, 0), listOf(d.coins, d.betIndex, d.stats.spins, d.friends.size, d.quests.progress.size))
        assertEquals(Util.today(), d.quests.date)
        assertTrue(d.friends.all { it.lastGiftDate.isEmpty() })
        close()
        compose.onNodeWithText("1,000").assertExists()
        // Bet index 2 gives a bet of 5 on 5 lines, so the total is 25.
        compose.onNodeWithText(t("hud.betInfo", "bet" to 5, "lines" to 5, "total" to 25)).assertExists()
    }

    @Test
    fun theGameSurvivesARestartAndABrokenSaveStartsANewOne() {
        play()
        // Making the first friend's return due today lets the next start move it into the inbox.
        GameState.data.friends[0].returnAt = Util.today()
        GameState.save()
        start()
        // A snapshot taken after the rollover: the next start must load the same data, so the
        // return is not delivered twice.
        val saved = GameState.data.toString()
        assertEquals(1, GameState.data.inbox.size)
        start()
        assertEquals(saved, GameState.data.toString())
        compose.onNodeWithText(Util.formatNumber(GameState.data.coins)).assertExists()
        // Unparseable text under the save key makes the next start fall back to a new game with
        // 1000 coins and five friends.
        ctx.getSharedPreferences("fruit-party", Context.MODE_PRIVATE).edit().putString("fruit-party/save/v1", "{broken").commit()
        start()
        assertEquals(1000, vm.coins)
        assertEquals(5, GameState.data.friends.size)
    }
}
