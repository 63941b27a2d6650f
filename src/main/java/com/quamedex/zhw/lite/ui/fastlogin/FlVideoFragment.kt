/*
 * A lazily created page that plays one video from a URL passed in the arguments. Playback follows
 * the fragment lifecycle: it pauses on pause, resumes and restarts on resume, and the player is
 * released when the view is destroyed.
 */
package com.quamedex.zhw.lite.ui.fastlogin

import android.os.Bundle
import com.quamedex.zhw.lite.base.BaseLazyFragment
import com.quamedex.zhw.lite.databinding.FragmentFlVideoBinding
import com.quamedex.zhw.lite.widget.FLVideoController

class FlVideoFragment : BaseLazyFragment<FragmentFlVideoBinding>(FragmentFlVideoBinding::inflate) {

    companion object Factory {
        fun newInstance(videoUrl: String): FlVideoFragment {
            val bundle = Bundle()
            bundle.putString("url",videoUrl)
            val fragment = FlVideoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mBinding get() = binding

    override fun initEvent() {

    }

    override fun initViews() {
        // The cast fails if "url" is missing, so instances need to come from newInstance.
        val url = arguments?.getString("url") as String
        mBinding.videoView.setVideoController(FLVideoController(hostContext))
        mBinding.videoView.setUrl(url)
    }

    override fun onDestroyView() {
        // The player is released before the parent teardown, while the binding is still in use
        // here.
        mBinding.videoView.release()
        super.onDestroyView()
    }

    override fun onPause() {
        mBinding.videoView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mBinding.videoView.resume()
        mBinding.videoView.start()
    }

}
