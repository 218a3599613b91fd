/*
 * Mirrors the game engine's state into Compose state for the UI and drives the reel animation of
 * each spin. setup() installs animate as Machine.presenter and registers Events listeners that
 * copy coins, bet, party, quests, achievements and social data into observable fields, so setup
 * must run before any spin. spin() starts Machine.spin on the main scope. animate marks all three
 * reels as rolling and suspends until columnDidStop has been reported for each column, by the view
 * or by a watchdog timer. It then publishes wins and payout. onCleared removes the recorded
 * listeners and the presenter again.
 */
package com.brivivik.fruitparty.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel

import com.brivivik.fruitparty.core.AchievementItem
import com.brivivik.fruitparty.core.AppContextHolder
import com.brivivik.fruitparty.core.Events
import com.brivivik.fruitparty.core.FriendItem
import com.brivivik.fruitparty.core.GameEngine
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.GiftItem
import com.brivivik.fruitparty.core.I18n
import com.brivivik.fruitparty.core.QuestItem
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.features.Achievements
import com.brivivik.fruitparty.features.Daily
import com.brivivik.fruitparty.features.Party
import com.brivivik.fruitparty.features.PartyTier
import com.brivivik.fruitparty.features.Quests
import com.brivivik.fruitparty.features.Social
import com.brivivik.fruitparty.game.LineWin
import com.brivivik.fruitparty.game.Machine
import com.brivivik.fruitparty.game.ReelMotion
import com.brivivik.fruitparty.game.Reels
import com.brivivik.fruitparty.game.SpinOutcome
import com.brivivik.fruitparty.media.SoundEngine
import com.brivivik.fruitparty.media.SoundName

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 游戏中枢（状态 + 事件总线订阅），把引擎状态转成 Compose 状态。
 * 卷轴停轮由 View 调用 [columnDidStop] 通知（引擎 await 该回调推进动画）。
 */
class GameViewModel : ViewModel() {

    // 网格与卷轴
    var grid by mutableStateOf(listOf(
        listOf("CHERRY", "LEMON", "GRAPE"),
        listOf("BELL", "BAR", "SEVEN"),
        listOf("WATERMELON", "CHERRY", "LEMON")
    ))
        private set
    /**
     * One flag per column. animate sets all three, columnDidStop clears them one at a time, and
     * spinning is derived from them.
     */
    var reelRolling by mutableStateOf(listOf(false, false, false))
        private set
    var stops by mutableStateOf(listOf(0, 0, 0))
        private set
    /**
     * Raised once per animate call, so a watchdog can tell whether the spin it was started for is
     * still the current one.
     */
    var spinToken by mutableStateOf(0)
        private set
    var fastSpin by mutableStateOf(false)
        private set
    var wins by mutableStateOf<List<LineWin>>(emptyList())
        private set
    var payout by mutableStateOf(0)
        private set
    var coins by mutableStateOf(0)
        private set
    var freeSpins by mutableStateOf(0)
        private set
    var combo by mutableStateOf(0)
        private set
    var partyLevel by mutableStateOf(0)
        private set
    var multiplier by mutableStateOf(1)
        private set
    var auto by mutableStateOf(false)
        private set
    var marquee by mutableStateOf("")
        private set
    var toastText by mutableStateOf<String?>(null)
        private set

    // 面板（非 null 时打开对应面板）
    var panel by mutableStateOf<PanelKind?>(null)
    // 列表（用 State 列表驱动面板刷新）
    var quests = mutableStateListOf<QuestItem>()
    var achievements = mutableStateListOf<AchievementItem>()
    var friends = mutableStateListOf<FriendItem>()
    var inbox = mutableStateListOf<GiftItem>()
    var sentToday by mutableStateOf(0)
        private set

    /**
     * spin() reads this to ignore taps while any column is still rolling.
     */
    val spinning: Boolean get() = reelRolling.any { it }
    var betPerLine by mutableStateOf(Machine.betPerLine)
        private set
    var totalBet by mutableStateOf(Machine.totalBet)
        private set

    /**
     * Holds the suspended animate until the last column reports; columnsLeft counts the columns
     * still to report.
     */
    private var stopContinuation: CancellableContinuation<Unit>? = null
    private var columnsLeft = 0
    private var toastJob: Job? = null
    /**
     * Coroutines started here run on the main dispatcher, so toast timers and spins write Compose
     * state there; onCleared cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var didSetup = false
    /** What setup added to Events, taken out again when this view model is cleared. */
    private val listening = mutableListOf<Pair<MutableList<*>, Any>>()

    /**
     * Records each added listener with its list, so onCleared can remove that same object again.
     */
    private fun <T : Any> MutableList<T>.listen(listener: T) { add(listener); listening += this to listener }

