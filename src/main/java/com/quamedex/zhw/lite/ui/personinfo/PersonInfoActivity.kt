/*
 * Shows the signed-in user's profile, read from AppUtils.sp, and lets the user change the avatar,
 * alias, sex and birthday. Avatar changes run camera or gallery, then PictureSelector's 200x200
 * circular crop, then uploadAvatar and vm.uploadImage, then vm.updateHeadPhoto, and finally save
 * the URL and post update_main_person_info. A birthday change first asks the server whether it is
 * allowed. The answer either updates at once or sends the user through RealNameVerifyActivity,
 * whose result code 1000 resumes the update. Alias and sex edits happen in dialogs that report
 * back through LiveEventBus keys observed in initEvent. Network calls raise loadingLiveData before
 * the request and clear it in the matching result handler.
 */
package com.quamedex.zhw.lite.ui.personinfo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.quamedex.zhw.lite.R
import com.quamedex.zhw.lite.base.BaseAppCompatActivity
import com.quamedex.zhw.lite.databinding.ActivityPersonInfoBinding
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.helper.ImageEngineProvider
import com.quamedex.zhw.lite.helper.LazyClickListener
import com.quamedex.zhw.lite.helper.ResourceUtils
import com.quamedex.zhw.lite.net.ApiResponse
import com.quamedex.zhw.lite.ui.main.PermissionDialog
import com.quamedex.zhw.lite.util.PriceSplitter
import com.quamedex.zhw.lite.widget.titilebar.TitleBarClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * onClick is routed explicitly to the LazyClickListener implementation of the interface, and row
 * taps are handled in onLazyClick.
 */
