package com.quamedex.zhw.lite.util.event

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.PriorityQueue

/**
 * Shows the app's pop-up dialogs one at a time: a posted dialog waits while another is open, and
 * the waiting ones follow in priority order (then in posting order) once it closes. A dialog
 * whose activity is finishing or has saved its state by its turn is dropped. Main thread only.
 */
class EventDispatcher private constructor() {

    private class Entry(val event: ActivityDialogEvent, val order: Long)

    /**
     * The lowest priority goes first. The posting order breaks ties, so equal priorities keep
     * their arrival order.
     */
    private val pending = PriorityQueue<Entry>(compareBy<Entry> { it.event.priority }.thenBy { it.order })
    private var posted = 0L
    private var showing: ActivityDialogEvent? = null

    fun post(event: ActivityDialogEvent) {
        // While another dialog is showing, a new post only queues.
        pending.add(Entry(event, posted++))
        showNext()
    }

    fun dispatch(event: ActivityDialogEvent) = post(event)

    private fun showNext() {
        if (showing != null) return
        while (true) {
            val event = pending.poll()?.event ?: return
            val activity = event.activity
            val fm = activity.supportFragmentManager
            // Skipped entries are dropped, not requeued. Showing a DialogFragment after the state
            // is saved would throw.
            if (activity.isFinishing || activity.isDestroyed || fm.isStateSaved) continue
            showing = event
            // Registered before show so this dialog's destroy is not missed. It is not recursive,
            // so it sees only fragments of fm itself.
            fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    // Other fragments of the activity also report here.
                    if (f !== event.dialog) return
                    fm.unregisterFragmentLifecycleCallbacks(this)
                    // Until the shown dialog is destroyed, every later post only queues.
                    showing = null
                    showNext()
                }
            }, false)
            event.dialog.show(fm, event.dialog.javaClass.simpleName)
            return
        }
    }

    companion object {
        private val instance = EventDispatcher()

        @JvmStatic
        fun getInstance(): EventDispatcher = instance
    }
}
