/*
 * Shows either a tap-to-log-in image (iv_nrp) or a remote banner (rl_bottom_ad) inside the
 * ll_root_view container at the bottom of the main screen, depending on login state. initView sets
 * the starting visibility from the stored login flag. initExtra wires the click handlers and two
 * LiveEventBus observers, "login_state" and "index_ad_bottom". These observers later switch the
 * same three views, so whichever event arrives last decides what is shown. A banner becomes
 * clickable only after its image has finished loading; a click then logs a statistics event and
 * opens the banner's url in a browser.
 */
package com.quamedex.zhw.pro.ui.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.baidu.mobstat.StatService
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quamedex.zhw.pro.RequestManagers as ImageLoader
import com.quamedex.zhw.pro.R
import com.quamedex.zhw.pro.base.BaseFragment
import com.quamedex.zhw.pro.login.StatEventIds
import com.quamedex.zhw.pro.ui.login.JVAuthActivity
import com.quamedex.zhw.pro.util.PhoneUtils
import com.quamedex.zhw.pro.vo.AdsDataVO
import com.jeremyliao.liveeventbus.LiveEventBus
import android.graphics.drawable.Drawable

class MainBottomAdFragment : BaseFragment() {


    override val layoutId: Int = R.layout.fragment_main_bottom_ad

    override fun initExtra() {
        // Only visible while logged out; tapping it starts JVAuthActivity.
        view!!.findViewById<ImageView>(R.id.iv_nrp).setOnClickListener { startActivity(Intent(mContext, JVAuthActivity::class.java)) }
        // Closing the banner keeps the container visible but does not restore iv_nrp, so after a
        // banner event the area stays empty until the login state changes.
        view!!.findViewById<ImageView>(R.id.iv_bottom_ad_close).setOnClickListener {
            view!!.findViewById<LinearLayout>(R.id.ll_root_view).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rl_bottom_ad).visibility = View.GONE
        }

        LiveEventBus.get("login_state", Boolean::class.java).observe(this, Observer { //登录状态变化时隐藏底部广告，已登录时隐藏整个视图
            // Both branches first discard any banner on screen; it reappears only on the next
            // "index_ad_bottom" event.
            view!!.findViewById<RelativeLayout>(R.id.rl_bottom_ad).visibility = View.GONE
            if (it) {
                view!!.findViewById<LinearLayout>(R.id.ll_root_view).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.iv_nrp).visibility = View.GONE
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_root_view).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.iv_nrp).visibility = View.VISIBLE
            }
        })
        // Each banner event shows the container and banner and hides iv_nrp, whatever the current
        // login state.
        LiveEventBus.get("index_ad_bottom", AdsDataVO::class.java).observe(this, Observer { adsDataVO ->
            view!!.findViewById<LinearLayout>(R.id.ll_root_view).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rl_bottom_ad).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_nrp).visibility = View.GONE
            // Loads img_path into iv_bottom_ad with a cross-fade; the listener only reacts to
            // success.
            ImageLoader.with(this).load(adsDataVO.img_path)
                .transition(DrawableTransitionOptions.withCrossFade())
                .addListener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The click handler is attached only once the image is ready, so a banner
                        // whose image fails to load gets no handler from this event.
                        view!!.findViewById<RelativeLayout>(R.id.rl_bottom_ad)
                            .setOnClickListener {
                                // The click is recorded with the label "success" before the url is
                                // opened.
                                StatService.onEvent(mContext, StatEventIds.BOTTOM_AD_CLICK.eventName, "success")
                                val parse = Uri.parse(adsDataVO.url)
                                PhoneUtils.openNetBrowserUseSuper(
                                    mContext,
                                    parse
                                )
                                // After opening the link, only the banner is hidden; the container
                                // stays visible.
                                view!!.findViewById<RelativeLayout>(R.id.rl_bottom_ad).visibility =
                                    View.GONE
                            }
                        // Returning false lets the load still place the drawable into the target
                        // view.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves the usual failure handling to the loader.
                        return false
                    }

                })
                .into(requireView().findViewById<ImageView>(R.id.iv_bottom_ad))
        })
    }

    override fun initView() {
        // The stored flag defaults to false, so a missing value is treated as logged out.
        if (userStorage.get("user_login_state", false) as Boolean) {
            view!!.findViewById<LinearLayout>(R.id.ll_root_view).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.iv_nrp).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_root_view).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_nrp).visibility = View.VISIBLE
            // While logged out, the banner starts hidden until a banner event arrives.
            view!!.findViewById<RelativeLayout>(R.id.rl_bottom_ad).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
