package com.quamedex.zhw.lite.ui.detail

import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityAppraiseDetailBinding
import com.quamedex.zhw.lite.ui.detail.view.RentAppraiseWidget
import com.quamedex.zhw.lite.vo.RenterDetailVO

/**
 * All renters' appraisals of an account ("renterDetailVO"), with its tag summary.
 */
class AppraiseDetailActivity :
    BaseAppCompatActivity<ActivityAppraiseDetailBinding>(ActivityAppraiseDetailBinding::inflate) {

    override fun initView() {
        binding.header.tvTitle.text = "租号评价"
        val detail = intent.getSerializableExtra("renterDetailVO") as RenterDetailVO?
        binding.rentAppraise.setAppraiseData(true, detail?.appraiseList)
        binding.rentAppraise.setAppraiseTagData(detail?.markTagList)
        binding.rentAppraise.setOnAppraiseListener(object : RentAppraiseWidget.OnAppraiseListener {
            // A review carries no praise mark, so there is nothing to put first.
            override fun onFavorSort(favor: Boolean) {
            }

            /** On: newest first; off: the server's order. */
            override fun onTimeSort(time: Boolean) {
                val list = detail?.appraiseList.orEmpty()
                binding.rentAppraise.setAppraiseData(true, if (time) list.sortedByDescending { it.addTime } else list)
            }

            override fun onMoreClick() {
            }
        })
    }

    override fun initEvent() {
        binding.header.tvBack.setOnClickListener { finish() }
    }
}
