/*
 * Shows a payment QR code and polls the server for the trade's payment status until it is paid or
 * a timeout closes the page. requestApi asks PayQrcodeVM for the status, and its observer either
 * finishes on success or schedules another poll two seconds later. The handler is shared by the
 * polling and the 183-second timeout, and onDestroy clears both. The save button asks for storage
 * permission first, then writes the shown image to a PNG file.
 */
package com.quamedex.zhw.pro.ui.wallet

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.RequestManagers
import com.quamedex.zhw.pro.base.BaseAppCompatActivity
import com.quamedex.zhw.pro.net.ApiResponse
import com.quamedex.zhw.pro.util.QrImageUtil
import com.quamedex.zhw.pro.vo.PayResultStatusVO

class PayQrcodeActivity : BaseAppCompatActivity() {

    /**
     * 2 selects the Alipay texts and model "1001"; any other value, including the default 0 when
     * the extra is missing, selects the WeChat texts and "2001".
     */
    private var payType = 0
    private var tradeNo: String? = null
    private var userToken: String? = null
    /**
     * Matched in onRequestPermissionsResult so only this activity's storage request triggers a
     * save.
     */
    private val requestCode = 100
    private var payCode: String? = null
    private var rechargeModel: String? = null

    /**
     * Created while the activity is constructed, so it runs on the main thread; only a message
     * with what 0 starts a new poll, and other values are ignored.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                requestApi()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_pay_qrcode
    }

    override fun initData() {
        payType = intent.getIntExtra("paytype", 0)
        tradeNo = intent.getStringExtra("trade_no")
        payCode = intent.getStringExtra("code")
        // The stored value is cast to String, so a stored value of another type throws
        // ClassCastException here.
        userToken = userStorage.get("user_token", "") as String
        if (payType == 2) {
            setTitle("")
            rechargeModel = "1001"
        } else {
            setTitle("")
            rechargeModel = "2001"
        }
        if (payType == 2) {
            findViewById<TextView>(R.id.tv_title1).text = "打开支付宝，点击右上角+扫一扫"
            findViewById<TextView>(R.id.tv_select).text = "打开支付宝从相册中选择并支付"
        } else {
            findViewById<TextView>(R.id.tv_title1).text = "打开微信，点击右上角+扫一扫"
            findViewById<TextView>(R.id.tv_select).text = "打开微信从相册中选择并支付"
        }
        RequestManagers.with(this@PayQrcodeActivity).load(payCode)
                .into(findViewById<ImageView>(R.id.img_qrcode))
        // Stop waiting for the payment result after the timeout
        handler.postDelayed({
            // Runs 183,000 ms (183 s) after initData unless onDestroy removes it first, even while
            // polling is still going on.
            showTip("未获取到支付结果，请到资金管理中查看")
            finish()
        }, 180000 + 3000)
    }

    /**
     * Created on first use and scoped to this activity through ViewModelProviders, so it survives
     * configuration changes.
     */
    val payQrcodeVM by lazy { ViewModelProviders.of(this).get(PayQrcodeVM::class.java) }

    override fun initEvent() {
        // Permission is checked on each click, so a grant made earlier saves at once without
        // asking again.
        findViewById<Button>(R.id.btn_okjt).setOnClickListener { v: View ->
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        requestCode)
            } else {
                saveQrcodeImage()
            }
        }
        // Starts the first poll; later polls are chained from the observer in requestApi.
        requestApi()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(0)
        // Removes every pending runnable and message, including the timeout and any scheduled
        // poll, so neither calls finish or requestApi after the activity is destroyed; this also
        // covers the removeMessages(0) call above.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            // The result array is empty when the permission dialog is interrupted, which is
            // treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveQrcodeImage()
            } else {
                showTip("权限不足，无法保存图片，请使用系统截图")
            }
        }
    }

    fun requestApi() {
        // Kotlin's toString on a null String gives "null", so a missing trade_no is sent as the
        // text "null".
        val map = HashMap<String, String>()
        map["token"] = userToken.toString()
        map["trade_no"] = tradeNo.toString()
        map["rechage_model"] = rechargeModel.toString()
        payQrcodeVM.requestPayStatus(map)
                .observe(this, Observer { payResultStatusVOApiResponse ->
                    if (payResultStatusVOApiResponse.data is PayResultStatusVO?) {
                        val statusVO = payResultStatusVOApiResponse.data
                        // Only pay_status 1 ends polling; any other value or a null statusVO
                        // schedules another request.
                        if (statusVO != null && statusVO.pay_status == 1) {
                            showTip("")
                            finish()
                        } else {
                            // Poll the payment status again later, also after a failed request
                            handler.postDelayed({
                                // The delayed runnable sends message what 0, which the handler
                                // turns into a new requestApi call 2000 ms later.
                                val message = Message()
                                message.what = 0
                                handler.sendMessage(message)
                            }, 2000)
                        }
                    }
                })
    }

    private fun saveQrcodeImage() {
        // Named by the current millisecond timestamp and placed at the root of external storage.
        val fileName = "" + System.currentTimeMillis() + ".png"
        val file = Environment.getExternalStorageDirectory()
        val filePath = file.absolutePath + "/" + fileName
        var bitmap = QrImageUtil.getBitmap(findViewById<ImageView>(R.id.img_qrcode))
        // When getBitmap returns null, createBitmap is tried on the same view; only a non-null
        // result is saved.
        if (bitmap == null) bitmap = QrImageUtil.createBitmap(findViewById<ImageView>(R.id.img_qrcode))
        if (bitmap != null) {
            try {
                QrImageUtil.saveBitmap(filePath, fileName, bitmap, this)
            } catch (e: Exception) {
                showTip("")
            }
        } else {
            showTip("")
        }
    }

}
