/*
 * Builds the JVerifyUIConfig for the one-tap login screen. It creates a title, a divider row with
 * a caption, three icon buttons with captions below them, and a back image for the privacy page.
 * It then sets the builder's sizes, offsets, privacy text and images, and registers the custom
 * views. Margins and sizes on custom views are converted with ResourceUtils.dpToPx, while the
 * builder's setters receive plain numbers. Each call creates new views tied to mContext. The code
 * icon closes the auth activity and opens LoginActivity, while the qq and wx icons hand off to
 * SocialLoginManager with the matching LoginWay.
 */
package com.quamedex.zhw.pro.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.login.LoginWay
import com.quamedex.zhw.pro.social.SocialLoginManager
import com.quamedex.zhw.pro.ui.login.LoginActivity

/**
 * desc   : 登录页自定义配置
 */
object LoginViewConfig {

    fun buildLoginUiConfig(mContext: Context):JVerifyUIConfig{
        // The builder is filled in the apply block below and turned into the config only by the
        // final build().
        var uiConfig = JVerifyUIConfig.Builder()
        //设置自定义登录界面
        //顶部标题栏
        val other = TextView(mContext)
        other.text = "本机号码一键登录"
        other.setTextColor(ResourceUtils.getColorById(R.color.color_black_222222))
        other.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        other.textSize = 24f
        val otherLayoutParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // 40dp from the top, centered horizontally by the rule below.
        otherLayoutParam.setMargins(0, ResourceUtils.dpToPx(40f), 0, 0)
        otherLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        other.setBackgroundColor(ResourceUtils.getColorById(R.color.transparent))
        other.layoutParams = otherLayoutParam

        // Divider row: a 118dp line on each side with the caption centered between them, placed
        // 128dp above the bottom of the screen.
        val linerLayout = RelativeLayout(mContext)
        val linerLayoutParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        linerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        linerLayoutParam.setMargins(0, 0, 0, ResourceUtils.dpToPx(128f))

        val leftLine = View(mContext)
        leftLine.setBackgroundResource(R.color.color_vg_line)
        // A 0.5dp height rounds through dpToPx; at density 2.0 that is 0.5 * 2 + 0.5 = 1.5,
        // truncated to 1 px.
        val leftLineParam = RelativeLayout.LayoutParams(ResourceUtils.dpToPx(118f), ResourceUtils.dpToPx(0.5f))
        leftLineParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        leftLineParam.addRule(RelativeLayout.CENTER_VERTICAL)
        leftLineParam.setMargins(ResourceUtils.dpToPx(14f), 0, 0, 0)
        leftLine.layoutParams = leftLineParam

        val code_tv = TextView(mContext)
        code_tv.text = "其他登录方式"
        code_tv.setTextColor(ResourceUtils.getColorById(R.color.color_gray_c0c1c9))
        code_tv.textSize = 12f
        val code_tvLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        code_tvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE)
        code_tvLayoutParams.setMargins(0, 0, 0, 0)
        code_tv.layoutParams = code_tvLayoutParams

        val rightLine = View(mContext)
        rightLine.setBackgroundResource(R.color.color_vg_line)
        val rightLineParam = RelativeLayout.LayoutParams(ResourceUtils.dpToPx(118f), ResourceUtils.dpToPx(0.5f))
        rightLineParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        rightLineParam.addRule(RelativeLayout.CENTER_VERTICAL)
        rightLineParam.setMargins(0, 0, ResourceUtils.dpToPx(14f), 0)
        rightLine.layoutParams = rightLineParam

        // RelativeLayout places children by their rules, so the order of addView only sets drawing
        // order.
        linerLayout.addView(leftLine)
        linerLayout.addView(code_tv)
        linerLayout.addView(rightLine)

        linerLayout.layoutParams = linerLayoutParam

