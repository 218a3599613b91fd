/*
 * Holds the app's shared colour palette as fixed ARGB constants.
 */
package com.brivivik.fruitparty.ui

import androidx.compose.ui.graphics.Color

object Theme {
    val bgTop = Color(0xFF1B0B33)
    val bgBottom = Color(0xFF07040F)
    val gold = Color(0xFFFFCF3F)
    val goldDeep = Color(0xFFB8860B)
    val neonPink = Color(0xFFFF3D7F)
    val neonCyan = Color(0xFF38E8FF)
    /**
     * This has the same colour as panelSolid but with alpha 0x99, so it is about 60% opaque.
     */
    val panel = Color(0x992A1550)
    val panelSolid = Color(0xFF2A1550)
    val panelSoft = Color(0xFF3B2170)
    val ink = Color(0xFFF6EEFF)
    val inkDim = Color(0xFFB9A8D6)
    val win = Color(0xFF7CFFB2)
    val danger = Color(0xFFFF6B6B)
    /**
     * This is gold with alpha 0x55, which is about 33% opaque.
     */
    val border = Color(0x55FFCF3F)
    val onGold = Color(0xFF3A2200)
}
