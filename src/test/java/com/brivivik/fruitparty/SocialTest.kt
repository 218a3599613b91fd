/*
 * Robolectric Compose tests for the social panel. They cover gift cost and each refusal reason,
 * and pending returns reaching the inbox on a later day to be claimed one by one or all at once.
 * gift() presses a friend's gift button by its position in the list. Results are checked both on
 * screen and in GameState.data.
 */
package com.brivivik.fruitparty

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.ui.PanelKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp")
class SocialTest : AppTest() {
    private fun gift(friend: Int) {
        // The index picks a friend by position among the visible gift buttons.
        compose.onAllNodesWithText(t("social.giftBtn"))[friend].performClick()
        compose.waitForIdle()
    }

    @Test
    fun giftsCostCoinsAndAreRefusedWithTheirReason() {
        start()
        open(PanelKind.social)
        for (i in 1..5) scrollTo(t("friend.f$i")).assertExists()
        gift(0)
        // One gift costs 100, so 1000 becomes 900.
        assertEquals(900, vm.coins)
        compose.onNodeWithText(t("social.sentToday")).assertExists()
        // The promised return varies but stays within 120 to 170.
        assertTrue(GameState.data.friends[0].returnAmount in 120..170)
        compose.onNodeWithText(t("social.returnTomorrow", "n" to GameState.data.friends[0].returnAmount)).assertExists()
        gift(0)
        compose.onNodeWithText(t("social.reject.alreadySent")).assertExists()
        gift(1); gift(2); gift(3)
        // Gifts to the second and third friends go through, and the fourth is refused at the daily
        // limit of 3. Three gifts of 100 leave 700.
        compose.onNodeWithText(t("social.reject.dailyLimit", "n" to 3)).assertExists()
        assertEquals(700, vm.coins)
        start()
        // Adding the difference sets the balance to exactly 50, below the gift cost. Clearing
        // every lastGiftDate means the fifth friend's gift is refused for coins and the balance
        // stays at 50.
        GameState.addCoins(50 - vm.coins)
        GameState.data.friends.forEach { it.lastGiftDate = "" }
        open(PanelKind.social)
        gift(4)
        compose.onNodeWithText(t("social.reject.noCoins")).assertExists()
        assertEquals(50, vm.coins)
    }

    @Test
    fun returnsLandInTheInboxTheNextDay() {
        start()
        open(PanelKind.social)
        scrollTo(t("social.inboxEmpty")).assertExists()
        gift(0); gift(1)
        val returns = GameState.data.friends.take(2).map { it.returnAmount }
        // The next day: the returns fall due and the rollover at start moves them into the inbox.
        GameState.data.friends.forEach { if (it.returnAt.isNotEmpty()) it.returnAt = Util.today() }
        GameState.save()
        start()
        open(PanelKind.social)
        scrollTo(t("social.inboxHead", "n" to 2)).assertExists()
        scrollTo("🪙 ${returns[0]}").assertExists()
        // A friend with a return is named in both the friend list and the inbox.
        assertEquals(2, compose.onAllNodesWithText(t("friend.f2")).fetchSemanticsNodes().size) // friend list and inbox
        compose.onAllNodesWithText("✅")[0].performClick()
        compose.waitForIdle()
        // 800 is 1000 minus the two gifts. The first check mark claims the first inbox entry.
        assertEquals(800 + returns[0], vm.coins)
        tap(t("social.claimAll"))
        assertEquals(800 + returns.sum(), vm.coins)
        // Claim all takes the one remaining entry, and its toast shows that amount.
        compose.onNodeWithText(t("toast.claimAllGift", "n" to returns[1])).assertExists()
        scrollTo(t("social.inboxEmpty")).assertExists()
    }
}
