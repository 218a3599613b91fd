/*
 * Runs feature setup and the auto-spin loop on the main dispatcher. setup registers two event
 * handlers: a funds shortfall first tries daily aid, and otherwise stops auto play and raises
 * needSupport. A resolved spin schedules the next one while auto stays on. setAuto saves the flag
 * and starts the first spin.
 */
package com.brivivik.fruitparty.core

import com.brivivik.fruitparty.features.Achievements
import com.brivivik.fruitparty.features.Daily
import com.brivivik.fruitparty.features.Party
import com.brivivik.fruitparty.features.Quests
import com.brivivik.fruitparty.features.Social
import com.brivivik.fruitparty.game.Machine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object GameEngine {
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Guards setup so repeat calls add no duplicate handlers.
     */
    private var didSetup = false

    fun setup() {
        if (didSetup) return
        didSetup = true
        Party.setup()
        Daily.setup()
        Quests.setup()
        Achievements.setup()
        Social.setup()

        Events.noFunds.add { _, _ ->
            scope.launch {
                // When aid succeeds, the stop-auto path below is skipped.
                if (Daily.aid()) {
                    Events.emitToast(I18n.t(AppContextHolder.get(), "toast.aid", mapOf("n" to Daily.AID_AMOUNT.toString())))
                    if (GameState.data.auto) continueAuto()
                    return@launch
                }
                val wasAuto = GameState.data.auto
                GameState.data.auto = false
                GameState.save()
                if (wasAuto) Events.emitToast(I18n.t(AppContextHolder.get(), "toast.autoStop"))
                Events.needSupport.forEach { it() }
            }
        }

        Events.spinResolved.add {
            scope.launch {
                // Skipping while Machine.spinning is true avoids starting a second spin.
                if (GameState.data.auto && !Machine.spinning) {
                    delay(if (GameState.data.settings.fast) 120L else 320L)
                    continueAuto()
                }
            }
        }
    }

    private suspend fun continueAuto() {
        // Auto may be switched off during the delay, so it is checked again.
        if (!GameState.data.auto) return
        Machine.spin()
    }

    fun setAuto(on: Boolean) {
        GameState.data.auto = on
        GameState.save()
        // Turning auto off starts nothing; the pending loop ends at the auto checks.
        if (on) scope.launch { Machine.spin() }
    }
}
