package com.brivivik.fruitparty

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brivivik.fruitparty.core.AppContextHolder
import com.brivivik.fruitparty.core.Events
import com.brivivik.fruitparty.core.GameEngine
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.I18n
import com.brivivik.fruitparty.game.Machine
import com.brivivik.fruitparty.game.Reels
import com.brivivik.fruitparty.media.SoundEngine
import com.brivivik.fruitparty.ui.GameViewModel
import com.brivivik.fruitparty.ui.MainActivity
import com.brivivik.fruitparty.ui.PanelKind
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Launches MainActivity as a new process would: the engine's singletons outlive a Robolectric
 * test, so [start] clears them first (the saved prefs stay, as on a device).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    var scenario: ActivityScenario<MainActivity>? = null
    lateinit var vm: GameViewModel
    val ctx: Context get() = ApplicationProvider.getApplicationContext()

    fun start() {
        scenario?.close()
        SoundEngine.stopMusic()
        fun reset(owner: Any, field: String, value: Any?) =
            owner.javaClass.getDeclaredField(field).run { isAccessible = true; set(owner, value) }
        reset(AppContextHolder, "appContext", null)
        reset(GameState, "prefs", null)
        reset(GameEngine, "didSetup", false)
        reset(Machine, "spinning", false)
        reset(Reels, "strips", emptyList<List<String>>())
        Events.javaClass.declaredFields.filter { List::class.java.isAssignableFrom(it.type) }
            .forEach { it.isAccessible = true; (it.get(Events) as MutableList<*>).clear() }
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity {
            vm = ViewModelProvider(it)[GameViewModel::class.java]
        }
        compose.waitForIdle()
    }

    /** Fills reel i's strip with symbols[i] only, so every spin lands a known grid. */
    fun rig(vararg symbols: String) = Reels.javaClass.getDeclaredField("strips")
        .run { isAccessible = true; set(Reels, symbols.map { s -> List(20) { s } }) }

    fun recreate() {
        scenario!!.recreate()
        compose.waitForIdle()
    }

    /** Runs the main looper's delayed work (auto play's pause between spins, toast timers). */
    fun idleFor(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        compose.waitForIdle()
    }

    fun tap(text: String) {
        scrollTo(text).performClick()
        compose.waitForIdle()
    }

    /** The node with [text], scrolled into view where an open panel's list holds it. */
    fun scrollTo(text: String): SemanticsNodeInteraction {
        val lists = compose.onAllNodes(hasScrollToIndexAction())
        if (lists.fetchSemanticsNodes().isNotEmpty()) lists.onFirst().performScrollToNode(hasText(text))
        return compose.onNodeWithText(text)
    }

    /** Closes the open panel, then opens [kind] from the dock, scrolled into view (a long win result pushes it down). */
    fun open(kind: PanelKind) {
        close()
        compose.onNodeWithText(t("dock.${kind.name}")).performScrollTo().performClick()
        compose.waitForIdle()
    }

    fun close() {
        compose.runOnUiThread { vm.panel = null }
        compose.waitForIdle()
    }

    fun t(key: String, vararg vars: Pair<String, Any>) = I18n.t(ctx, key, vars.associate { it.first to it.second.toString() })

    @After
    fun stop() {
        scenario?.close()
        SoundEngine.stopMusic()
    }
}
