/*
 * Maps each symbol id to its drawable resource and tile background colour, and FruitImage combines
 * both into one rounded tile. The tile's content description is the symbol's name from
 * Symbols.name. plainText turns markup into plain text by changing break tags to newlines before
 * it strips every other tag.
 */
package com.brivivik.fruitparty.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.brivivik.fruitparty.R
import com.brivivik.fruitparty.core.AppContextHolder
import com.brivivik.fruitparty.game.SymbolDef
import com.brivivik.fruitparty.game.Symbols

/** 符號圖與背景色 */
object Art {
    private val drawables = mapOf(
        "CHERRY" to R.drawable.sym_cherry,
        "LEMON" to R.drawable.sym_lemon,
        "GRAPE" to R.drawable.sym_grape,
        "WATERMELON" to R.drawable.sym_watermelon,
        "BELL" to R.drawable.sym_bell,
        "BAR" to R.drawable.sym_bar,
        "SEVEN" to R.drawable.sym_seven,
    )

    /**
     * An id that is not in the map yields 0 instead of a resource id.
     */
    fun drawableOf(id: String): Int = drawables[id] ?: 0

    /**
     * Any id other than the seven listed falls back to the shared default colour.
     */
    fun bgOf(id: String): Color = when (id) {
        "CHERRY" -> Color(0xFF3A1220)
        "LEMON" -> Color(0xFF3A3310)
        "GRAPE" -> Color(0xFF2A1236)
        "WATERMELON" -> Color(0xFF12331A)
        "BELL" -> Color(0xFF3A2C08)
        "BAR" -> Color(0xFF2B1A4A)
        "SEVEN" -> Color(0xFF3A3208)
        else -> Color(0xFF241338)
    }
}

/** A symbol's picture on its background colour, described by the symbol's name. */
@Composable
fun FruitImage(def: SymbolDef, size: Dp) {
    // Clip comes before background so that the colour takes the rounded shape. Padding comes after
    // background so that the colour fills the whole tile while the picture is inset. For example,
    // a size of 48dp gives an 8dp corner radius and a 6dp inset on each side, which leaves 36dp
    // for the picture.
    Image(
        painterResource(Art.drawableOf(def.id)), Symbols.name(AppContextHolder.get(), def.id),
        Modifier.size(size).clip(RoundedCornerShape(size / 6)).background(Art.bgOf(def.id)).padding(size / 8)
    )
}

/** 去除 HTML 標籤，<br> 轉為換行 */
fun plainText(s: String): String {
    // Breaks must be replaced first, because the general tag pattern on the next line would
    // otherwise delete them. This pattern matches <br>, <br/> and <br />.
    val withBreaks = Regex("<br\\s*/?>").replace(s, "\n")
    // This removes any run from a < to the next >. A lone < with no closing > is kept.
    return Regex("<[^>]+>").replace(withBreaks, "")
}
