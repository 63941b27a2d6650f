/*
 * Reports an ad action to the API on the IO dispatcher in GlobalScope, so the request outlives the
 * dialog that dismisses right after calling it.
 */
package com.quamedex.zhw.lite.ui.main

import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.net.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IndexAdVM : BaseViewModel() {
    fun upUserLog(token: String, aid: String, position: Int, type: Int) {
        GlobalScope.launch(Dispatchers.IO) {
             suspendSafeCall { Api.getService().upUserLog(token, aid, position, type) }
        }
    }

}
