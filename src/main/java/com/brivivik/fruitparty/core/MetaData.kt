/*
 * Mutable dates of last visit, daily and aid, plus a streak counter starting at zero.
 */
package com.brivivik.fruitparty.core

data class MetaData(
    var lastSeenDate: String = "",
    var lastDailyDate: String = "",
    var lastAidDate: String = "",
    var streak: Int = 0,
)
