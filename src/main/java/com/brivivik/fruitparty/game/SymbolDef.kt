/*
 * Per-symbol data; weight sets how many strip slots the symbol fills.
 */
package com.brivivik.fruitparty.game

data class SymbolDef(val id: String, val weight: Int, val pay2: Int, val pay3: Int, val emoji: String)
