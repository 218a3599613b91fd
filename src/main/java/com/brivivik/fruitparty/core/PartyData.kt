/*
 * Mutable party state that holds only a combo counter, starting at zero.
 */
package com.brivivik.fruitparty.core

data class PartyData(
    var combo: Int = 0,
)