        //验证码登录
        val code = ImageView(mContext)
        // Icons sit 56dp above the bottom and their captions 32dp, so each caption lies below its
        // icon. From left to right: code at 59dp from the left, qq centered, wx 52dp from the
        // right.
        code.setImageResource(R.drawable.code_login)
        val codeLayout = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        codeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE)
        codeLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE)
        codeLayout.setMargins(ResourceUtils.dpToPx(59f), 0, 0, ResourceUtils.dpToPx(56f))
        code.layoutParams = codeLayout
        //qq 登录
        val qq = ImageView(mContext)
        qq.setImageResource(R.drawable.qq_login)
        // The qq and wx icons are fixed at 49dp square, while the code icon keeps its drawable's
        // own size.
        val qqLayout = RelativeLayout.LayoutParams(ResourceUtils.dpToPx(49f), ResourceUtils.dpToPx(49f))
        qqLayout.setMargins(0, 0, 0, ResourceUtils.dpToPx(56f))
        qqLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        qqLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        qq.layoutParams = qqLayout
        //微信 登录
        val wx = ImageView(mContext)
        wx.setImageResource(R.drawable.wx_login)
        val wxLayout = RelativeLayout.LayoutParams(ResourceUtils.dpToPx(49f), ResourceUtils.dpToPx(49f))
        wxLayout.setMargins(0, 0, ResourceUtils.dpToPx(52f), ResourceUtils.dpToPx(56f))
        wxLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        wxLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        wx.layoutParams = wxLayout

        //验证码登录
        val code_tv1 = TextView(mContext)
        code_tv1.text = "验证码登录"
        code_tv1.setTextColor(ResourceUtils.getColorById(R.color.color_gray_c0c1c9))
        code_tv1.textSize = 12f
        val code_tvLayoutParams1 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        code_tvLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE)
        code_tvLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE)
        // The 51dp left margin is 8dp less than the code icon's 59dp.
        code_tvLayoutParams1.setMargins(ResourceUtils.dpToPx(51f), 0, 0, ResourceUtils.dpToPx(32f))
        code_tv1.layoutParams = code_tvLayoutParams1
        //qq 登录
        val qq_tv = TextView(mContext)
        qq_tv.text = "QQ登录"
        qq_tv.setTextColor(ResourceUtils.getColorById(R.color.color_gray_c0c1c9))
        qq_tv.textSize = 12f
        val qq_tvLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        qq_tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE)
        qq_tvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        qq_tvLayoutParams.setMargins(0, 0, 0, ResourceUtils.dpToPx(32f))
        qq_tv.layoutParams = qq_tvLayoutParams
        //微信 登录
        val wx_tv = TextView(mContext)
        wx_tv.text = "微信登录"
        wx_tv.setTextColor(ResourceUtils.getColorById(R.color.color_gray_c0c1c9))
        wx_tv.textSize = 12f
        val wx_tvLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        wx_tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE)
        wx_tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE)
        // The 52dp right margin matches the wx icon above, aligning the caption's right edge with
        // the icon.
        wx_tvLayoutParams.setMargins(0, 0, ResourceUtils.dpToPx(52f), ResourceUtils.dpToPx(32f))
        wx_tv.layoutParams = wx_tvLayoutParams


        val numFieldOffsetY = 120
        // The slogan sits 28 below the number field, at 148.
        val sloganOffsetY = numFieldOffsetY + 28


        // This image becomes the privacy page's back button through setPrivacyNavReturnBtn, 20dp
        // in from the top-left.
        val cancelImg = ImageView(mContext)
        cancelImg.setImageResource(R.drawable.umcsdk_return_bg)
        val cancelImgParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        cancelImgParams.setMargins(ResourceUtils.dpToPx(20f), ResourceUtils.dpToPx(20f), 0, 0)
        cancelImg.layoutParams = cancelImgParams

        uiConfig.apply{
            setNavColor(ResourceUtils.getColorById(R.color.transparent))
            setNavText("")
            setNavReturnImgPath("umcsdk_return_bg")
            setLogoHidden(true)
            setNumberSize(17)
            // The Long literal is narrowed to Int, so its leading ff alpha byte lands in the sign
            // bit and gives an opaque color.
            setNumberColor(0xff333333.toInt())
            setLogBtnText("一键登录")
            setLogBtnTextSize(14)
            setLogBtnImgPath("umcsdk_login_btn_bg")
            setLogBtnHeight(43)
            setLogBtnWidth(263)

            setStatusBarColorWithNav(true)
            // The first two arguments are the leading sentence and the word placed between
            // agreements. The last two are empty.
            setPrivacyText("登录代表您已阅读并同意", "和", "", "")
            setAppPrivacyOne("示例应用《用户协议与隐私政策》", "https://www.app.example/Appv2/help/protocol")
            setUncheckedImgPath("umcsdk_uncheck_image")
            setCheckedImgPath("umcsdk_check_image")
            setPrivacyCheckboxSize(12)
            setPrivacyOffsetY(230)
            setPrivacyTextSize(12)
            // The first color is for the plain privacy text, the second for the agreement name.
            setAppPrivacyColor(Color.parseColor("#C0C1C9"), Color.parseColor("#F82B2A"))
            setSloganTextColor(Color.parseColor("#C0C1C9"))
            setSloganTextSize(12)
            setLogoOffsetY(46)
            setLogoImgPath("app_logo")
            setNumFieldOffsetY(numFieldOffsetY)
            setSloganOffsetY(sloganOffsetY)
            // Vertical order from the top: logo at 46, number at 120, slogan at 148, login button
            // at 220, privacy text at 230, and the privacy top offset at 280.
            setLogBtnOffsetY(220)
            setPrivacyTopOffsetY(280)
            setNumberSize(21)
            // The privacy checkbox starts unchecked.
            setPrivacyState(false)
            setPrivacyTextCenterGravity(true)
            setStatusBarDarkMode(true)
            setPrivacyStatusBarDarkMode(true)
            setPrivacyNavColor(ResourceUtils.getColorById(R.color.white))
            setPrivacyNavTitleTextColor(ResourceUtils.getColorById(R.color.color_black_333333))
            setPrivacyNavReturnBtn(cancelImg)
            setPrivacyStatusBarTransparent(true)


            //添加自定义控件
            addCustomView(other, false, null) // 登录标题
            addCustomView(linerLayout, false, null)
            addCustomView(code_tv1, false, null)
            addCustomView(qq_tv, false, null)
            addCustomView(wx_tv, false, null)
            addCustomView(code, false) { _, _ ->
                //验证码登录
                JVerificationInterface.dismissLoginAuthActivity()
                mContext.startActivity(Intent(mContext, LoginActivity::class.java))
            }
            addCustomView(qq, false) { _, _ ->
                SocialLoginManager.getInstance().login(mContext, LoginWay.QQLOGIN)
            }
            addCustomView(wx, false) { _, _ ->
                SocialLoginManager.getInstance().login(mContext, LoginWay.WXLOGIN)
            }
        }
        // A new config is returned on each call; nothing is cached in this object.
        return uiConfig.build()
    }

}