    /** The activity is finished: its timers stop and Events and Machine no longer hold or call it. */
    override fun onCleared() {
        scope.cancel()
        // A spin run by auto play waits on this; cancelled, Machine.spin settles it.
        stopContinuation?.cancel()
        listening.forEach { (list, listener) -> list.remove(listener) }
        // A bound reference equals another only for the same receiver, so this clears the
        // presenter only while it still points at this instance's animate.
        if (Machine.presenter == ::animate) Machine.presenter = null
    }

    fun setup() {
        // Listeners below are added to Events on every run, so a second setup would register
        // duplicates. It comes when the activity is created again (a language change): rebuild the
        // texts in the language now in force.
        if (didSetup) { refreshLists(); updateMarquee(); return }
        didSetup = true
        GameState.init(AppContextHolder.get())
        GameEngine.setup()
        Reels.build()
        // 初始 3 列网格：随机停轮
        val initial = (0 until 3).map { Util.randomInt(Reels.length(it)) }
        stops = initial
        grid = initial.mapIndexed { i, st -> Reels.windowAt(i, st) }

        // Installed before any spin can run, so Machine can hand its outcome to animate.
        Machine.presenter = ::animate

        // 事件订阅
        Events.coinsChanged.listen { c, _, _ -> coins = c }
        Events.betChanged.listen { perLine, total -> betPerLine = perLine; totalBet = total }
        Events.partyChanged.listen { c, lv, m -> combo = c; partyLevel = lv; multiplier = m }
        Events.partyStarted.listen { level, _ ->
            SoundEngine.play(SoundName.levelUp)
            // Tiers are indexed from level minus one: level 1 reads LEVELS[0]. The event's level
            // must therefore be at least 1.
            val tier = Party.LEVELS[level - 1]
            showToast(I18n.t(AppContextHolder.get(), "toast.partyStart", mapOf("name" to tierName(tier.level), "mult" to tier.mult.toString())))
        }
        Events.spinStarted.listen { _ ->
            wins = emptyList(); payout = 0
            marquee = I18n.t(AppContextHolder.get(), "marquee.spinning")
        }
        Events.spinResolved.listen { o ->
            freeSpins = GameState.data.freeSpins
            updateMarquee()
            // Only large payouts toast: a payout of 500 shows the big-win text, 499 does not.
            if (o.payout >= 500) showToast(I18n.t(AppContextHolder.get(), "toast.bigWin", mapOf("n" to Util.formatNumber(o.payout))))
        }
        Events.dailyClaimed.listen { spins, bonus, _ ->
            showToast(I18n.t(AppContextHolder.get(), "toast.dailyClaimed", mapOf("n" to spins.toString(), "bonus" to Util.formatNumber(bonus))))
            refreshLists()
        }
        Events.dailyAid.listen { n -> showToast(I18n.t(AppContextHolder.get(), "toast.aid", mapOf("n" to n.toString()))) }
        Events.questClaimed.listen { q -> showToast(I18n.t(AppContextHolder.get(), "toast.quest", mapOf("title" to q.title, "reward" to Util.formatNumber(q.reward)))) }
        Events.achievementUnlocked.listen { a -> showToast(I18n.t(AppContextHolder.get(), "toast.achievement", mapOf("name" to a.name, "reward" to Util.formatNumber(a.reward)))) }
        Events.questsChanged.listen { list -> quests.clear(); quests.addAll(list) }
        Events.achievementsChanged.listen { list -> achievements.clear(); achievements.addAll(list) }
        Events.socialChanged.listen { f, ib, sent ->
            friends.clear(); friends.addAll(f); inbox.clear(); inbox.addAll(ib); sentToday = sent
        }
        // auto is reread from the saved data rather than kept, so the auto button matches the
        // saved flag when the support panel opens.
        Events.needSupport.listen { auto = GameState.data.auto; panel = PanelKind.support }
        Events.toast.listen { text -> showToast(text) }
        Events.stateReset.listen { refreshLists() }

        refreshLists()
    }

    private fun tierName(level: Int) = I18n.t(AppContextHolder.get(), "party.name$level")

    fun showToast(text: String) {
        toastText = text
        // Cancelling the previous timer keeps a new toast up for the full 2400 ms; otherwise the
        // old timer would clear it early.
        toastJob?.cancel()
        toastJob = scope.launch {
            delay(2400)
            toastText = null
        }
    }

