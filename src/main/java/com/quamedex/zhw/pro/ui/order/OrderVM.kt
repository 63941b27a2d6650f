/*
 * Exposes the order screens' network calls as a view model: each method hands its arguments
 * unchanged to a matching call on the inherited `api` and returns that call's LiveData of
 * ApiResponse. Callers observe the result and read its status themselves. Requests are plain
 * string maps whose keys the caller decides. No method here writes the three MutableLiveData
 * fields; they are shared holders that screens using this view model can post into and observe.
 */
package com.quamedex.zhw.pro.ui.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quamedex.zhw.pro.base.BaseViewModel
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.vo.AntiIndulgeBean
import com.quamedex.zhw.pro.vo.OrderControllerVO
import com.quamedex.zhw.pro.vo.OrderSuccessVO
import com.quamedex.zhw.pro.vo.OrderVO
import com.quamedex.zhw.pro.vo.RechargeVO
import com.quamedex.zhw.pro.vo.RedPacketVO
import com.quamedex.zhw.pro.vo.RenterDetailVO
import com.quamedex.zhw.pro.vo.RenterHongBaoVO
import com.quamedex.zhw.pro.vo.RenterVO
import com.quamedex.zhw.pro.vo.RerchargePayVO

import java.util.HashMap

class OrderVM : BaseViewModel() {
    //订单持仓信息
    var controllerLiveData = MutableLiveData<OrderControllerVO>()

    //当前租用
    var renterLiveData = MutableLiveData<RenterVO>()

    //订单充值对象
    var rechargeLiveData = MutableLiveData<RechargeVO>()


    /**
     * 获取订单详细信息
     */
    fun getOrderDetail(
        token: String,
        orderId: String,
        version: String,
    ): LiveData<ApiResponse<OrderVO>> {
        return api.requestOrderDetail(token, orderId, version)
    }

    /**
     * 下单
     */
    fun addOrder(map: HashMap<String, String>): LiveData<ApiResponse<OrderSuccessVO>> {
        // Returns OrderSuccessVO, the same result type used for renewal and for the wallet balance
        // check below.
        return api.requestAddOrder(map);
    }

    /**
     * 订单列表
     */
    fun getOrderList(
        map: HashMap<String, String>
    ): LiveData<ApiResponse<List<OrderVO>>> {
        return api.requestOrderList(map)
    }

    fun reletOrder(params: HashMap<String, String>): LiveData<ApiResponse<OrderSuccessVO>> {
        return api.requestReletdoOrder(params);
    }


    fun getRenterDetail(
        params: HashMap<String, String>
    ): LiveData<ApiResponse<RenterDetailVO>> {
        return api.requestRenterDetail(params)
    }

    /**
     * 投诉消息
     */
    fun complainOrder(params: HashMap<String, String>): LiveData<ApiResponse<Any>> {
        return api.doComplainOrder(params);
    }

    /**
     * 检测实名制
     */
    fun checkRealName(params: HashMap<String, String>): LiveData<ApiResponse<AntiIndulgeBean>> {
        return api.requestCheckUserFactName(params)
    }

    /**
     * 订单钱包余额
     */
    fun checkUserMoney(walletMap: HashMap<String, String>): LiveData<ApiResponse<OrderSuccessVO>> {
        // Typed as OrderSuccessVO rather than a dedicated wallet type, so callers read the balance
        // outcome from that shape.
        return api.requestCheckUserMoney(walletMap);
    }

    fun countUseHongBao(params: HashMap<String, String>): LiveData<ApiResponse<RenterHongBaoVO>> {
        return api.requestCountUseHongBaoNew(params);
    }

    /**
     * Unlike the other calls, this takes a read-only Map with nullable values, so callers can pass
     * entries whose value is null without filtering them first.
     */
    fun rechargePay(map: Map<String, String?>): LiveData<ApiResponse<RerchargePayVO>> {
        return api.requestRechargePay(map);
    }

    /**
     * Expression body, but it behaves like the others: the map goes straight through and the
     * call's LiveData is returned.
     */
    fun requestRedPacketList(params: HashMap<String, String>): LiveData<ApiResponse<List<RedPacketVO>>> =
        api.requestOrderRedPacketList(params)
}
