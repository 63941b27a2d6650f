package com.quamedex.zhw.lite.context

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the app's live activities in start order, so the top one can host dialogs and all of
 * them can be closed at once.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * The list is in creation order with the top activity last. Each activity is held until its
     * onActivityDestroyed.
     */
    private val activities = ArrayList<Activity>()
    private var registeredWith: Application? = null

    /** Registers once per application; a second call for the same application does nothing. */
    fun init(application: Application) {
        // Moving to another application unregisters from the old one and drops its activities.
        if (registeredWith === application) return
        registeredWith?.unregisterActivityLifecycleCallbacks(this)
        activities.clear()
        registeredWith = application
        application.registerActivityLifecycleCallbacks(this)
    }

    /** The most recently created activity that is still alive, or null. */
    fun currentActivity(): Activity? = activities.lastOrNull()

    fun finishAll() {
        // Iterates over a copy, so callbacks that change the list cannot break the loop.
        ArrayList(activities).forEach { if (!it.isFinishing) it.finish() }
    }

    /**
     * Activities created before init are never tracked.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    /**
     * Only an activity already tracked is moved; one created before init stays untracked.
     */
    override fun onActivityResumed(activity: Activity) {
        // The resumed activity is the top one, whatever order the activities were created in.
        if (activities.remove(activity)) activities.add(activity)
    }

    /**
     * Removing an activity that is not tracked does nothing.
     */
    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
