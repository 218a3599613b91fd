/*
 * Keeps the whole game save as one SaveData in memory and persists it as a single JSON string in
 * private SharedPreferences. init must run before load, save, reset, addCoins or setLang, because
 * each of them reaches the lateinit prefs. addCoins and setLang change fields in place and write
 * at once. reset and addCoins then notify listeners through Events. fromJson fills any missing or
 * null field with a default, and a parse failure in load falls back to a fresh SaveData.
 */
package com.brivivik.fruitparty.core

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

// Persistent game state; resets are announced via Events.
object GameState {
    private const val PREF = "fruit-party"
    /**
     * The entire save lives under this one key, so every save rewrites all of the state.
     */
    private const val KEY = "fruit-party/save/v1"
    private lateinit var prefs: SharedPreferences
    /**
     * Only this object can replace the instance. Callers that mutate its fields directly persist
     * nothing until save() runs.
     */
    var data: SaveData = SaveData.defaults()
        private set

    fun init(context: Context) {
        // A second call returns here without reloading from disk. The application context is used
        // so no Activity is retained.
        if (::prefs.isInitialized) return
        prefs = context.applicationContext.getSharedPreferences(PREF, Context.MODE_PRIVATE)
        load()
    }

    /**
     * Calling this before init throws, because prefs is lateinit.
     */
    fun load() {
        val json = prefs.getString(KEY, null)
        if (json == null) {
            data = SaveData.defaults()
            return
        }
        // Any exception, including malformed JSON or a non-object entry in friends or inbox,
        // discards the whole stored save for defaults. That loss is written to disk only at the
        // next save().
        data = try { fromJson(JSONObject(json)) } catch (_: Throwable) { SaveData.defaults() }
        // An empty friends list is replaced with the default list, even when the save parsed
        // successfully.
        if (data.friends.isEmpty()) data.friends = SaveData.defaults().friends
    }

    fun save() {
        // apply() writes asynchronously; the full state is re-serialised on every call.
        prefs.edit().putString(KEY, toJson(data).toString()).apply()
    }

    fun reset() {
        data = SaveData.defaults()
        save()
        // Listeners run after the defaults are saved, then a coin event reports a delta of 0 with
        // reason "reset".
        Events.stateReset.forEach { it() }
        Events.emitCoinsChanged(data.coins, 0, "reset")
    }

    fun clearSave() {
        // reset() writes the defaults straight back, so the key ends up holding a fresh save
        // rather than being absent.
        prefs.edit().remove(KEY).apply()
        reset()
    }

    fun addCoins(amount: Int, reason: String = ""): Int {
        // Coins are clamped at zero. For example, 30 coins plus -50 gives 0, yet the event and
        // this method's caller still see amount -50, not the applied -30.
        data.coins = maxOf(0, data.coins + amount)
        save()
        Events.emitCoinsChanged(data.coins, amount, reason)
        return data.coins
    }

    fun setLang(code: String) { data.settings.lang = code; save() }

    // ---- (de)serialisation ----
    private fun toJson(d: SaveData): JSONObject {
        val o = JSONObject()
        o.put("version", d.version)
        o.put("coins", d.coins)
        o.put("betIndex", d.betIndex)
        o.put("auto", d.auto)
        o.put("freeSpins", d.freeSpins)
        o.put("settings", JSONObject().apply {
            put("sound", d.settings.sound); put("music", d.settings.music)
            put("fast", d.settings.fast); put("lang", d.settings.lang)
        })
        o.put("stats", JSONObject().apply {
            val s = d.stats
            put("spins", s.spins); put("wins", s.wins); put("totalBet", s.totalBet)
            put("totalWon", s.totalWon); put("biggestWin", s.biggestWin)
            put("partyTriggers", s.partyTriggers); put("bestCombo", s.bestCombo)
            put("sevenTriples", s.sevenTriples); put("barTriples", s.barTriples)
            put("giftsSent", s.giftsSent); put("giftsReceived", s.giftsReceived)
        })
        o.put("meta", JSONObject().apply {
            val m = d.meta
            put("lastSeenDate", m.lastSeenDate); put("lastDailyDate", m.lastDailyDate)
            put("lastAidDate", m.lastAidDate); put("streak", m.streak)
        })
        o.put("party", JSONObject().apply { put("combo", d.party.combo) })
        o.put("quests", JSONObject().apply {
            val q = d.quests
            put("date", q.date)
            put("progress", JSONObject().apply { q.progress.forEach { (k, v) -> put(k, v) } })
            put("claimed", JSONObject().apply { q.claimed.forEach { (k, v) -> put(k, v) } })
        })
        o.put("achievements", JSONObject().apply { d.achievements.forEach { (k, v) -> put(k, v) } })
        o.put("friends", JSONArray().apply {
            d.friends.forEach { f -> put(JSONObject().apply {
                put("id", f.id); put("emoji", f.emoji); put("name", f.name)
                put("lastGiftDate", f.lastGiftDate); put("returnAt", f.returnAt)
                put("returnAmount", f.returnAmount)
            }) }
        })
        o.put("inbox", JSONArray().apply {
            d.inbox.forEach { g -> put(JSONObject().apply {
                put("id", g.id); put("fromId", g.fromId); put("emoji", g.emoji)
                put("amount", g.amount); put("date", g.date)
            }) }
        })
        return o
    }

