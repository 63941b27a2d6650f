package com.quamedex.zhw.lite.ui.main

/** The tabs of the main screen. */
enum class MainTab {
    /**
     * Passed to MainActivity.createIntent to choose the tab that opens.
     */
    Home, Favorite, UserCenter
}
