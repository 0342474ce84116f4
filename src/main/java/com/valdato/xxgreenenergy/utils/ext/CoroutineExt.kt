/*
 * Runs the countdown as one coroutine on the main dispatcher, so all three callbacks run on the UI
 * thread.
 */
package com.valdato.xxgreenenergy.utils.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 倒计时：onStart 后每秒 onTick(剩余秒数)，从 total 数到 1，然后 onFinish。取消 Job 即停止，
 * 此时不调用 onFinish。
 */
fun countDownCoroutines(
    total: Int,
    scope: CoroutineScope,
    onTick: (Int) -> Unit,
    onStart: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null
): Job {
    return scope.launch(Dispatchers.Main) {
        onStart?.invoke()
        // A total of 0 or less skips the loop, so onFinish follows onStart at once. A total of 3
        // ticks 3, 2, 1 and finishes about three seconds after start.
        for (remaining in total downTo 1) {
            onTick(remaining)
            delay(1000)
        }
        onFinish?.invoke()
    }
}
