/*
 * One party step: its level number, the combo needed to reach it, and its payout multiplier.
 */
package com.brivivik.fruitparty.features

data class PartyTier(val level: Int, val combo: Int, val mult: Int)
