package com.brivivik.fruitparty.game

import com.brivivik.fruitparty.core.Util

object Reels {
    // Each reel strip is built by expanding each symbol N times (N = weight),
    // then shuffled. Rarer symbols occupy fewer strip positions, so they are
    // less likely to land, without special-casing the evaluation math.
    private var strips: List<List<String>> = emptyList()

    fun build(): List<List<String>> {
        // Strips are built once and cached, so every spin and symbolAt call sees the same shuffled
        // order.
        if (strips.isNotEmpty()) return strips
        // Each strip holds every symbol weight times, which gives 109 entries with the current
        // table.
        strips = (0 until 3).map {
            val bag = ArrayList<String>()
            Symbols.all.forEach { def -> repeat(def.weight) { bag.add(def.id) } }
            Util.shuffle(bag)
        }
        return strips
    }

    fun length(reel: Int): Int = build()[reel].size

    // Symbol at index on the strip, wrapped around in both directions.
    fun symbolAt(reel: Int, index: Int): String {
        val strip = build()[reel]
        // Kotlin % keeps the sign, so adding size corrects negatives: with 109 entries, index -1
        // becomes 108.
        val i = ((index % strip.size) + strip.size) % strip.size
        return strip[i]
    }

    // Three adjacent symbols — top row, centre row, bottom row.
    fun windowAt(reel: Int, stop: Int): List<String> = listOf(
        symbolAt(reel, stop - 1),
        symbolAt(reel, stop),
        symbolAt(reel, stop + 1),
    )

    // Picks a random stop position on each reel (the weights are already
    // encoded in the strip contents — see build), evaluates the paylines for
    // the visible window and returns the full outcome.
    fun spinOutcome(betPerLine: Int): SpinOutcome {
        build() // ensure strips exist
        val stops = ArrayList<Int>()
        val grid = ArrayList<List<String>>()
        for (reel in 0 until 3) {
            val stop = Util.randomInt(strips[reel].size)
            stops.add(stop)
            grid.add(windowAt(reel, stop))
        }
        val evaluated = Paylines.evaluate(grid, betPerLine)
        // Settlement fields start neutral (bet 0, multiplier 1, payout 0) for the caller to fill
        // in.
        return SpinOutcome(
            stops = stops,
            grid = grid,
            wins = evaluated.wins,
            winTotal = evaluated.total,
            betPerLine = betPerLine,
            free = false,
            bet = 0,
            multiplier = 1,
            combo = 0,
            payout = 0,
            won = false,
        )
    }
}
