/*
 * One paying line: id, symbol, matched count, pay and (column, row) cells.
 */
package com.brivivik.fruitparty.game

data class LineWin(val line: Int, val symbol: String, val count: Int, val pay: Int, val cells: List<Pair<Int, Int>>)
