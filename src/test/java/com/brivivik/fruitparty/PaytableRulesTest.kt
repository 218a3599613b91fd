package com.brivivik.fruitparty

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import com.brivivik.fruitparty.game.Symbols
import com.brivivik.fruitparty.ui.PanelKind
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp")
class PaytableRulesTest : AppTest() {
    private fun pays(perLine: Int) {
        open(PanelKind.paytable)
        for (s in Symbols.all) {
            scrollTo(t("sym.${s.id}")).assertExists()
            compose.onNode(hasContentDescription(t("sym.${s.id}")) and hasAnyAncestor(hasScrollToIndexAction())).assertExists()
        }
        // Only the cherry pays a pair; triples from 10 (cherry) to 400 (seven), each times the bet per line.
        scrollTo("${perLine * 1}").assertExists()
        for (pay3 in listOf(10, 15, 20, 35, 70, 150, 400)) scrollTo("%,d".format(pay3 * perLine)).assertExists()
    }

    @Test
    fun paytableShowsEachSymbolsPaysAtTheCurrentBetTheLinesAndTips() {
        start()
        pays(5)
        for (i in 1..5) scrollTo("• " + t("line.$i")).assertExists()
        for (tip in listOf("tipBet", "tipLines", "tipParty")) scrollTo("• " + t("paytable.$tip")).assertExists()
        close()
        tap(t("hud.betPlus"))
        pays(10)
    }

    @Test
    fun rulesShowHowToPlayTheOddsAndTheNotices() {
        start()
        open(PanelKind.rules)
        for (i in 1..4) scrollTo(t("rules.how$i")).assertExists()
        for (s in Symbols.all) scrollTo("%.4f%%".format(Symbols.tripleChance(s) * 100)).assertExists()
        scrollTo(t("rules.oddsTip", "rtp" to "%.1f%%".format(Symbols.theoreticalRTP))).assertExists()
        scrollTo(t("rules.disclaimerBody")).assertExists()
        scrollTo(t("rules.privacyBody")).assertExists()
    }
}
