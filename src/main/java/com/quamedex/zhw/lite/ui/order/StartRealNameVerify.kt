/*
 * A no-argument function that opens the real-name verification screen from the order dialog
 * activity.
 */
package com.quamedex.zhw.lite.ui.order

import android.content.Intent
import com.quamedex.zhw.lite.ui.personinfo.RealNameVerifyActivity

internal class StartRealNameVerify(private val activity: PlaceOrderDialogActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, RealNameVerifyActivity::class.java))
    }
}