class PersonInfoActivity :
    BaseAppCompatActivity<ActivityPersonInfoBinding>(ActivityPersonInfoBinding::inflate),
    LazyClickListener {

    /**
     * Scoped to this activity by the viewModels delegate, so the same PersonInfoVM instance
     * survives configuration changes.
     */
    val vm: PersonInfoVM by viewModels()

    /**
     * 实名认证Launcher
     */
    val verifyActivityForResult =
        registerForActivityResult(
            ActivityResultContracts
                .StartActivityForResult()
        ) { result ->
            onVerifyResult(result)
        }

    /**
     * showUserInfo fills every field from saved preferences first; the two bus observers are bound
     * to this activity's lifecycle and stop delivering when it is destroyed.
     */
    override fun initEvent() {
        initTitleBar()
        showUserInfo()
        // The Boolean payload is ignored; the alias is re-read from preferences, so whoever posts
        // this key must store user_alias before posting. onHeadPhotoUpdated also posts this key,
        // which re-runs the alias refresh here.
        LiveEventBus.get("update_main_person_info", Boolean::class.java).observe(this) { isFresh ->
            onAliasUpdated(isFresh)
        }
        // The modify_sex payload is the display text itself, written straight into the view
        // without touching preferences.
        LiveEventBus.get("modify_sex", String::class.java).observe(this) { sex ->
            onSexChanged(sex)
        }
    }

    private fun onSexChanged(sex: String) {
        binding.tvSex.text = sex
    }

    override fun onClick(view: View?) {
        super<LazyClickListener>.onClick(view)
    }

    override fun onLazyClick(view: View?) {
        // A null view or an unlisted id matches no branch and the tap does nothing.
        when (view?.id) {
            R.id.rl_photo -> {
                showModifyHeadDialog()
            }
            R.id.rl_alias -> {
                val aliasDialog = AliasDialog()
                aliasDialog.showSafely(supportFragmentManager)
            }
            R.id.rl_sex -> {
                val sexSelectDialog = SexSelectDialog()
                sexSelectDialog.showSafely(supportFragmentManager)
            }
            R.id.rl_birthday -> {
                requestBirthdayVerify()
            }
        }
    }

    /**
     * 请求修改生日校验
     */
    private fun requestBirthdayVerify() {
        // The loading indicator stays up until onBirthdayVerifyResult clears it.
        loadingLiveData.value = true
        vm.checkBirthdayVerify(userToken).observe(this) {
            onBirthdayVerifyResult(it)
        }
    }

    /**
     * 校验生日结果
     */
    private fun onBirthdayVerifyResult(apiResponse: ApiResponse<*>?) {
        loadingLiveData.value = false
        // Statuses 1, 102 and 103 all show BirthDayVerifyDialog with the server message; any other
        // status, or a null response, only toasts the message.
        when (apiResponse?.status) {
            1, 102, 103 -> {
                val birthDayVerifyDialog =
                    BirthDayVerifyDialog.newInstance(apiResponse.status, apiResponse.message)
                birthDayVerifyDialog.showSafely(supportFragmentManager)
                // The listener is attached after showing and captures apiResponse, so the tap
                // re-checks the same status: 1 updates immediately, while 102 or 103 launches
                // real-name verification.
                birthDayVerifyDialog.setOnVerifyClickListener(object :
                    BirthDayVerifyDialog.OnVerifyClickListener {
                    override fun onClick() {
                        when (apiResponse.status) {
                            1 -> {
                                updateBirthday()
                            }
                            102, 103 -> {
                                // The outcome comes back through verifyActivityForResult into
                                // onVerifyResult.
                                verifyActivityForResult.launch(
                                    Intent(
                                        this@PersonInfoActivity,
                                        RealNameVerifyActivity::class.java
                                    )
                                )
                            }
                        }
                    }
                })
            }
            else -> {
                AppUtils.showToast(apiResponse?.message)
            }
        }
    }

    private fun onVerifyResult(result: ActivityResult) {
        when (result.resultCode) {
            // Only result code 1000 continues to updateBirthday; RESULT_CANCELED (0) from a back
            // press, or any other code, is ignored.
            1000 -> {
                updateBirthday()
            }
        }
    }

    /**
     * 更新生日
     */
    private fun updateBirthday() {
        // The request carries no date, only the token, type 4 and sync_flag 1; the birthday shown
        // afterwards is whatever the response data contains.
        val map = HashMap<String, Any>()
        map["token"] = userToken
        map["type"] = 4
        map["sync_flag"] = 1
        loadingLiveData.value = true
        vm.updateUserInfo(map).observe(this) {
            onBirthdayUpdated(it)
        }
    }

    private fun onBirthdayUpdated(apiResponse: ApiResponse<*>?) {
        loadingLiveData.value = false
        when (apiResponse?.status) {
            1 -> {
                AppUtils.showToast("生日更新成功")
                // The displayed text and the saved user_birthday preference are both the string
                // form of apiResponse.data, keeping the screen and later showUserInfo calls in
                // step.
                binding.tvBirthday.setText("${apiResponse.data}")
                AppUtils.sp.putString("user_birthday", "${apiResponse.data}")
            }
            else -> {
                AppUtils.showToast(apiResponse!!.message)
            }
        }
    }

    /**
     * 显示Dialog
     */
    private fun showModifyHeadDialog() {
        // The dialog is shown before its listener is set; its two callbacks pick the image source.
        val modifyHeadDialog = ModifyHeadDialog()
        modifyHeadDialog.showSafely(supportFragmentManager)
        modifyHeadDialog.setOnHeadModifyListener(object : ModifyHeadDialog.OnHeadModifyListener {
            override fun openCamera() {
                checkCameraPermission()
            }

            override fun openGallery() {
                // Gallery picking allows one image, excludes GIFs and applies the same circular
                // 200x200 crop as openCamera2.
                PictureSelector.create(this@PersonInfoActivity)
                    .openGallery(
                        PictureMimeType.ofImage()
                    )
                    .isWeChatStyle(true)
                    .maxSelectNum(1)
                    .setPictureWindowAnimationStyle(
                        PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(
                            R.anim.picture_anim_up_in, R.anim.picture_anim_down_out
                        )
                    )
                    .isGif(false)
                    .imageEngine(ImageEngineProvider.imageEngine)
                    .isEnableCrop(true) // 是否裁剪
                    .circleDimmedLayer(true) // 裁剪是否圆形
                    .showCropGrid(false) // 是否显示裁剪网格
                    .showCropFrame(false) // 是否显示裁剪框
                    .cropImageWideHigh(200, 200)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: List<LocalMedia>?) {
                            // Acts only when exactly one item comes back; a null or empty list, as
                            // well as cancelling, leaves the avatar unchanged.
                            if (!result.isNullOrEmpty() && result.size == 1) {
                                val localMedia = result[0]
                                var cutPath = localMedia.cutPath
                                // Falls back to the original path when the crop produced no
                                // cutPath, so an uncropped image is uploaded as-is.
                                cutPath = if (cutPath.isNullOrEmpty()) {
                                    localMedia.path
                                } else {
                                    localMedia.cutPath
                                }
                                uploadAvatar(File(cutPath))
                            }
                        }

                        override fun onCancel() {

                        }
                    })
            }
        })
    }

    /**
     * Check Camera permission
     */
    private fun checkCameraPermission() {
        // Below API 23 (M) permissions are granted at install time, so the camera opens without a
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                openCamera2()
            } else {
                // When the permission is missing, an explanation dialog is shown first; the system
                // request is made only after the user confirms it.
                val permissionDialog =
                    PermissionDialog.newInstance(ResourceUtils.getString(this, R.string.permission_dialog_camera))
                permissionDialog.setOnPermissionListener(object :
                    PermissionDialog.OnPermissionListener {
                    override fun onConfirm() {
                        PermissionHelper.requestCameraPermission(this@PersonInfoActivity)
                    }
                })
                permissionDialog.showSafely(supportFragmentManager)
            }
        } else {
            openCamera2()
        }
    }

    /**
     * Opens the camera directly, the same step checkCameraPermission takes once the permission is
     * already granted.
     */
    fun needCameraPermission() {
        openCamera2()
    }

    fun cameraPermissionDenied() {

    }

    /**
     * Shows the camera permission text and sends the user to this app's system settings page to
     * grant it there.
     */
    fun showNeverAskAgain() {
        AppUtils.showToast(ResourceUtils.getString(this, R.string.permission_dialog_camera))
        AppUtils.goToAppSettings(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code and grant results go to PermissionHelper together with this activity,
        // so it can act on the outcome.
        PermissionHelper.handleRequestResult(this, requestCode, grantResults)
    }

    /**
     * Open camera.
     */
    private fun openCamera2() {
        // Capture uses the same crop settings as the gallery path, and its result is handled
        // identically.
        PictureSelector.create(this@PersonInfoActivity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(ImageEngineProvider.imageEngine)
            .isEnableCrop(true) // 是否裁剪
            .circleDimmedLayer(true) // 裁剪是否圆形
            .showCropGrid(false) // 是否显示裁剪网格
            .showCropFrame(false) // 是否显示裁剪框
            .cropImageWideHigh(200, 200)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>?) {
                    if (!result.isNullOrEmpty() && result.size == 1) {
                        val localMedia = result[0]
                        var cutPath = localMedia.cutPath
                        cutPath = if (cutPath.isNullOrEmpty()) {
                            localMedia.path
                        } else {
                            localMedia.cutPath
                        }
                        uploadAvatar(File(cutPath))
                    }
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * 上传头像
     */
    private fun uploadAvatar(file: File) {
        // The part is always named avatartemp0_jpg and typed image/jpg, whatever the picked file's
        // real format or name.
        val requestBody =
            file.asRequestBody("image/jpg".toMediaTypeOrNull())
        val multipartBodyPart =
            MultipartBody.Part.createFormData("avatartemp0_jpg", file.name, requestBody)
        vm.uploadImage(multipartBodyPart).observe(this) {
            onAvatarUploaded(it)
        }
    }

    private fun onAvatarUploaded(apiResponse: ApiResponse<*>) {
        // The upload response data is treated as a list of URLs, and only the first is used.
        if (apiResponse.isSuccess) {//解析上传头像返回的地址
            // String interpolation turns a null list or a null first element into the text "null",
            // which is then sent on as the URL.
            val headPhotoUrl = "${(apiResponse.data as List<String?>?)?.get(0)}"
            // A second request attaches the uploaded URL to the profile, and the URL is saved
            // locally only after this request succeeds.
            vm.updateHeadPhoto(userToken, headPhotoUrl).observe(this) {
                onHeadPhotoUpdated(headPhotoUrl, it)
            }
        } else {
            AppUtils.showToast(apiResponse.message)
        }
    }

    private fun onHeadPhotoUpdated(headPhotoUrl: String, apiResponse: ApiResponse<*>?) {
        when (apiResponse?.status) {
            1 -> {
                AppUtils.showToast("修改成功")
                AppUtils.sp.putString("user_photo_img", headPhotoUrl)
                // Notifies other observers that profile data changed; this activity's own observer
                // also receives it and re-reads the alias.
                LiveEventBus.get<Boolean>("update_main_person_info").post(true)
                Glide.with(this)
                    .load(headPhotoUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .placeholder(R.drawable.icon_default_head)
                    .into(binding.ivHead)
            }
            else -> {
                AppUtils.showToast(apiResponse?.message)
            }
        }
    }

    /**
     * 修改昵称成功，直接在当前界面显示修改后昵称。
     * @param isFresh Boolean
     */
    private fun onAliasUpdated(isFresh: Boolean) {
        // The stored value is cast to String, so a non-String value under user_alias would throw
        // here.
        val userAlias = AppUtils.sp.get("user_alias", "") as String
        binding.tvAlias.text = userAlias
    }


    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        binding.titleBar.setTitleBarClickListener(object : TitleBarClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    /**
     * 显示用户信息
     */
    private fun showUserInfo() {
        val userPhotoUrl = AppUtils.sp.get("user_photo_img", "") as String
        Glide.with(this)
            .load(userPhotoUrl)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .placeholder(R.drawable.icon_default_head)
            .into(binding.ivHead)
        // Preference values are interpolated into strings, so a non-String stored value still
        // displays through its toString.
        val userAlias = AppUtils.sp.get("user_alias", "")
        binding.tvAlias.text = "$userAlias"
        val userSex = AppUtils.sp.get("user_sex", "")
        binding.tvSex.text = "$userSex"
        val birthday = AppUtils.sp.get("user_birthday", "")
        binding.tvBirthday.text = "$birthday"
        val cardId = AppUtils.sp.get("user_card_id", "")
        binding.tvCardId.text = "$cardId"
        val userRealName = AppUtils.sp.get("user_real_name", "")
        // The real name is passed through PriceSplitter.maskName before display, never shown as
        // stored.
        binding.tvRealName.text = PriceSplitter.maskName("$userRealName")
        val userPhone = "${AppUtils.sp.get("user_phone", "")}"
        // An empty phone shows the fixed text 未绑定 instead of calling maskPhone.
        if (userPhone.isNotEmpty()) {
            binding.tvPhone.text = PriceSplitter.maskPhone("$userPhone")
        } else {
            binding.tvPhone.text = "未绑定"
        }
    }

}
