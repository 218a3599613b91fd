package com.brivivik.fruitparty.ui.screens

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
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivivik.fruitparty.core.AppContextHolder
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.I18n
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.features.Daily
import com.brivivik.fruitparty.game.Machine
import com.brivivik.fruitparty.media.SoundName
import com.brivivik.fruitparty.media.SoundPlayer
import com.brivivik.fruitparty.ui.Card
import com.brivivik.fruitparty.ui.GameViewModel
import com.brivivik.fruitparty.ui.Theme

// ---- Daily ----
@Composable
fun DailyPanel(vm: GameViewModel) {
    val ctx = AppContextHolder.get()
    // claimable is read once per composition and drives both the label and whether the button
    // accepts taps.
    val claimable = Daily.claimable()
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card("🎁", "daily.daily") {
                Text("🔥 " + I18n.t(ctx, "daily.streak") + " ${GameState.data.daily.streak}", style = MaterialTheme.typography.bodyMedium, color = Theme.gold)
                Spacer(Modifier.height(8.dp))
                ClaimButton(
                    text = if (claimable) I18n.t(ctx, "daily.claim") + " +${Daily.reward(ctx)}" else I18n.t(ctx, "daily.notReady"),
                    enabled = claimable,
                    onClick = { vm.claimDaily() }
                )
            }
        }
        item {
            Card("🌬️", "daily.offline") {
                Text(I18n.t(ctx, "daily.offlineDesc"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
            }
        }
        item { StatsPanel() }
    }
}

@Composable
private fun ClaimButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // clickable(enabled) drops taps when not claimable, and the darker background marks that
    // state.
    Box(modifier = Modifier.fillMaxWidth().height(44.dp).clip(RoundedCornerShape(12.dp))
        .background(if (enabled) Theme.gold else Color(0xFF3A2C55)).clickable(enabled = enabled) { onClick() },
        contentAlignment = Alignment.Center) {
        Text(text, color = if (enabled) Theme.onGold else Theme.inkDim, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

// ---- Quests ----
@Composable
fun QuestsPanel(vm: GameViewModel) {
    AppContextHolder.get()
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items(vm.quests) { q ->
            val ctx = AppContextHolder.get()
            // Progress at or past the target counts as done, so overshooting the target still
            // allows a claim.
            val done = q.progress >= q.target
            Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Theme.panel2)
                .border(1.dp, Theme.border, RoundedCornerShape(12.dp)).padding(12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(if (done) I18n.t(ctx, "quest.done") else I18n.t(ctx, "quest.progress"), style = MaterialTheme.typography.labelSmall, color = if (done) Theme.win else Theme.inkDim)
                    Text(I18n.t(ctx, q.tKey), style = MaterialTheme.typography.bodyMedium, color = Theme.ink, fontWeight = FontWeight.Bold, maxLines = 1)
                }
                val btnColor = if (done) Theme.gold else Theme.panel3
                // The badge is only clickable once done. Before that it only shows progress, e.g.
                // "3/10".
                Box(modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(btnColor)
                    .clickable(enabled = done) { vm.claimQuest(q.id) }.padding(horizontal = 12.dp, vertical = 8.dp)) {
                    Text(if (done) I18n.t(ctx, "quest.claim") else "${q.progress}/${q.target}", color = if (done) Theme.onGold else Theme.inkDim, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                }
            }
        }
    }
}

