/*
 * Holds sound, music and fast-mode toggles plus a language string.
 */
package com.brivivik.fruitparty.core

data class SettingsData(
    var sound: Boolean = true,
    var music: Boolean = true,
    var fast: Boolean = false,
    var lang: String = "",
)
