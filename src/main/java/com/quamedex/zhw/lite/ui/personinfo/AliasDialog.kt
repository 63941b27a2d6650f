/*
 * Edits the user's nickname. The field is pre-filled from the "user_alias" preference and checked
 * for length before anything is sent. The update goes through PersonInfoVM, and the loading
 * overlay stays up until the observed result arrives. On success the preference is written first
 * and the refresh event is posted after it, so listeners read the new value. On failure the server
 * message is shown and the dialog stays open for another try.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseDialogFragment
import com.quamedex.zhw.lite.databinding.DialogAliasBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 修改昵称: sends a profile update with type 1. On success the alias is stored under "user_alias" and
 * "update_main_person_info" is posted, so the person info and user center screens re-read it.
 */
class AliasDialog : BaseDialogFragment<DialogAliasBinding>(DialogAliasBinding::inflate) {

    val viewModel: PersonInfoVM by viewModels()

    override fun getThemeResId(): Int = R.style.popup_dialog_style

    override fun initView() {
        // An empty string is the default, so a user with no stored alias starts with a blank
        // field.
        binding.etAlias.setText(AppUtils.prefs().get("user_alias", "") as String)
        binding.btnCancel.setOnClickListener { dismiss() }
        // Trimming means input of only spaces becomes empty and fails the length check.
        binding.btnOk.setOnClickListener { submit(binding.etAlias.text.toString().trim()) }
    }

    override fun initEvent() {
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
    }

    private fun submit(alias: String) {
        // Length counts UTF-16 chars, so 16 Chinese characters pass and 17 fail, while an emoji
        // uses 2 of the 16.
        if (alias.isEmpty() || alias.length > 16) {
            AppUtils.showToast("昵称长度需为1-16个字符")
            return
        }
        val map = HashMap<String, Any>()
        map["token"] = userToken
        map["type"] = 1
        map["value"] = alias
        loadingLiveData.value = true
        viewModel.updateUserInfo(map).observe(viewLifecycleOwner) {
            loadingLiveData.value = false
            if (it.isSuccess) {
                AppUtils.showToast("昵称修改成功")
                // This must run before the post below, or subscribers that re-read "user_alias"
                // would get the old nickname.
                AppUtils.prefs().put("user_alias", alias)
                LiveEventBus.get<Boolean>("update_main_person_info").post(true)
                dismiss()
            } else {
                AppUtils.showToast(it.message)
            }
        }
    }
}
