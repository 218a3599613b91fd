/*
 * Enumerates nine panel kinds for the UI, with lowercase constant names.
 */
package com.brivivik.fruitparty.ui

enum class PanelKind { daily, quests, achievements, social, paytable, soundboard, rules, settings, support }
