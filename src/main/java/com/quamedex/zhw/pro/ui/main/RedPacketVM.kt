/*
 * Forwards paged red-packet list requests to the api object inherited from BaseViewModel and hands
 * its LiveData straight back to the caller.
 */
package com.quamedex.zhw.pro.ui.main

import androidx.lifecycle.LiveData
import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.RedPacketVO

class RedPacketVM : BaseViewModel() {

    /**
     * 获取红包数据集合
     */
    fun requestRedPackets(
        token: String,
        status: String,
        page: Int,
        pageSize: Int
    ): LiveData<ApiResponse<List<RedPacketVO>>> {
        // Arguments pass through unchanged; callers start with page 1 and a page size of 10.
        return api.requestMainRedPacketList(
            token,
            status,
            page,
            pageSize
        )
    }
}
