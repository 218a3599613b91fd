/*
 * Scores a column-major 3x3 symbol grid against five fixed paylines and works out where a payline
 * is drawn. A line id is its index in LINES plus one; evaluate, name and linePoints all use that
 * numbering, and LineWin.line carries it. evaluate looks up pay values in Symbols and scales them
 * by the bet per line, while linePoints turns a line's rows into canvas points from a BoardGeom.
 */
package com.brivivik.fruitparty.game

import android.content.Context
import com.brivivik.fruitparty.core.I18n
import kotlin.math.max

/**
 * 三列三行、五条线。线路定义是每一列选择的行号；例如 [0,1,2] 是对角线，显示时会向两端轻微延伸。
 */
object Paylines {
    val LINES: List<List<Int>> = listOf(
        listOf(0, 0, 0), // 上
        listOf(1, 1, 1), // 中
        listOf(2, 2, 2), // 下
        listOf(0, 1, 2), // 左上到右下对角
        listOf(2, 1, 0), // 左下到右上对角
    )
    val count: Int get() = LINES.size

    fun name(context: Context, id: Int) = I18n.t(context, "line.$id")

    /**
     * 结算。三列相同时支付 pay3；仅前两列相同且该符号 pay2 大于 0 时支付 pay2。
     */
    fun evaluate(grid: List<List<String>>, betPerLine: Int): EvalResult {
        val wins = mutableListOf<LineWin>()
        var total = 0
        LINES.forEachIndexed { i, row ->
            val lineId = i + 1
            // The grid is indexed grid[col][row]; anything but three columns yields no wins and a
            // total of 0.
            if (grid.size != 3 || row.size != 3) return@forEachIndexed
            val a = grid[0][row[0]]; val b = grid[1][row[1]]; val c = grid[2][row[2]]
            var sym: String? = null
            var cnt = 0
            if (a == b && b == c) {
                sym = a
                cnt = 3
            } else if (a == b) {
                val p2 = Symbols[a]?.pay2 ?: 0
                if (p2 > 0) {
                    sym = a
                    cnt = 2
                }
            }
            if (sym != null) {
                // A symbol missing from Symbols is skipped even on a triple.
                val def = Symbols[sym] ?: return@forEachIndexed
                // For example, a pay3 of 10 at 5 per line pays 50.
                val pay = (if (cnt == 3) def.pay3 else def.pay2) * betPerLine
                total += pay
                wins.add(LineWin(lineId, sym, cnt, pay, row.mapIndexed { col, r -> col to r }))
            }
        }
        return EvalResult(wins, total)
    }

    /** 某条线在给定 3x3 几何里的 3 个点，两端沿线方向各延伸 0.28 个列宽。 */
    fun linePoints(lineId: Int, geom: BoardGeom): List<Pair<Float, Float>> {
        if (lineId < 1 || lineId > LINES.size) return emptyList()
        val rows = LINES[lineId - 1]
        if (geom.colX.size != 3 || geom.rowY.size != 3) return emptyList()
        val pts = rows.mapIndexed { c, r -> geom.colX[c] to geom.rowY[r] }.toMutableList()
        val dx = pts[2].first - pts[0].first
        val dy = pts[2].second - pts[0].second
        // The floor avoids dividing by zero if the end points coincide.
        val len = max(1e-6, kotlin.math.sqrt((dx * dx + dy * dy).toDouble())).toFloat()
        val nx = dx / len
        val ny = dy / len
        val over = geom.colW * 0.28f
        pts[0] = pts[0].first - nx * over to pts[0].second - ny * over
        pts[2] = pts[2].first + nx * over to pts[2].second + ny * over
        return pts
    }
}
