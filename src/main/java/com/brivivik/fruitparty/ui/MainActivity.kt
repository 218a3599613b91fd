/*
 * Hosts the whole game UI in one activity. It registers itself with AppContextHolder and calls
 * vm.setup before composing a dark, gold-themed gradient backdrop that holds the game screen, an
 * optional bottom-sheet panel and a toast layer. The view model drives what is shown: a non-null
 * vm.panel opens the sheet for that kind and null closes it, while a non-null toastText slides a
 * pill in at the bottom. Background music follows the activity lifecycle, starting on resume when
 * the music setting is on and stopping on pause.
 */
package com.brivivik.fruitparty.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivivik.fruitparty.core.AppContextHolder
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.I18n
import com.brivivik.fruitparty.media.SoundEngine
import com.brivivik.fruitparty.ui.screens.AchievementsPanel
import com.brivivik.fruitparty.ui.screens.DailyPanel
import com.brivivik.fruitparty.ui.screens.GameScreen
import com.brivivik.fruitparty.ui.screens.PaytablePanel
import com.brivivik.fruitparty.ui.screens.QuestsPanel
import com.brivivik.fruitparty.ui.screens.RulesPanel
import com.brivivik.fruitparty.ui.screens.SettingsPanel
import com.brivivik.fruitparty.ui.screens.SocialPanel
import com.brivivik.fruitparty.ui.screens.SoundboardPanel
import com.brivivik.fruitparty.ui.screens.SupportPanel

class MainActivity : AppCompatActivity() {
    /**
     * viewModels() ties the view model to this activity, so it survives configuration changes and
     * onCreate calls setup on the same instance after each recreation.
     */
    private val vm: GameViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before setup and composition because PanelSheet later reads the context back
        // through AppContextHolder.get().
        AppContextHolder.init(this)
        vm.setup()
        setContent {
            MaterialTheme(colorScheme = darkScheme()) {
                Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Theme.bgTop, Theme.bgBottom)))) {
                    GameScreen(vm)
                    // Placed after GameScreen so the sheet and toast draw above it in the Box.
                    // When panel is null, no sheet is composed at all.
                    vm.panel?.let { PanelSheet(vm, it) }
                    ToastLayer(vm)
                }
            }
        }
    }

    /** The background tune plays while the game is in front and the music setting is on. */
    override fun onResume() {
        super.onResume()
        if (GameState.data.settings.music) SoundEngine.startMusic()
    }

    override fun onPause() {
        super.onPause()
        // Stops regardless of the music setting, so music never keeps playing while the activity
        // is paused.
        SoundEngine.stopMusic()
    }
}

/** 深色配色方案：金色主色，深色背景。 */
private fun darkScheme(): ColorScheme = darkColorScheme(
    primary = Theme.gold,
    onPrimary = Theme.onGold,
    background = Theme.bgBottom,
    surface = Theme.panelSolid
)


/** 面板弹层（底部抽屉）。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PanelSheet(vm: GameViewModel, kind: PanelKind) {
    val ctx: Context = AppContextHolder.get()
    // skipPartiallyExpanded opens the sheet straight to full height with no half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = { vm.panel = null },
        sheetState = sheetState,
        containerColor = Theme.bgTop
    ) {
        Column(modifier = Modifier.navigationBarsPadding().padding(bottom = 20.dp)) {
            Text(
                I18n.t(ctx, "title.${kind.name}"),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                color = Theme.gold, fontSize = 17.sp, fontWeight = FontWeight.Black
            )
            // Caps the panel body at 560dp so a long panel stays inside the sheet instead of
            // growing without limit.
            Box(modifier = Modifier.heightIn(max = 560.dp).padding(horizontal = 16.dp)) {
                // The paytable, rules and soundboard panels take no arguments, while every other
                // kind receives vm.
                when (kind) {
                    PanelKind.daily -> DailyPanel(vm)
                    PanelKind.quests -> QuestsPanel(vm)
                    PanelKind.achievements -> AchievementsPanel(vm)
                    PanelKind.social -> SocialPanel(vm)
                    PanelKind.paytable -> PaytablePanel()
                    PanelKind.rules -> RulesPanel()
                    PanelKind.soundboard -> SoundboardPanel()
                    PanelKind.settings -> SettingsPanel(vm)
                    PanelKind.support -> SupportPanel(vm)
                }
            }
        }
    }
}

/** 轻提示 Toast（底部浮动胶囊）。 */
@Composable
private fun BoxScope.ToastLayer(vm: GameViewModel) {
    Box(modifier = Modifier.align(Alignment.BottomCenter)) {
        // Visibility follows toastText alone, so setting it to null plays the exit animation.
        AnimatedVisibility(
            visible = vm.toastText != null,
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut()
        ) {
            // The inner null check passes Text a non-null String, and the block draws nothing once
            // toastText is cleared.
            vm.toastText?.let { text ->
                Box(
                    modifier = Modifier.navigationBarsPadding().padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 24.dp)
                ) {
                    Text(
                        text,
                        modifier = Modifier.clip(RoundedCornerShape(50))
                            .background(Color.Black.copy(alpha = 0.82f))
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        color = Theme.ink, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}
