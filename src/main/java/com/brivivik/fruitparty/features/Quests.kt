/*
 * Picks a fixed set of daily quests from a pool with a date-seeded shuffle, keeps progress per
 * metric in GameState, and pays rewards when claimed. setup hooks onSpin to spin results and
 * rollover to state resets. onSpin feeds add and bumpMax, which write progress, save and broadcast
 * the rebuilt list. Progress is keyed by metric, while claims are keyed by quest id. The same
 * day's stored date yields the same quests, so progress and claims stay consistent until rollover
 * clears them.
 */
package com.brivivik.fruitparty.features

import android.content.Context
import com.brivivik.fruitparty.core.AppContextHolder
import com.brivivik.fruitparty.core.Events
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.I18n
import com.brivivik.fruitparty.core.QuestItem
import com.brivivik.fruitparty.core.QuestsData
import com.brivivik.fruitparty.core.Util
import com.brivivik.fruitparty.game.SpinOutcome

/** 每日任务：任务定义在固定任务池中（metric/goal/reward）。 */
object Quests {
  const val DAILY_COUNT = 4 // 每天按种子从池中抽几个

  /**
   * Metric strings must match the keys passed to add or bumpMax by onSpin and Social.send, or the
   * quest never advances.
   */
  val POOL: List<QuestDef> = listOf(
    QuestDef("spin10", "spins", 10, 150),
    QuestDef("win5", "wins", 5, 200),
    QuestDef("party1", "party", 1, 300),
    QuestDef("earn500", "won", 500, 250),
    QuestDef("gift1", "gifts", 1, 200),
    QuestDef("big300", "biggest", 300, 400),
    QuestDef("bar3", "barTriples", 1, 350),
    QuestDef("free5", "freeUsed", 5, 200),
  )

  /** 启动时调用：订阅旋转事件 + 重置事件。 */
  fun setup() {
    Events.spinResolved.add { onSpin(it) }
    Events.stateReset.add { rollover() }
    // Runs once at setup so a saved game from an earlier day is reset without waiting for a reset
    // event.
    rollover()  // 第一次初始化
  }

  /** 日期变化时重置今日任务数据（进度与领取记录）。 */
  fun rollover() {
    val s = GameState
    val today = Util.today()
    // Only a date change wipes progress and claims; on the same day the current list is just
    // republished.
    if (s.data.quests.date != today) {
      s.data.quests = QuestsData(date = today)
      s.save(); broadcast()
    } else {
      broadcast()
    }
  }

  /** 今日任务集（按种子从池中稳定抽取）。 */
  fun today(): List<QuestDef> =
    Util.seededShuffle(POOL, "quests:${GameState.data.quests.date}").take(DAILY_COUNT)

  /** 列表形式（带进度展示）。 */
  fun list(context: Context? = null): List<QuestItem> {
    val d = GameState.data
    return today().map { q ->
      val cur = d.quests.progress[q.metric] ?: 0
      // "biggest" shows the raw best payout; other metrics are capped at the goal, e.g. 14 spins
      // on spin10 shows 10 with done true.
      val display = if (q.metric == "biggest") cur else minOf(cur, q.goal)
      val vars = mapOf("n" to "${q.goal}")
      // 优先用传入的 UI 上下文，没有时退到进程级上下文
      val ctx = context ?: AppContextHolder.get()
      QuestItem(
        id = q.id,
        title = I18n.t(ctx, "quest.${q.id}.title", vars),
        desc = I18n.t(ctx, "quest.${q.id}.desc", vars),
        goal = q.goal,
        reward = q.reward,
        progress = display,
        done = cur >= q.goal,
        claimed = d.quests.claimed[q.id] ?: false,
      )
    }
  }

  /** 增加指定指标进度（累计类）。 */
  fun add(metric: String, amount: Int) {
    // A missing metric starts at 0; each call saves and broadcasts, so one spin can trigger
    // several saves.
    GameState.data.quests.progress[metric] = (GameState.data.quests.progress[metric] ?: 0) + amount
    GameState.save(); broadcast()
  }

  /** 取最大值（"big300"：单次赢取 ≥ goal）这种语义。 */
  fun bumpMax(metric: String, value: Int) {
    val cur = GameState.data.quests.progress[metric] ?: 0
    // Only a higher value replaces the stored one, but listeners are notified either way.
    if (value > cur) { GameState.data.quests.progress[metric] = value; GameState.save() }
    broadcast()
  }

  /** 旋转结算后：批量推进任务进度（含 spins/wins/won/biggest/barTriples/freeUsed/party）。 */
  fun onSpin(outcome: SpinOutcome) {
    add("spins", 1)
    if (outcome.won) {
      add("wins", 1)
      add("won", outcome.payout)
      bumpMax("biggest", outcome.payout)
    }
    if (outcome.wins.any { it.count == 3 && it.symbol == "BAR" }) add("barTriples", 1)
    if (outcome.free) add("freeUsed", 1)
    // bumpMax sets "party" to 1, which meets the party1 goal and never grows further.
    if (Party.level() > 0) bumpMax("party", 1)   // 一旦有 buff，"party" 任务就达成（简化）
  }

  /** 领取已达成的任务奖励。 */
  fun claim(id: String): Boolean {
    // Only today's quests are searched, so an id outside today's draw returns false.
    val q = list().firstOrNull { it.id == id } ?: return false
    // This check means a reward is paid at most once per id per quest date.
    if (!q.done || q.claimed) return false
    // The claim is recorded and saved before the coins are added.
    GameState.data.quests.claimed[id] = true; GameState.save()
    GameState.addCoins(q.reward, "quest")
    for (h in Events.questClaimed) h(q)
    broadcast()
    return true
  }

  fun readyCount(): Int = list().count { it.done && !it.claimed }

  private fun broadcast() {
    // list() is rebuilt for each handler call.
    for (h in Events.questsChanged) h(list())
  }
}
