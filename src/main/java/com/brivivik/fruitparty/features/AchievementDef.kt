/*
 * Pairs an achievement id and coin reward with a predicate over stats; the name and description
 * are looked up on each call under the keys `ach.<id>.name` and `ach.<id>.desc`.
 */
package com.brivivik.fruitparty.features

import com.brivivik.fruitparty.core.AppContextHolder
import com.brivivik.fruitparty.core.I18n
import com.brivivik.fruitparty.core.StatsData

data class AchievementDef(val id: String, val reward: Int, val check: (StatsData) -> Boolean) {
    fun name(): String = I18n.t(AppContextHolder.get(), "ach.$id.name")
    fun desc(): String = I18n.t(AppContextHolder.get(), "ach.$id.desc")
}