    /**
     * Pulls every value straight from GameState, Machine, Party, Quests, Achievements and Social.
     * setup, a daily claim and a state reset all call it to resync without waiting for events.
     */
    fun refreshLists() {
        val g = GameState.data
        coins = g.coins
        freeSpins = g.freeSpins
        auto = g.auto
        betPerLine = Machine.betPerLine
        totalBet = Machine.totalBet
        combo = Party.combo()
        partyLevel = Party.level()
        multiplier = Party.multiplier()
        // The lists are cleared and refilled in place, so observers keep holding the same state
        // list instance.
        quests.clear(); quests.addAll(Quests.list())
        achievements.clear(); achievements.addAll(Achievements.list())
        friends.clear(); friends.addAll(Social.friends())
        inbox.clear(); inbox.addAll(Social.inbox())
        sentToday = Social.sentToday()
        // Set only when empty, so a refresh does not overwrite a spinning or party marquee.
        if (marquee.isEmpty()) marquee = I18n.t(AppContextHolder.get(), "app.marquee")
    }

    fun updateMarquee() {
        // A null tier means no party is running, and the default marquee is shown. The combo
        // figure comes from the field that partyChanged keeps current.
        val t = Party.tier()
        marquee = if (t != null)
            I18n.t(AppContextHolder.get(), "marquee.party", mapOf("name" to tierName(t.level), "combo" to combo.toString(), "mult" to t.mult.toString()))
        else I18n.t(AppContextHolder.get(), "app.marquee")
    }

    // 按钮动作
    fun spin() {
        if (spinning) return
        SoundEngine.play(SoundName.click)
        // Machine.spin stays suspended inside animate until all reels have stopped.
        scope.launch { Machine.spin() }
    }
    fun toggleAuto() {
        SoundEngine.play(SoundName.click)
        // The local flag flips first, and the engine receives the new value.
        auto = !auto
        GameEngine.setAuto(auto)
    }

    fun claimDaily() = Daily.claim()
    fun claimQuest(id: String) = Quests.claim(id)
    // The settings switches save their flag before calling these. SoundEngine reads the sound
    // flag on every play, so the click is heard only when sound was switched on.
    fun toggleSound() = SoundEngine.play(SoundName.click)
    fun toggleMusic() = if (GameState.data.settings.music) SoundEngine.startMusic() else SoundEngine.stopMusic()
    fun toggleFast() { fastSpin = GameState.data.settings.fast }
    fun newGame() {
        GameState.clearSave()
        // After the save is cleared, this reapplies the music setting as GameState.data now holds
        // it.
        toggleMusic()
        showToast(I18n.t(AppContextHolder.get(), "toast.reset"))
    }

    // 中奖演出：驱动三路卷轴停轮并等待完成
    private suspend fun animate(outcome: SpinOutcome) {
        // Set before the reels start, so each columnDidStop counts down from 3.
        columnsLeft = 3
        fastSpin = GameState.data.settings.fast
        stops = outcome.stops
        grid = outcome.grid.map { it.toList() }
        reelRolling = listOf(true, true, true)
        val token = ++spinToken
        SoundEngine.play(SoundName.reelStart)
        // 安全兜底：超时后强制停下仍在滚动的列，避免结算卡住
        val watchdogMs = ((ReelMotion.delay(2, fastSpin) + ReelMotion.duration(2, fastSpin)) + 0.45) * 1000
        scope.launch {
            delay(watchdogMs.toLong())
            // The token check keeps an earlier spin's timer from stopping later reels. Forcing
            // each column that is still rolling through columnDidStop resumes animate.
            if (spinToken == token) for (i in 0 until 3) if (reelRolling.getOrElse(i) { false }) columnDidStop(i)
        }
        suspendCancellableCoroutine<Unit> { cont ->
            if (columnsLeft <= 0) cont.resume(Unit) else stopContinuation = cont
        }
        wins = outcome.wins
        payout = outcome.payout
        if (outcome.won) {
            // The win sound changes while a party level is active.
            SoundEngine.play(if (partyLevel > 0) SoundName.win2 else SoundName.win0)
            SoundEngine.play(SoundName.coin)
        } else SoundEngine.play(SoundName.fail)
    }

    /** View 在某列 settle 完成后回调 */
    fun columnDidStop(ci: Int) {
        // Calls for unknown or already stopped columns are ignored. A column reported by both the
        // view and the watchdog is therefore counted once.
        if (ci < 0 || ci >= reelRolling.size || !reelRolling[ci]) return
        reelRolling = reelRolling.mapIndexed { i, b -> if (i == ci) false else b }
        SoundEngine.play(SoundName.reelStop)
        columnsLeft -= 1
        if (columnsLeft > 0) return
        columnsLeft = 0
        val c = stopContinuation
        // Cleared before resuming, so the continuation is resumed at most once.
        stopContinuation = null
        c?.resume(Unit)
    }
}
