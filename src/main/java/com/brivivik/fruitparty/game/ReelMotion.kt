/*
 * Computes reel timing in seconds and scroll positions in strip steps, so that each reel moves
 * forward and lands on a chosen stop.
 */
package com.brivivik.fruitparty.game

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * 转轴动画的时间与位置计算。停轮位置总在当前位置之前，并与目标符号对齐，
 * 所以滚动不会倒卷。
 */
object ReelMotion {
    /** 带轻微过冲的缓出曲线，t 取 0..1。 */
    fun easeOutBack(t: Double): Double {
        val c1 = 1.9
        val c3 = c1 + 1
        val u = t - 1
        // t of 0 gives 0 and t of 1 gives 1, with an overshoot in between.
        return 1 + c3 * u * u * u + c1 * u * u
    }

    /** 后面的轮依次延迟起步；fast 时间隔更短。 */
    fun delay(reel: Int, fast: Boolean) = (reel * if (fast) 0.07 else 0.17)
    fun duration(reel: Int, fast: Boolean) = (0.76 + reel * 0.24) * if (fast) 0.45 else 1.0

    fun landing(start: Float, stop: Int, reel: Int, length: Int): Float {
        val len = max(1, length)
        val farExtra = 7 * reel + 16
        val target = ceil(start).toInt() + farExtra
        val want = stop - 1
        // Start 3.4, stop 5, reel 0, length 20: target is 20 and mod is 4, so the reel lands at
        // 24, which is 4 mod 20.
        val mod = ((want - target) % len + len) % len
        return (target + mod).toFloat()
    }

    fun position(run: SpinRun?, nowNanos: Long, settled: Float): Float {
        if (run == null) return settled
        if (nowNanos < run.startAt) return run.startPos
        val total = run.duration * 1_000_000_000.0
        // A zero duration jumps straight to endPos; after the end, t stays at 1.
        val t = if (total <= 0) 1.0 else min(1.0, (nowNanos - run.startAt) / total)
        return run.startPos + (run.endPos - run.startPos) * easeOutBack(t).toFloat()
    }
}
