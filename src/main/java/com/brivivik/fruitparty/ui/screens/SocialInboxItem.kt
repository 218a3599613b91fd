/*
 * Renders the gift inbox card inside a lazy list, with a header carrying the inbox count, then
 * either an empty-state line or one row per gift plus a claim-all button. Each row shows the
 * gift's emoji, the sender name looked up as "friend." plus the sender id, and the coin amount.
 * Claims go through Social, and the view model's lists are refreshed only when Social reports a
 * result, so the inbox re-read from vm updates on the next recomposition.
 */
package com.brivivik.fruitparty.ui.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivivik.fruitparty.core.Events
import com.brivivik.fruitparty.core.I18n
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.features.Social
import com.brivivik.fruitparty.ui.Card
import com.brivivik.fruitparty.ui.GameViewModel
import com.brivivik.fruitparty.ui.Theme

/** 好友赠送收件箱：每条独立领取，或一键全领。 */
@Composable
internal fun LazyItemScope.SocialInboxItem(ctx: Context, vm: GameViewModel): Unit = Card(
    title = I18n.t(ctx, "social.inboxHead", mapOf("n" to vm.inbox.size.toString())),
) {
    if (vm.inbox.isEmpty()) {
        Text(I18n.t(ctx, "social.inboxEmpty"), color = Theme.inkDim, fontSize = 12.sp)
    } else {
        vm.inbox.forEachIndexed { i, g ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(g.emoji, fontSize = 20.sp)
                Text(
                    I18n.t(ctx, "friend." + g.fromId),
                    color = Theme.ink,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f),
                )
                Text("🪙 ${g.amount}", color = Theme.win, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // Keyed on i and vm, so the handler is rebuilt only when the row's position or
                // view model changes; it claims by index, so that index must still point at this
                // gift in Social's data when tapped.
                val claimOne = remember(i, vm) {
                    {
                        if (Social.claim(i)) vm.refreshLists()
                        Unit
                    }
                }
                Text(
                    "✅",
                    fontSize = 14.sp,
                    modifier = Modifier.clickable(onClick = claimOne),
                )
            }
        }
        val claimAllLabel = I18n.t(ctx, "social.claimAll")
        // Keyed on ctx as well, because ctx is captured to localize the toast.
        val claimAll = remember(vm, ctx) {
            {
                val total = Social.claimAll()
                // A total of 0 or less skips both the refresh and the toast; for example, a total
                // of 1500 is passed through Util.formatNumber before going into the toast text.
                if (total > 0) {
                    vm.refreshLists()
                    Events.emitToast(I18n.t(ctx, "toast.claimAllGift", mapOf("n" to Util.formatNumber(total))))
                }
                Unit
            }
        }
        ClaimButton(claimAllLabel, true, claimAll)
    }
}
