/*
 * Lets the player send coin gifts to friends kept in GameState, with a daily limit, and schedules
 * a return gift for the next day. The return later moves into an inbox, where it can be claimed.
 * send checks canSend, takes the coins, stamps the friend's gift and return fields, and advances
 * the "gifts" quest metric. processReturns moves due returns into the inbox, and claim or claimAll
 * pays them out. Each change saves and broadcasts the friends, the inbox and today's sent count to
 * socialChanged handlers.
 */
package com.brivivik.fruitparty.features

import com.brivivik.fruitparty.core.AppContextHolder
import com.brivivik.fruitparty.core.Events
import com.brivivik.fruitparty.core.FriendItem
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.core.GiftData
import com.brivivik.fruitparty.core.GiftItem
import com.brivivik.fruitparty.core.I18n
import com.brivivik.fruitparty.core.Util

/** 社交送礼 / 收礼。100 金币/份，每日限 3 次；对方次日回礼。 */
object Social {
  const val GIFT_AMOUNT = 100         // 礼物金额
  const val DAILY_LIMIT = 3           // 每日最多送礼次数

  fun setup() {
    Events.stateReset.add { broadcast() }
    // Moves returns already due at startup into the inbox.
    processReturns()               // 冷启动后处理到期回礼
  }

  /** 朋友列表（含完整数据），便于 UI。 */
  fun friends(): List<FriendItem> = GameState.data.friends.map {
    FriendItem(
      id = it.id, emoji = it.emoji,
      name = I18n.t(AppContextHolder.get(), "friend.${it.id}"),
      lastGiftDate = it.lastGiftDate, returnAt = it.returnAt, returnAmount = it.returnAmount,
    )
  }

  /** 待领回礼（收件箱）。 */
  fun inbox(): List<GiftItem> = GameState.data.inbox.map {
    GiftItem(it.id, it.fromId, it.emoji, it.amount, it.date)
  }

  fun sentToday(): Int {
    val today = Util.today()
    // Counts friends whose last gift date is today, so each friend adds at most one to the daily
    // count.
    return GameState.data.friends.count { it.lastGiftDate == today }
  }

  /** 检查是否能送礼 → (允许, 不允许的原因)。 */
  fun canSend(friendId: String): Pair<Boolean, String> {
    val ctx = AppContextHolder.get()
    // Checks run in order: daily limit, coins, friend exists, already sent today. The first
    // failure returns its localized reason.
    if (sentToday() >= DAILY_LIMIT) return false to I18n.t(ctx, "social.reject.dailyLimit", mapOf("n" to "$DAILY_LIMIT"))
    if (GameState.data.coins < GIFT_AMOUNT) return false to I18n.t(ctx, "social.reject.noCoins")
    val f = GameState.data.friends.firstOrNull { it.id == friendId }
      ?: return false to I18n.t(ctx, "social.reject.noFriend")
    if (f.lastGiftDate == Util.today()) return false to I18n.t(ctx, "social.reject.alreadySent")
    return true to ""
  }

  /** 送礼：扣 100 币、记账、为对方安排次日的回礼（约原礼 1.2~1.7 倍）。 */
  fun send(friendId: String): Boolean {
    val (ok, reason) = canSend(friendId)
    if (!ok) { Events.emitToast(reason); return false }
    val d = GameState.data
    val idx = d.friends.indexOfFirst { it.id == friendId }
    if (idx < 0) return false
    // ret = round(100 × (1.2 + r × 0.5)) with r in [0, 1), giving 120 to 170; e.g. r = 0.3 gives
    // 135. Math.round returns a Long, hence toInt.
    val ret = Math.round(GIFT_AMOUNT * (1.2 + Math.random() * 0.5)).toInt()
    GameState.addCoins(-GIFT_AMOUNT, "gift")
    d.friends[idx].lastGiftDate = Util.today()
    d.friends[idx].returnAt = Util.addDays(Util.today(), 1)   // 次日收件
    d.friends[idx].returnAmount = ret
    d.stats.giftsSent += 1
    Quests.add("gifts", 1)
    GameState.save(); broadcast()
    return true
  }

  /** 冷启动时调用：把"返回日 ≤ 今天"的回礼搬入收件箱。 */
  fun processReturns(): Boolean {
    val d = GameState.data
    val today = Util.today()
    var touched = false
    for ((i, f) in d.friends.withIndex()) {
      // An empty returnAt means nothing is pending. Being due is a string comparison against
      // today.
      if (f.returnAt.isNotEmpty() && f.returnAt <= today) {
        // The inbox id joins the friend id and the return date, while the stored date is the day
        // it entered the inbox.
        d.inbox.add(GiftData("${f.id}:${f.returnAt}", f.id, f.emoji, f.returnAmount, today))
        // Clearing both fields stops the same return from being added again on the next run.
        d.friends[i].returnAt = ""
        d.friends[i].returnAmount = 0
        touched = true
      }
    }
    if (touched) { GameState.save(); broadcast() }
    return touched
  }

  /** 领取单份回礼，发币。 */
  fun claim(index: Int): Boolean {
    val d = GameState.data
    // An out-of-range index changes nothing and returns false.
    if (index < 0 || index >= d.inbox.size) return false
    val g = d.inbox.removeAt(index)
    d.stats.giftsReceived += 1
    // The removal is saved before the coins are added.
    GameState.save()
    GameState.addCoins(g.amount, "gift-back")
    broadcast()
    return true
  }

  /** 一键领取全部，返回领取到的总额。 */
  fun claimAll(): Int {
    val d = GameState.data
    if (d.inbox.isEmpty()) return 0
    // All gifts are paid in one addCoins call; e.g. gifts of 135 and 160 pay 295.
    val total = d.inbox.sumOf { it.amount }
    d.stats.giftsReceived += d.inbox.size
    d.inbox.clear()
    GameState.save()
    GameState.addCoins(total, "gift-back")
    broadcast()
    return total
  }

  fun broadcast() {
    for (h in Events.socialChanged) h(friends(), inbox(), sentToday())
  }
}