    private fun fromJson(o: JSONObject): SaveData {
        // A missing key and an explicit JSON null both yield the default. For example, an absent
        // "coins" gives 1000 and an absent "betIndex" gives 2.
        fun str(k: String, def: String = "") = if (o.has(k) && !o.isNull(k)) o.optString(k) else def
        fun num(k: String, def: Int = 0) = if (o.has(k) && !o.isNull(k)) o.optInt(k, def) else def
        fun bool(k: String, def: Boolean = false) = if (o.has(k) && !o.isNull(k)) o.optBoolean(k, def) else def

        val d = SaveData(
            version = num("version", 1),
            coins = num("coins", 1000),
            betIndex = num("betIndex", 2),
            auto = bool("auto"), freeSpins = num("freeSpins")
        )
        // If the settings object is missing, d keeps its constructor settings. If it is present,
        // any absent flag becomes true and lang becomes "".
        o.optJSONObject("settings")?.let { s ->
            d.settings = SettingsData(boolOrTrue(s, "sound"), boolOrTrue(s, "music"), boolOrTrue(s, "fast"),
                s.optString("lang", ""))
        }
        // Any absent or non-numeric counter reads as 0 through optInt.
        o.optJSONObject("stats")?.let { s ->
            fun g(k: String) = s.optInt(k)
            d.stats = StatsData(g("spins"), g("wins"), g("totalBet"), g("totalWon"), g("biggestWin"),
                g("partyTriggers"), g("bestCombo"), g("sevenTriples"), g("barTriples"),
                g("giftsSent"), g("giftsReceived"))
        }
        // An absent streak reads as 0 and absent dates read as "".
        o.optJSONObject("meta")?.let { m ->
            d.meta = MetaData(m.optString("lastSeenDate", ""), m.optString("lastDailyDate", ""),
                m.optString("lastAidDate", ""), m.optInt("streak"))
        }
        o.optJSONObject("party")?.let { p -> d.party = PartyData(p.optInt("combo")) }
        o.optJSONObject("quests")?.let { q ->
            val prog = mutableMapOf<String, Int>()
            // Keys are copied as stored. A value that is not a number becomes 0, and a value that
            // is not a boolean becomes false in the claimed map below.
            q.optJSONObject("progress")?.let { p -> p.keys().forEach { k -> prog[k] = p.optInt(k) } }
            val cl = mutableMapOf<String, Boolean>()
            q.optJSONObject("claimed")?.let { c -> c.keys().forEach { k -> cl[k] = c.optBoolean(k) } }
            d.quests = QuestsData(q.optString("date", ""), prog, cl)
        }
        o.optJSONObject("achievements")?.let { a ->
            val m = mutableMapOf<String, String>()
            a.keys().forEach { k -> m[k] = a.optString(k) }
            d.achievements = m
        }
        // A saved friends array replaces the default list. If it is empty here, load() then
        // restores the defaults.
        o.optJSONArray("friends")?.let { arr ->
            d.friends = (0 until arr.length()).map { i ->
                val f = arr.getJSONObject(i)
                FriendData(f.optString("id"), f.optString("emoji"), f.optString("name"),
                    f.optString("lastGiftDate", ""), f.optString("returnAt", ""),
                    f.optInt("returnAmount"))
            }.toMutableList()
        }
        o.optJSONArray("inbox")?.let { arr ->
            d.inbox = (0 until arr.length()).map { i ->
                val g = arr.getJSONObject(i)
                GiftData(g.optString("id"), g.optString("fromId"), g.optString("emoji"),
                    g.optInt("amount"), g.optString("date"))
            }.toMutableList()
        }
        return d
    }

    /**
     * Unlike the bool helper in fromJson, which defaults to false, settings flags default to true.
     */
    private fun boolOrTrue(o: JSONObject, k: String) = o.optBoolean(k, true)
}
