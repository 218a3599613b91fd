package com.brivivik.fruitparty.game

import android.content.Context
import com.brivivik.fruitparty.core.I18n

object Symbols {
    val all = listOf(
        SymbolDef("CHERRY", 30, 1, 10, "🍒"),
        SymbolDef("LEMON", 26, 0, 15, "🍋"),
        SymbolDef("GRAPE", 20, 0, 20, "🍇"),
        SymbolDef("WATERMELON", 14, 0, 35, "🍉"),
        SymbolDef("BELL", 10, 0, 70, "🔔"),
        SymbolDef("BAR", 6, 0, 150, "🎰"),
        SymbolDef("SEVEN", 3, 0, 400, "7️⃣"),
    )
    /**
     * associateBy keeps the last definition if two share an id.
     */
    private val index: Map<String, SymbolDef> = all.associateBy { it.id }
    val totalWeight: Int = all.sumOf { it.weight }

    operator fun get(id: String): SymbolDef? = index[id]
    fun name(context: Context, id: String): String =
        I18n.t(context, "sym.$id")

    // Probability all 3 reels land the same given independent weighted reels.
    fun tripleChance(def: SymbolDef): Double {
        // For SEVEN, p is 3/109, so a triple comes out at about 2.1e-5.
        val p = def.weight.toDouble() / totalWeight
        return p * p * p
    }

    // Theoretical RTP in percent: pay3 when all three reels show the symbol,
    // plus pay2 when the first two do and the third does not.
    val theoreticalRTP: Double by lazy {
        var acc = 0.0
        for (d in all) {
            val p = d.weight.toDouble() / totalWeight
            acc += p * p * p * d.pay3
            // The third reel must differ here, so a triple is never also counted as a pair.
            if (d.pay2 > 0) acc += p * p * (1 - p) * d.pay2
        }
        100 * acc
    }
}