// ---- Achievements ----
@Composable
fun AchievementsPanel(vm: GameViewModel) {
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Achievements are laid out two per row. With an odd count, the last chunk holds a single
        // entry.
        items(vm.achievements.chunked(2)) { pair ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (a in pair) {
                    // An id missing from the achievements map counts as locked.
                    val done = GameState.data.achievements[a.id] ?: false
                    Box(modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(if (done) Theme.gold.copy(alpha = 0.1f) else Theme.panel2)
                        .border(1.dp, if (done) Theme.gold else Theme.border, RoundedCornerShape(12.dp)).padding(10.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(if (done) "✅" else "🔒", style = MaterialTheme.typography.titleMedium)
                            Spacer(Modifier.width(6.dp))
                            Text(I18n.t(AppContextHolder.get(), a.tKey), style = MaterialTheme.typography.bodySmall, color = Theme.ink, fontWeight = FontWeight.SemiBold, maxLines = 2)
                        }
                    }
                }
                // A lone last achievement still gets a weight(1f) partner, so it keeps half the
                // row width instead of stretching across it.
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
            Card("🤝", "social.invite") {
                var ef by remember { mutableStateOf("") }
                // Uppercasing runs before take(6), so the field never exceeds six characters even
                // when uppercasing lengthens the text. Typing "abc1234" leaves "ABC123".
                OutlinedTextField(value = ef, onValueChange = { ef = it.uppercase().take(6) },
                    label = { Text(I18n.t(ctx, "social.friendCode")) }, singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Theme.ink, unfocusedTextColor = Theme.ink, focusedBorderColor = Theme.border, focusedLabelColor = Theme.gold, cursorColor = Theme.gold))
                Spacer(Modifier.height(6.dp))
                // The field is cleared right after the code is handed to the view model, whatever
                // the redeem outcome, so the same code is not resent by a second tap.
                Button(onClick = { vm.redeemInvite(ef); ef = "" }, colors = ButtonDefaults.buttonColors(containerColor = Theme.gold, contentColor = Theme.onGold), modifier = Modifier.fillMaxWidth()) { Text(I18n.t(ctx, "social.redeem")) }
            }
        }
        item {
            Card("👥", "social.prestige") {
                Text(I18n.t(ctx, "social.prestige2"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
                Text("✦ ${GameState.data.prestige}", style = MaterialTheme.typography.headlineSmall, color = Theme.gold, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                Button(onClick = { vm.prestige() }, colors = ButtonDefaults.buttonColors(containerColor = Theme.gold, contentColor = Theme.onGold), modifier = Modifier.fillMaxWidth()) { Text(I18n.t(ctx, "social.prestigeBtn")) }
            }
        }
    }
}

// ---- Paytable / Rules ----
@Composable
fun PaytablePanel() {
    val ctx = AppContextHolder.get()
    // Every payout on this panel is scaled by this per-line bet.
    val perLine = Machine.betPerLine
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card("🧺", "pt.title") {
                for (s in Symbol.all) {
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
                        FruitImage(s, 30.dp)
                        Spacer(Modifier.width(10.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(I18n.t(ctx, s.nameKey), style = MaterialTheme.typography.bodyMedium, color = Theme.ink, fontWeight = FontWeight.SemiBold)
                            Text("3 ×${s.pay3.toNum()}   4 ×${s.pay4.toNum()}   5 ×${s.pay5.toNum()}", style = MaterialTheme.typography.labelSmall, color = Theme.inkDim)
                        }
                        // The right column is the five-of-a-kind payout for one line: betPerLine
                        // times pay5. With betPerLine 10 and pay5 50 it shows 500.
                        Text((perLine * s.pay5).toNum(), color = Theme.win, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(Modifier.height(1.dp))
                }
            }
        }
        item {
            Card("🌪️", "pt.patterns") {
                for (k in listOf("pt.pat.X", "pt.pat.Lshape", "pt.pat.zigzag")) {
                    Text("• ${I18n.t(ctx, k)}", style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
                }
            }
        }
        item {
            Card("❄️", "pt.scatter") {
                Text(I18n.t(ctx, "rules.scatterT"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
                // Scatter multipliers are listed here as fixed pairs of count to multiplier. Each
                // row shows the multiplier and its value at the current bet per line, e.g. 3
                // scatters at ×20 with betPerLine 10 shows 200.
                for ((n, m) in listOf(3 to 20, 4 to 50, 5 to 200)) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text("$n × ${Symbol.scatter.emoji}", color = Theme.scatter, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                        // The product is converted to Long before formatting with toNum.
                        Text("×$m (${((perLine * m).toLong()).toNum()})", color = Theme.ink)
                    }
                }
            }
        }
    }
}

@Composable
fun RulesPanel() {
    val ctx = AppContextHolder.get()
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { Card("📖", "rules.goal") { Text(I18n.t(ctx, "rules.goalT"), style = MaterialTheme.typography.bodySmall, color = Theme.ink) } }
        item { Card("🎲", "rules.win") { Text(I18n.t(ctx, "rules.winT"), style = MaterialTheme.typography.bodySmall, color = Theme.ink) } }
        item { Card("❄️", "rules.scatter") { Text(I18n.t(ctx, "rules.scatterT"), style = MaterialTheme.typography.bodySmall, color = Theme.ink) } }
        item { Card("🌪️", "rules.party") { Text(I18n.t(ctx, "rules.partyT"), style = MaterialTheme.typography.bodySmall, color = Theme.ink) } }
        item { Card("⚙️", "rules.telegram") { Text(I18n.t(ctx, "rules.telegramT"), style = MaterialTheme.typography.bodySmall, color = Theme.ink) } }
    }
}

// ---- Soundboard ----
@Composable
fun SoundboardPanel() {
    val ctx = AppContextHolder.get()
    val items = listOf(
        SoundName.click to "click", SoundName.reelStart to "reelStart", SoundName.reelStop to "reelStop",
        SoundName.coin to "coin", SoundName.win0 to "win0", SoundName.win2 to "win2",
        SoundName.bigWin to "bigWin", SoundName.levelUp to "levelUp", SoundName.fail to "fail",
    )
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card("🔊", "sound.title") {
                Text(I18n.t(ctx, "sound.desc"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
            }
        }
        item {
            Card("🎚️", "settings.sound") {
                // On this panel the switch only writes and saves the sound setting. No view-model
                // hook runs, unlike the same toggle in SettingsPanel.
                ToggleRow(I18n.t(ctx, "settings.sound"), "sound") {}
            }
        }
        item {
            Card("🎵", "sound.list") {
                // Nine sounds chunked by three give three full rows. If the count is not a
                // multiple of three, the buttons in the last row widen to fill it.
                for (row in items.chunked(3)) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for ((name, label) in row) {
                            ClaimButton2(label, Theme.gold) { SoundPlayer.play(ctx, name) }
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}

/**
 * The RowScope receiver is what allows weight(1f), so buttons in a row share the width equally.
 */
@Composable
private fun RowScope.ClaimButton2(text: String, color: Color, onClick: () -> Unit) {
    Box(modifier = Modifier.weight(1f).height(40.dp).clip(RoundedCornerShape(10.dp)).background(color.copy(alpha = 0.12f))
        .clickable { onClick() }, contentAlignment = Alignment.Center) {
        Text(text, color = color, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

// ---- Settings ----
@Composable
fun SettingsPanel(vm: GameViewModel) {
    val ctx = AppContextHolder.get()
    // Reset takes two taps. This flag swaps the single reset button for a confirm and cancel pair.
    // It is plain remember state, so it falls back to false when the panel leaves composition.
    var confirmReset by remember { mutableStateOf(false) }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card("🌐", "settings.lang") {
                Text(I18n.t(ctx, "settings.lang"), style = MaterialTheme.typography.labelSmall, color = Theme.inkDim)
                // A single fixed row with a 48 dp height, so the language buttons scroll sideways
                // instead of wrapping.
                LazyHorizontalGrid(rows = GridCells.Fixed(1), modifier = Modifier.height(48.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(SUPPORTED_LANGS) { lang -> LangButton(lang.code, lang.native) }
                }
            }
        }
        item {
            Card("⚙️", "settings.title") {
                ToggleRow(I18n.t(ctx, "settings.sound"), "sound") { vm.toggleSound() }
                ToggleRow(I18n.t(ctx, "settings.music"), "music") { vm.toggleMusic() }
                ToggleRow(I18n.t(ctx, "settings.fast"), "fast") { vm.toggleFast() }
            }
        }
        item {
            Card("ℹ️", "app.disclaimer") {
                Text(I18n.t(AppContextHolder.get(), "app.disclaimer"), style = MaterialTheme.typography.labelSmall, color = Theme.inkDim)
            }
        }
        item {
            Card("🔒", "settings.reset") {
                if (!confirmReset) {
                    Button(onClick = { confirmReset = true }, colors = ButtonDefaults.buttonColors(containerColor = Theme.lose), modifier = Modifier.fillMaxWidth()) { Text(I18n.t(ctx, "settings.reset")) }
                } else {
                    Text(I18n.t(ctx, "settings.resetConfirm"), style = MaterialTheme.typography.bodyMedium, color = Theme.ink)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        OutlinedButton(onClick = { confirmReset = false }, modifier = Modifier.weight(1f)) { Text(I18n.t(ctx, "settings.cancel")) }
                        // The flag is cleared after newGame so the card returns to the single
                        // button once the reset has run.
                        Button(onClick = { vm.newGame(); confirmReset = false }, colors = ButtonDefaults.buttonColors(containerColor = Theme.lose), modifier = Modifier.weight(1f)) { Text(I18n.t(ctx, "settings.reset")) }
                    }
                }
            }
        }
        item {
            Card("🔒", "settings.device") {
                Text(I18n.t(ctx, "settings.deviceDesc"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
            }
        }
    }
}

@Composable
private fun LangButton(code: String, label: String) {
    // The button is highlighted when its code equals the saved language setting.
    val active = GameState.data.settings.lang == code
    Box(modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(if (active) Theme.gold else Color(0xFF3A2C55))
        .clickable { GameState.lang = code; I18n.applyLang(code) }
        .padding(horizontal = 10.dp, vertical = 8.dp)) {
        Text(label, color = if (active) Theme.onGold else Theme.ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun ToggleRow(title: String, key: String, onChanged: () -> Unit) {
    // Any key other than "sound" or "music" maps to the fast setting. The read here and the write
    // in onCheckedChange must list the same keys, or the switch would show one flag and change
    // another.
    val value = when (key) { "sound" -> GameState.data.settings.sound; "music" -> GameState.data.settings.music; else -> GameState.data.settings.fast }
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = Theme.ink, fontSize = 14.sp)
        // The new value is written and saved before onChanged runs, so the callback sees the
        // stored setting.
        Switch(checked = value, onCheckedChange = {
            when (key) { "sound" -> GameState.data.settings.sound = it; "music" -> GameState.data.settings.music = it; else -> GameState.data.settings.fast = it }
            GameState.save(); onChanged() },
            colors = SwitchDefaults.colors(checkedTrackColor = Theme.gold))
    }
}

// ---- Support ----
@Composable
fun SupportPanel(vm: GameViewModel) {
    val ctx = AppContextHolder.get()
    // The label switches to the copied text after the first tap and stays that way until the panel
    // leaves composition.
    var copied by remember { mutableStateOf(false) }
    val wechatId = "wxid_example01"
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Card("📱", "support.wechat") {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text("WeChat ID", color = Theme.inkDim, fontSize = 13.sp)
                    Text(wechatId, color = Theme.gold, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(8.dp))
                // The clipboard manager has to be read here, in composable scope, because the
                // onClick lambda cannot read composition locals.
                val clip = LocalClipboardManager.current
                ClaimButton(
                    if (copied) I18n.t(ctx, "support.copied") else I18n.t(ctx, "support.copyWechat"),
                    true,
                    onClick = {
                        clip.setText(AnnotatedString(wechatId))
                        copied = true
                    },
                )
            }
        }
        item {
            Card("📦", "support.donate") {
                Text(I18n.t(ctx, "support.wechatDonate"), style = MaterialTheme.typography.bodySmall, color = Theme.inkDim)
                Spacer(Modifier.height(8.dp))
                IapButtonsGrid(vm)
            }
        }
        item {
            Card("🧹", "settings.cache") {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(I18n.t(ctx, "settings.keep"), color = Theme.inkDim, fontSize = 13.sp)
                    Text(Util.formatNumber(GameState.data.wallet.keep), color = Theme.gold, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

// ---- Stats ----
@Composable
fun StatsPanel() {
    val ctx = AppContextHolder.get()
    val s = GameState.data.stats
    // A null title key is passed, so the stats card has no heading. It is embedded inside
    // DailyPanel.
    Card("📊", null) {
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
        // The weighted spacer pushes the value to the right edge, whatever the label length.
        Spacer(Modifier.weight(1f)); Text(value, color = Theme.ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}
