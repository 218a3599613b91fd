/*
 * Shared stateless helpers for yyyy-MM-dd date strings, thousands-separated numbers, unseeded
 * random picks, and a shuffle whose order is fixed by a string seed through an FNV-1a hash.
 */
package com.brivivik.fruitparty.core

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.random.Random

/** Helpers: dates, random, seeded shuffle, number format. */
object Util {
    private val df = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    fun today(): String = LocalDate.now().format(df)

    /**
     * If the date does not parse, the input string is returned unchanged instead of throwing.
     */
    fun addDays(dateStr: String, days: Int): String =
        runCatching { LocalDate.parse(dateStr, df).plusDays(days.toLong()).format(df) }.getOrDefault(dateStr)

    /**
     * Returns 0 when either string fails to parse, which looks the same as a same-day pair; the
     * result is negative when `to` is earlier than `from`.
     */
    fun daysBetween(from: String, to: String): Int = runCatching {
        ChronoUnit.DAYS.between(LocalDate.parse(from, df), LocalDate.parse(to, df)).toInt()
    }.getOrDefault(0)

    fun formatNumber(n: Int): String = "%,d".format(n)

    /**
     * Non-positive bounds give 0 instead of the exception `Random.nextInt` would throw.
     */
    fun randomInt(n: Int): Int = if (n <= 0) 0 else Random.nextInt(n)

    fun <T> shuffle(arr: List<T>): List<T> = arr.shuffled()

    fun hash(s: String): UInt {
        var h = 2166136261u // FNV-1a offset basis
        for (b in s.toByteArray(Charsets.UTF_8)) {
            h = h xor (b.toUInt() and 0xffu)
            h = h * 16777619u
        }
        return h
    }

    /**
     * Fisher-Yates from the last index down, drawing each swap index from a linear congruential
     * step seeded by `hash(seed)`, so the same list and seed always give the same order. `ushr 1`
     * keeps the value non-negative before the modulo, so `j` stays in `0..i`.
     */
    fun <T> seededShuffle(arr: List<T>, seed: String): List<T> {
        val a = arr.toMutableList()
        var s = hash(seed).toInt()
        for (i in a.lastIndex downTo 1) {
            s = s * 1103515245 + 12345
            val j = (s ushr 1) % (i + 1).coerceAtLeast(1)
            if (j <= i) {
                val t = a[j]; a[j] = a[i]; a[i] = t
            }
        }
        return a
    }
}
