/*
 * Mutable quest state for one date string, with progress and claimed maps keyed by string.
 */
package com.brivivik.fruitparty.core

data class QuestsData(
    var date: String = "",
    var progress: MutableMap<String, Int> = mutableMapOf(),
    var claimed: MutableMap<String, Boolean> = mutableMapOf(),
)
