package com.brivivik.fruitparty.game

/** 把三列、三行映射到画布坐标。 */
data class BoardGeom(
    val colX: List<Float>,
    val colW: Float,
    val rowY: List<Float>,
)
