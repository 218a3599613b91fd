/*
 * Holds the full game state as one mutable data class, nesting settings, stats, meta, party and
 * quest records beside achievement, friend and gift collections.
 */
package com.brivivik.fruitparty.core

data class SaveData(
    var version: Int = 1,
    var coins: Int = 1000,
    var betIndex: Int = 2,
    var auto: Boolean = false,
    var freeSpins: Int = 0,
    var settings: SettingsData = SettingsData(),
    var stats: StatsData = StatsData(),
    var meta: MetaData = MetaData(),
    var party: PartyData = PartyData(),
    var quests: QuestsData = QuestsData(),
    var achievements: MutableMap<String, String> = mutableMapOf(),
    var friends: MutableList<FriendData> = mutableListOf(),
    var inbox: MutableList<GiftData> = mutableListOf(),
) {
    companion object {
        /**
         * Unlike the bare constructor, which leaves friends empty, this seeds five friends with
         * ids f1 to f5.
         */
        fun defaults(): SaveData = SaveData().apply {
            friends = mutableListOf(
                FriendData("f1", "\uD83C\uDF52", "小樱桃"),
                FriendData("f2", "\uD83C\uDF4B", "柠檬哥"),
                FriendData("f3", "\uD83C\uDF49", "西瓜太郎"),
                FriendData("f4", "\uD83D\uDD14", "铃铛妹"),
                FriendData("f5", "\uD83C\uDFB0", "老 BAR"),
            )
        }
    }
}
