/*
 * Works as a global event bus: each public list holds callbacks for one kind of game event, with
 * typed arguments such as coin totals, quest rows or friend lists. Code subscribes by adding a
 * lambda to a list. An emitter calls every lambda in that list, in the order they were added.
 */
package com.brivivik.fruitparty.core

import com.brivivik.fruitparty.game.SpinOutcome

object Events {
  // Listener：监听器容器（list）。
  val coinsChanged: MutableList<(coins: Int, delta: Int, reason: String) -> Unit> = mutableListOf()
  val betChanged: MutableList<(betPerLine: Int, totalBet: Int) -> Unit> = mutableListOf()
  val spinStarted: MutableList<(outcome: SpinOutcome) -> Unit> = mutableListOf()
  val spinResolved: MutableList<(result: SpinOutcome) -> Unit> = mutableListOf()
  /**
   * Listeners receive the needed amount together with the current coin count.
   */
  val noFunds: MutableList<(needed: Int, coins: Int) -> Unit> = mutableListOf()
  val partyChanged: MutableList<(combo: Int, level: Int, multiplier: Int) -> Unit> = mutableListOf()
  val partyStarted: MutableList<(level: Int, combo: Int) -> Unit> = mutableListOf()
  val dailyClaimed: MutableList<(freeSpins: Int, bonus: Int, streak: Int) -> Unit> = mutableListOf()
  val dailyAid: MutableList<(aid: Int) -> Unit> = mutableListOf()
  val questsChanged: MutableList<(quests: List<QuestItem>) -> Unit> = mutableListOf()
  val questClaimed: MutableList<(quest: QuestItem) -> Unit> = mutableListOf()
  val achievementsChanged: MutableList<(rows: List<AchievementItem>) -> Unit> = mutableListOf()
  val achievementUnlocked: MutableList<(item: AchievementItem) -> Unit> = mutableListOf()
  val socialChanged: MutableList<(friends: List<FriendItem>, inbox: List<GiftItem>, sentToday: Int) -> Unit> = mutableListOf()
  val stateReset: MutableList<() -> Unit> = mutableListOf()
  val needSupport: MutableList<() -> Unit> = mutableListOf()
  val toast: MutableList<(text: String) -> Unit> = mutableListOf()
  /**
   * Passes the new coin total, the change and the reason to each listener, synchronously on the
   * calling thread.
   */
  fun emitCoinsChanged(coins: Int, delta: Int, reason: String) = coinsChanged.forEach { it(coins, delta, reason) }
  /**
   * Every toast listener gets the same text, in registration order.
   */
  fun emitToast(text: String) = toast.forEach { it(text) }
}
