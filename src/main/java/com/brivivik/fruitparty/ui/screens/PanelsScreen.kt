/*
 * Builds the Compose side panels of the slot game: daily reward, quests, achievements, social
 * gifting, paytable, rules, soundboard, settings, support and stats. The panels read live data
 * from GameViewModel or straight from the GameState, Daily, Social, Symbols, Paylines and
 * SoundEngine singletons, and look up every label through I18n.t with the context from
 * AppContextHolder. Taps either call view-model methods or write flags into GameState and save it.
 * Local remembered state holds only UI flags such as claimable, confirmReset, copied and toggle
 * values. The shared helpers ClaimButton, ToggleRow and statRow keep button, switch and stat-row
 * styling the same across panels.
 */
package com.brivivik.fruitparty.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivivik.fruitparty.R
import com.brivivik.fruitparty.core.AppContextHolder
import com.brivivik.fruitparty.core.Events
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.I18n
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.features.Daily
import com.brivivik.fruitparty.features.Social
import com.brivivik.fruitparty.game.Machine
import com.brivivik.fruitparty.game.Paylines
import com.brivivik.fruitparty.game.Symbols
import com.brivivik.fruitparty.media.SoundEngine
import com.brivivik.fruitparty.media.SoundName
import com.brivivik.fruitparty.ui.Card
import com.brivivik.fruitparty.ui.FruitImage
import com.brivivik.fruitparty.ui.GameViewModel
import com.brivivik.fruitparty.ui.PanelKind
import com.brivivik.fruitparty.ui.Theme

