/*
 * Turns MotionLayout's completion callback into a suspend call. A one-shot TransitionAdapter
 * resumes the coroutine when a completion with the wanted id arrives, and withTimeoutOrNull bounds
 * the wait. The finally block removes the listener on every exit (completed, timed out or
 * cancelled), so no adapter stays attached to the layout.
 */
package com.quamedex.zhw.lite.ui.main

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Suspends until this layout completes a transition to transitionId, or until timeout ms have
 * passed without it.
 */
suspend fun MotionLayout.awaitTransitionComplete(transitionId: Int, timeout: Long = 5000L) {
    var listener: MotionLayout.TransitionListener? = null
    try {
        // On timeout the block yields null and the function simply returns, so the caller cannot
        // tell a timeout from a completion.
        withTimeoutOrNull(timeout) {
            suspendCancellableCoroutine<Unit> { cont ->
                val l = object : TransitionAdapter() {
                    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                        if (currentId == transitionId) {
                            removeTransitionListener(this)
                            if (cont.isActive) cont.resume(Unit)
                        }
                    }
                }
                listener = l
                addTransitionListener(l)
            }
        }
    } finally {
        listener?.let { removeTransitionListener(it) }
    }
}
