/*
 * Holds one evaluation: every winning payline plus their summed pay.
 */
package com.brivivik.fruitparty.game

data class EvalResult(val wins: List<LineWin>, val total: Int)