// ---- Daily ----
@Composable
fun DailyPanel(vm: GameViewModel) {
    // The context is fetched once per composition and passed to each I18n.t lookup and to
    // Daily.reward below.
    val ctx = AppContextHolder.get()
    // claimable is state, so a claim redraws both the label and whether the button accepts taps.
    var claimable by remember { mutableStateOf(Daily.claimable()) }
    // Each item block is a separate lazy entry, so the streak card, the tips card and the stats
    // card compose independently.
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card("🎁", "title.daily") {
                // The streak is read from GameState.data.meta during composition and is not
                // observed as Compose state.
                Text("🔥 " + I18n.t(ctx, "daily.streak") + " ${GameState.data.meta.streak}", style = MaterialTheme.typography.bodyMedium, color = Theme.gold)
                Spacer(Modifier.height(8.dp))
                ClaimButton(
                    text = if (claimable) I18n.t(ctx, "daily.claim") + " +${Daily.reward(ctx)}" else I18n.t(ctx, "daily.tomorrow"),
                    enabled = claimable,
                    onClick = { vm.claimDaily(); claimable = Daily.claimable() }
                )
            }
        }
        item {
            Card("💡", null) {
                Text(I18n.t(ctx, "daily.tipStreak"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
                // Daily.AID_AMOUNT is passed as a format argument to the tip text, and the same
                // constant feeds the aid line in the support panel.
                Text(I18n.t(ctx, "daily.tipAid", Daily.AID_AMOUNT), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
            }
        }
        // StatsPanel draws its own Card, so it becomes one more lazy item under the daily cards.
        item { StatsPanel() }
    }
}

@Composable
internal fun ClaimButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // clip comes before background and clickable so the fill and the press ripple follow the 12dp
    // rounded corners.
    Box(modifier = Modifier.fillMaxWidth().height(44.dp).clip(RoundedCornerShape(12.dp))
        .background(if (enabled) Theme.gold else Color(0xFF3A2C55)).clickable(enabled = enabled) { onClick() },
        contentAlignment = Alignment.Center) {
        Text(text, color = if (enabled) Theme.onGold else Theme.inkDim, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

// ---- Quests ----
@Composable
fun QuestsPanel(vm: GameViewModel) {
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // One row per quest in vm.quests, in list order.
        items(vm.quests) { q ->
            val ctx = AppContextHolder.get()
            // Done means progress has reached or passed goal, so 10/10 and 12/10 both count, and a
            // goal of 0 is done from the start.
            val done = q.progress >= q.goal
            Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Theme.panel)
                .border(1.dp, Theme.border, RoundedCornerShape(12.dp)).padding(12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(if (done) I18n.t(ctx, "quest.done") else I18n.t(ctx, "quest.progress"), style = MaterialTheme.typography.labelSmall, color = if (done) Theme.win else Theme.inkDim)
                    Text(q.title, style = MaterialTheme.typography.bodyMedium, color = Theme.ink, fontWeight = FontWeight.Bold, maxLines = 1)
                }
                // This single flag drives the badge fill, the text color and whether a tap reaches
                // vm.claimQuest.
                val claimable = done && !q.claimed
                val btnColor = if (claimable) Theme.gold else Theme.panelSoft
                // The badge is only clickable once done and until claimed. Before that it only shows
                // progress, e.g. "3/10".
                Box(modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(btnColor)
                    .clickable(enabled = claimable) { vm.claimQuest(q.id) }.padding(horizontal = 12.dp, vertical = 8.dp)) {
                    // Label priority runs claimed, then done, then the raw fraction, so a claimed
                    // quest never shows its numbers again.
                    Text(if (q.claimed) I18n.t(ctx, "quest.claimed") else if (done) I18n.t(ctx, "quest.claim") else "${q.progress}/${q.goal}", color = if (claimable) Theme.onGold else Theme.inkDim, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                }
            }
        }
    }
}

// ---- Achievements ----
@Composable
fun AchievementsPanel(vm: GameViewModel) {
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // chunked(2) lays achievements out two per row, and an odd count leaves a final chunk of
        // one: 5 achievements give chunks of 2, 2 and 1.
        items(vm.achievements.chunked(2)) { pair ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (a in pair) {
                    val done = a.unlocked
                    // weight(1f) on each cell splits the row evenly between the two achievements
                    // of a pair.
                    Box(modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(if (done) Theme.gold.copy(alpha = 0.1f) else Theme.panel)
                        .border(1.dp, if (done) Theme.gold else Theme.border, RoundedCornerShape(12.dp)).padding(10.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(if (done) "✅" else "🔒", style = MaterialTheme.typography.titleMedium)
                            Spacer(Modifier.width(6.dp))
                            Column {
                                Text(a.name, style = MaterialTheme.typography.bodySmall, color = Theme.ink, fontWeight = FontWeight.SemiBold, maxLines = 2)
                                Text(a.desc, style = MaterialTheme.typography.labelSmall, color = Theme.inkDim)
                                // The reward is formatted with Util.formatNumber, the same
                                // formatter the stats amounts use.
                                Text("🪙 +${Util.formatNumber(a.reward)}", style = MaterialTheme.typography.labelSmall, color = Theme.gold)
                            }
                        }
                    }
                }
                // A lone last achievement gets an empty weighted spacer beside it, so it keeps
                // half the width instead of stretching across the row.
                if (pair.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

// ---- Social ----
@Composable
fun SocialPanel(vm: GameViewModel) {
    val ctx = AppContextHolder.get()
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            // The header fills the named placeholders n and limit with vm.sentToday and
            // Social.DAILY_LIMIT.
            Card("👥", I18n.t(ctx, "social.friendHead", mapOf("n" to "${vm.sentToday}", "limit" to "${Social.DAILY_LIMIT}"))) {
                // today is computed once for the card, and each friend's lastGiftDate is compared
                // against that same string.
                val today = Util.today()
                for (f in vm.friends) {
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(f.emoji, fontSize = 20.sp)
                        Spacer(Modifier.width(8.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(f.name, color = Theme.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                            if (f.lastGiftDate == today) Text(I18n.t(ctx, "social.sentToday"), color = Theme.inkDim, fontSize = 11.sp)
                            // A non-empty returnAt marks a pending return gift; its returnAmount
                            // is passed as the format argument.
                            if (f.returnAt.isNotEmpty()) Text(I18n.t(ctx, "social.returnTomorrow", f.returnAmount), color = Theme.win, fontSize = 11.sp)
                        }
                        // Social.send toasts the reason when it refuses.
                        Button(onClick = { Social.send(f.id) }, colors = ButtonDefaults.buttonColors(containerColor = Theme.gold, contentColor = Theme.onGold)) { Text(I18n.t(ctx, "social.giftBtn")) }
                    }
                }
            }
        }
        // The inbox is its own lazy item and gets the same ctx and view model as the friend list.
        item { SocialInboxItem(ctx, vm) }
    }
}

// ---- Paytable / Rules ----
@Composable
fun PaytablePanel() {
    val ctx = AppContextHolder.get()
    // The bet per line is read once per composition, and every pay cell below multiplies by it.
    val perLine = Machine.betPerLine
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card("🧺", "title.paytable") {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // The header uses the same 2:1:1 weights as the name, pair and triple cells of
                    // the symbol rows, so the column headings sit over their values.
                    for ((k, w) in listOf("paytable.th.symbol" to 2f, "paytable.th.pair" to 1f, "paytable.th.triple" to 1f)) {
                        Text(I18n.t(ctx, k), modifier = Modifier.weight(w), style = MaterialTheme.typography.labelSmall, color = Theme.inkDim)
                    }
                }
                // One row per symbol, in Symbols.all order, the same order the rules odds table
                // uses.
                for (s in Symbols.all) {
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
                        FruitImage(s, 30.dp)
                        Spacer(Modifier.width(10.dp))
                        Text(Symbols.name(ctx, s.id), modifier = Modifier.weight(2f), style = MaterialTheme.typography.bodyMedium, color = Theme.ink, fontWeight = FontWeight.SemiBold)
                        // Pays are per line, times the current bet per line: pay3 10 at bet 5 shows 50.
                        Text(if (s.pay2 > 0) Util.formatNumber(perLine * s.pay2) else "—", modifier = Modifier.weight(1f), color = Theme.win, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        // Unlike the pair column there is no dash case, so the triple pay is
                        // printed even when it is zero.
                        Text(Util.formatNumber(perLine * s.pay3), modifier = Modifier.weight(1f), color = Theme.win, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }
                    // A 1dp spacer adds a small gap after each symbol row.
                    Spacer(Modifier.height(1.dp))
                }
            }
        }
        item {
            Card("🌪️", "paytable.linesHead") {
                // Payline ids run from 1 through Paylines.count inclusive; a count of 0 would list
                // no lines.
                for (id in 1..Paylines.count) {
                    Text("• ${Paylines.name(ctx, id)}", style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
                }
            }
        }
        item {
            Card("💡", null) {
                // The three tip keys are listed here and each is printed as a bullet line in list
                // order.
                for (k in listOf("paytable.tipBet", "paytable.tipLines", "paytable.tipParty")) {
                    Text("• ${I18n.t(ctx, k)}", style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
                }
            }
        }
    }
}

@Composable
fun RulesPanel() {
    val ctx = AppContextHolder.get()
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The step keys rules.how1 to rules.how4 are built from the index, so adding a step needs
        // both a new key and a wider range.
        item { Card("📖", "rules.howTitle") { for (i in 1..4) Text(I18n.t(ctx, "rules.how$i"), style = MaterialTheme.typography.bodySmall, color = Theme.ink) } }
        item {
            Card("🎲", "rules.oddsTitle") {
                Text(I18n.t(ctx, "rules.oddsTh"), style = MaterialTheme.typography.labelSmall, color = Theme.inkDim)
                for (s in Symbols.all) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text("${s.emoji} ${Symbols.name(ctx, s.id)}", color = Theme.ink, fontSize = 13.sp)
                        // tripleChance is a fraction; it is multiplied by 100 and printed with
                        // four decimals, and %% writes the literal percent sign, so 0.000512 shows
                        // as 0.0512%.
                        Text("%.4f%%".format(Symbols.tripleChance(s) * 100), color = Theme.gold, fontSize = 13.sp)
                    }
                }
                // theoreticalRTP is formatted as is, with no scaling by 100 unlike the triple
                // chances above, to one decimal plus a percent sign, and fills the rtp
                // placeholder.
                Text(I18n.t(ctx, "rules.oddsTip", mapOf("rtp" to "%.1f%%".format(Symbols.theoreticalRTP))), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
            }
        }
        item { Card("⚠️", "rules.disclaimerTitle") { Text(I18n.t(ctx, "rules.disclaimerBody"), style = MaterialTheme.typography.bodySmall, color = Theme.ink) } }
        item { Card("🔒", "rules.privacyTitle") { Text(I18n.t(ctx, "rules.privacyBody"), style = MaterialTheme.typography.bodySmall, color = Theme.ink) } }
    }
}

// ---- Soundboard ----
@Composable
fun SoundboardPanel() {
    val ctx = AppContextHolder.get()
    // Each SoundName is paired with the middle part of its label key sb.<label>.name, and list
    // order sets button order.
    val items = listOf(
        SoundName.click to "click", SoundName.reelStart to "reelStart", SoundName.reelStop to "reelStop",
        SoundName.coin to "coin", SoundName.win0 to "win0", SoundName.win2 to "win2",
        SoundName.bigWin to "bigWin", SoundName.levelUp to "levelUp", SoundName.fail to "fail",
    )
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card("🔊", null) {
                Text(I18n.t(ctx, "sb.tip"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
            }
        }
        item {
            Card("🎚️", "setting.sound") {
                // This switch shares the "sound" key with the settings panel; ToggleRow writes and
                // saves the flag, and the empty lambda adds no further action.
                ToggleRow(I18n.t(ctx, "setting.sound.desc"), "sound") {}
            }
        }
        item {
            Card("🎼", "sb.bgmTitle") {
                Text(I18n.t(ctx, "sb.bgmDesc"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
                // Both the label and the tap action depend on SoundEngine.musicPlaying at the
                // moment it is read: a tap stops music that is playing and starts it otherwise.
                ClaimButton(I18n.t(ctx, if (SoundEngine.musicPlaying) "sb.bgmStop" else "sb.bgmPlay"), true) {
                    if (SoundEngine.musicPlaying) SoundEngine.stopMusic() else SoundEngine.startMusic()
                }
            }
        }
        item {
            Card("🎵", null) {
                // chunked(3) forms rows of three, so the nine sounds make three full rows.
                for (row in items.chunked(3)) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for ((name, label) in row) {
                            // The label comes from sb.<label>.name, and a tap plays the paired
                            // SoundName.
                            SoundButton(I18n.t(ctx, "sb.$label.name"), Theme.gold) { SoundEngine.play(name) }
                        }
                    }
                    // The 8dp spacer follows every row, including the last one.
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}

@Composable
private fun RowScope.SoundButton(text: String, color: Color, onClick: () -> Unit) {
    // The fill is the given color at 12% alpha, while the text below uses the same color at full
    // strength.
    Box(modifier = Modifier.weight(1f).height(40.dp).clip(RoundedCornerShape(10.dp)).background(color.copy(alpha = 0.12f))
        .clickable { onClick() }, contentAlignment = Alignment.Center) {
        Text(text, color = color, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

// ---- Settings ----
@Composable
fun SettingsPanel(vm: GameViewModel) {
    val ctx = AppContextHolder.get()
    // confirmReset makes the reset take two steps: the first tap only shows the confirm row, and
    // only the second button calls vm.newGame().
    var confirmReset by remember { mutableStateOf(false) }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card("🌐", "setting.lang") {
                Text(I18n.t(ctx, "setting.lang.desc"), style = MaterialTheme.typography.labelSmall, color = Theme.inkDim)
                // A one-row grid with a fixed 48dp height makes the language buttons scroll
                // sideways instead of wrapping.
                LazyHorizontalGrid(rows = GridCells.Fixed(1), modifier = Modifier.height(48.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The empty code is placed before the codes in I18n.ALL, and its label comes
                    // from I18n.nameOf like the rest.
                    items(listOf("") + I18n.ALL) { code -> LangButton(code, I18n.nameOf(ctx, code)) }
                }
            }
        }
        item {
            Card("⚙️", "title.settings") {
                // In each of these three rows, ToggleRow writes and saves the flag first and then
                // calls the matching view-model toggle.
                ToggleRow(I18n.t(ctx, "setting.sound"), "sound") { vm.toggleSound() }
                ToggleRow(I18n.t(ctx, "setting.music"), "music") { vm.toggleMusic() }
                ToggleRow(I18n.t(ctx, "setting.fast"), "fast") { vm.toggleFast() }
            }
        }
        item {
            Card("ℹ️", "rules.disclaimerTitle") {
                Text(I18n.t(ctx, "rules.disclaimerBody"), style = MaterialTheme.typography.labelSmall, color = Theme.inkDim)
            }
        }
        item {
            Card("🔒", "setting.danger") {
                // The two branches swap in place, so cancelling brings the single reset button
                // back.
                if (!confirmReset) {
                    Button(onClick = { confirmReset = true }, colors = ButtonDefaults.buttonColors(containerColor = Theme.danger), modifier = Modifier.fillMaxWidth()) { Text(I18n.t(ctx, "setting.reset")) }
                } else {
                    Text(I18n.t(ctx, "setting.resetConfirm"), style = MaterialTheme.typography.bodyMedium, color = Theme.ink)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        OutlinedButton(onClick = { confirmReset = false }, modifier = Modifier.weight(1f)) { Text(I18n.t(ctx, "setting.cancel")) }
                        // vm.newGame() runs first, then confirmReset is cleared, so the confirm
                        // row closes after the new game has started.
                        Button(onClick = { vm.newGame(); confirmReset = false }, colors = ButtonDefaults.buttonColors(containerColor = Theme.danger), modifier = Modifier.weight(1f)) { Text(I18n.t(ctx, "setting.reset")) }
                    }
                }
            }
        }
        item {
            Card("🔒", "rules.privacyTitle") {
                Text(I18n.t(ctx, "rules.privacyBody"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
            }
        }
    }
}

@Composable
private fun LangButton(code: String, label: String) {
    // active compares the saved language setting with this button's code, so only the button with
    // the matching code is highlighted.
    val active = GameState.data.settings.lang == code
    Box(modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(if (active) Theme.gold else Color(0xFF3A2C55))
        .clickable { GameState.setLang(code); I18n.applyLang(code) }
        .padding(horizontal = 10.dp, vertical = 8.dp)) {
        Text(label, color = if (active) Theme.onGold else Theme.ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun ToggleRow(title: String, key: String, onChanged: () -> Unit) {
    // Any key other than "sound" or "music" maps to the fast setting. The read here and the write
    // in onCheckedChange must list the same keys, or the switch would show one flag and change
    // another.
    // Held as state so the switch redraws on a tap; a reset (new settings) reads the flag again.
    var value by remember(key, GameState.data.settings) { mutableStateOf(when (key) { "sound" -> GameState.data.settings.sound; "music" -> GameState.data.settings.music; else -> GameState.data.settings.fast }) }
    // The title sits on the left and the switch on the right, with SpaceBetween pushing them
    // apart.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = Theme.ink, fontSize = 14.sp)
        // The handler order is local state, settings flag, GameState.save(), then onChanged, so
        // callers see the flag already saved.
        Switch(checked = value, onCheckedChange = {
            value = it
            when (key) { "sound" -> GameState.data.settings.sound = it; "music" -> GameState.data.settings.music = it; else -> GameState.data.settings.fast = it }
            GameState.save(); onChanged() },
            colors = SwitchDefaults.colors(checkedTrackColor = Theme.gold))
    }
}

// ---- Support ----
@Composable
fun SupportPanel(vm: GameViewModel) {
    val ctx = AppContextHolder.get()
    // copied only swaps the button label after the first copy, and it stays true while this panel
    // stays in composition.
    var copied by remember { mutableStateOf(false) }
    // The id shown on screen and the text copied come from the same constant, so they cannot drift
    // apart.
    val wechatId = "wxid_example01"
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card("📱", "support.contactTitle") {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(I18n.t(ctx, "support.wechatLabel"), color = Theme.inkDim, fontSize = 13.sp)
                    Text(wechatId, color = Theme.gold, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(8.dp))
                // The clipboard manager has to be read during composition, and the click lambda
                // captures it for later use.
                val clip = LocalClipboardManager.current
                ClaimButton(
                    if (copied) I18n.t(ctx, "support.copied") else I18n.t(ctx, "support.copyBtn"),
                    true,
                    onClick = {
                        clip.setText(AnnotatedString(wechatId))
                        copied = true
                        Events.emitToast(I18n.t(ctx, "support.toastCopied"))
                    },
                )
            }
        }
        item {
            Card("🔳", null) {
                // The scan-hint string doubles as the image's content description and as the
                // caption below it.
                Image(painterResource(R.drawable.support_qr), I18n.t(ctx, "support.scanHint"), Modifier.fillMaxWidth().height(160.dp))
                Text(I18n.t(ctx, "support.scanHint"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
            }
        }
        item {
            Card("🆘", "support.alertTitle") {
                Text(I18n.t(ctx, "support.alertBody"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
                // Aid counts as used when lastAidDate equals today's Util.today() string; any
                // other value shows the pending text.
                val aidUsed = GameState.data.meta.lastAidDate == Util.today()
                Text(I18n.t(ctx, if (aidUsed) "support.aidUsed" else "support.aidPending", Daily.AID_AMOUNT), color = Theme.gold, fontSize = 13.sp)
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Setting vm.panel switches the visible panel to the daily or social panel.
                    Button(onClick = { vm.panel = PanelKind.daily }, modifier = Modifier.weight(1f)) { Text(I18n.t(ctx, "support.btnDaily")) }
                    Button(onClick = { vm.panel = PanelKind.social }, modifier = Modifier.weight(1f)) { Text(I18n.t(ctx, "support.btnSocial")) }
                }
            }
        }
        item { Text(I18n.t(ctx, "support.note"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim) }
    }
}

// ---- Stats ----
@Composable
fun StatsPanel() {
    val ctx = AppContextHolder.get()
    // The stats object is read once, and every row below reads its fields during composition.
    val s = GameState.data.stats
    Card("📊", null) {
        // Counts are shown with toString, while amounts go through Util.formatNumber.
        statRow(I18n.t(ctx, "stat.spins"), s.spins.toString())
        statRow(I18n.t(ctx, "stat.wins"), s.wins.toString())
        statRow(I18n.t(ctx, "stat.biggestWin"), Util.formatNumber(s.biggestWin))
        statRow(I18n.t(ctx, "stat.bestCombo"), s.bestCombo.toString())
        statRow(I18n.t(ctx, "stat.partyTriggers"), s.partyTriggers.toString())
        statRow(I18n.t(ctx, "stat.totalWon"), Util.formatNumber(s.totalWon))
    }
}

@Composable
private fun statRow(name: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(name, color = Theme.inkDim, fontSize = 12.sp)
        Spacer(Modifier.weight(1f)); Text(value, color = Theme.ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}
