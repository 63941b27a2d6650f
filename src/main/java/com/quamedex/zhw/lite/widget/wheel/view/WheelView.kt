package com.quamedex.zhw.lite.widget.wheel.view

/** lite's wheel is pro's, under the names lite's code uses. */
typealias WheelView = com.quamedex.zhw.pro.widget.wheel.view.WheelView

/**
 * Aliases only; changes to the pro types show up here too.
 */
typealias WheelChangeListener = com.quamedex.zhw.pro.widget.wheel.view.OnWheelChangedListener

typealias WheelScrollListener = com.quamedex.zhw.pro.widget.wheel.view.OnWheelScrollListener
