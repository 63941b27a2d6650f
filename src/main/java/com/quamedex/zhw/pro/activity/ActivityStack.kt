/*
 * Keeps one shared stack of live Activity instances so that all of them can be finished together.
 * Callers push an activity when it starts and remove it when it ends. clearAll finishes each
 * tracked activity and then empties the stack.
 */
package com.quamedex.zhw.pro.activity

import android.app.Activity
import java.util.Stack

class ActivityStack private constructor() {

    private val activities: Stack<Activity> = Stack()

    companion object {

        private var instance: ActivityStack? = null
            set(value) {
                field = value
            }

        fun getInstance(): ActivityStack {
            if (instance == null) {
                synchronized(ActivityStack::class.java) {
                    if (instance == null) {
                        instance = ActivityStack()
                    }
                }
            }
            return instance!!
        }

    }

    private fun finishAll() {
        for (activity in activities) activity?.finish()
        activities.clear()
    }

    fun push(activity: Activity) {
        activities.add(activity)
    }

    /**
     * Returns false when the activity was not tracked, and the stack is left unchanged.
     */
    fun remove(activity: Activity): Boolean {
        return activities.remove(activity)
    }

    fun clearAll() {
        finishAll()
        activities.clear()
    }

}
