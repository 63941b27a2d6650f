/*
 * Screen for filing a complaint against an order. It shows the order and the second-level
 * complaint type taken from intent extras, lets the user pick one third-level reason and one
 * screenshot, validates the form and submits it through OrderRecallVM. The order, the complaint
 * type and the view model are resolved lazily by the provider classes on first use. A picked image
 * is uploaded at once: its local path goes to selectImagePath for preview, and the server path
 * goes to uploadImgPath for the later submit. After a successful submit, events are posted and the
 * screen closes, possibly after opening a success screen or a recommendation dialog.
 */
package com.quamedex.zhw.lite.ui.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.adapter.ComplaintTypeAdapter;
import com.quamedex.zhw.lite.base.BaseAppCompatActivity;
import com.quamedex.zhw.lite.databinding.ActivityOrderComplaintDetailBinding;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.helper.EventTracker;
import com.quamedex.zhw.lite.helper.ImageBrowserLoader;
import com.quamedex.zhw.lite.helper.ImageEngineProvider;
import com.quamedex.zhw.lite.helper.ImageLoader;
import com.quamedex.zhw.lite.helper.ResourceUtils;
import com.quamedex.zhw.lite.net.ApiResponse;
import com.quamedex.zhw.lite.ui.web.CustomerServiceActivity;
import com.quamedex.zhw.lite.util.SpanUtils;
import com.quamedex.zhw.lite.vo.BaseOrderTsVO;
import com.quamedex.zhw.lite.vo.ComplaintResultVO;
import com.quamedex.zhw.lite.vo.HzHelperCancelRecommendVO;
import com.quamedex.zhw.lite.vo.OrderTsLevel2VO;
import com.quamedex.zhw.lite.vo.OrderTsLevel3VO;
import com.quamedex.zhw.lite.vo.OrderVO;
import com.quamedex.zhw.lite.vo.RecallInfoVO;
import com.quamedex.zhw.lite.widget.titilebar.TitleBarListener;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.noober.background.view.BLTextView;

import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 订单投诉详情
 */
public final class OrderComplaintDetailActivity extends BaseAppCompatActivity<ActivityOrderComplaintDetailBinding> {
    /**
     * Resolved on first getValue, after the activity has its intent; the constructor only stores
     * the providers.
     */
    private final Lazy viewModel$delegate;
    private final Lazy tsLevel2$delegate;
    private final Lazy orderVo$delegate;
    /**
     * Item value of the third-level reason last tapped. It is null until a tap, and when null or
     * empty it is left out of the submit parameters.
     */
    private String orderTsLevel3;
    /**
     * Server path returned by the image upload. Delete sets it to empty, and submit requires it
     * only while the upload block is visible.
     */
    private String uploadImgPath;
    /**
     * Local path of the picked image, the compressed one when available. When it is non-empty,
     * tapping the image opens a preview instead of the gallery.
     */
    private String selectImagePath;

    public OrderComplaintDetailActivity() {
        // The lazies below capture this activity; getVm, getOrderVO and getTsLevel2 all read
        // through them.
        super(InflateBindingFunction.INSTANCE);
        this.viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(OrderRecallVM.class), new ViewModelStoreProvider(this), new DefaultViewModelFactoryProvider(this));
        // These keys must match the extras put by the launching code; a missing extra makes the
        // matching getter return null.
        this.tsLevel2$delegate = LazyKt.lazy(new ExtraTsLevel2Provider(this, "orderTsLevel2VO"));
        this.orderVo$delegate = LazyKt.lazy(new ExtraOrderVoProvider(this, "orderVO"));
    }

    private final OrderVO getOrderVO() {
        return (OrderVO) this.orderVo$delegate.getValue();
    }

    public final OrderRecallVM getVm() {
        return (OrderRecallVM) this.viewModel$delegate.getValue();
    }

    private final OrderTsLevel2VO getTsLevel2() {
        return (OrderTsLevel2VO) this.tsLevel2$delegate.getValue();
    }

    @Override
    public void initEvent() {
        final ActivityOrderComplaintDetailBinding binding = getBinding();
        binding.titleBar.setRightIcon(R.drawable.icon_customer);
        binding.titleBar.setOnTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                OrderComplaintDetailActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                // The right title icon set above opens the customer service screen.
                OrderComplaintDetailActivity.this.startActivity(new Intent(OrderComplaintDetailActivity.this, CustomerServiceActivity.class));
            }
        });

        // Submit goes through SubmitClickAction, which validates the form before anything is sent.
        AppUtils.clickWithTrigger(binding.tvSubmit, new SubmitClickAction());

        binding.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens either the gallery or a preview, depending on whether selectImagePath is
                // set.
                onImageClick(OrderComplaintDetailActivity.this, view);
            }

        });

        binding.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both image paths and resets the preview and counter.
                onDeleteImageClick(OrderComplaintDetailActivity.this, view);
            }

        });
    }

    /**
     * Kotlin one-argument function for the submit click. invoke casts its argument to BLTextView,
     * runs onClick and always returns Unit.
     */
    final class SubmitClickAction extends Lambda implements Function1 {
        SubmitClickAction() {
            super(1);
        }

        /**
         * The checks run in this order and stop at the first failure with a toast: complaint type
         * present, non-blank content, a screenshot when the upload block is visible, and a
         * selected third-level item when the type has children.
         */
        public final void onClick(BLTextView it) {
            if (TextUtils.isEmpty(getBinding().tvComplaintType.getText().toString()) || getTsLevel2() == null) {
                AppUtils.showToast("请选择投诉类型");
                return;
            }
            // Content is trimmed first, so input made only of whitespace counts as empty.
            if (TextUtils.isEmpty(StringsKt.trim((CharSequence) getBinding().etContent.getText().toString()).toString())) {
                AppUtils.showToast("请填写投诉内容");
                return;
            }
            // The screenshot is required only when initView showed the upload block, which happens
            // when needShowImg is 1.
            if (getBinding().llUpload.getVisibility() == View.VISIBLE) {
                CharSequence charSequence = OrderComplaintDetailActivity.this.uploadImgPath;
                boolean noImage = false;
                if (charSequence == null || charSequence.length() == 0) {
                    noImage = true;
                }
                if (noImage) {
                    AppUtils.showToast("请上传游戏截图");
                    return;
                }
            }
            Collection children;
            if (getTsLevel2() == null) {
                children = null;
            } else {
                children = getTsLevel2().getChild();
            }
            // A null or empty child list skips the third-level check. For example, a type with
            // three children and none of them selected is rejected here.
            boolean noChildren = children == null || children.isEmpty();
            if (!noChildren) {
                // 有三级问题时必须至少选中一项
                boolean noneSelected = false;
                OrderTsLevel2VO level2 = getTsLevel2();
                if (level2 != null) {
                    ArrayList<OrderTsLevel3VO> childList = level2.getChild();
                    if (childList != null) {
                        List<OrderTsLevel3VO> selected = new ArrayList<>();
                        for (OrderTsLevel3VO item : childList) {
                            if (item.isSelected()) {
                                selected.add(item);
                            }
                        }

                        noneSelected = selected.size() == 0;
                    }
                }

                if (noneSelected) {
                    AppUtils.showToast("请选择具体问题描述");
                    return;
                }
            }
            submitComplaint();
        }

        @Override
        public Object invoke(Object p1) {
            onClick((BLTextView) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Builds the form map and sends it. Loading is shown until handleSubmitResult hides it.
     */
    private final void submitComplaint() {
        EventTracker.trackEvent("zhwlitecomplainasubmit");
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", getUserToken());
        OrderVO orderVO = getOrderVO();
        // The order id is mandatory: checkNotNull throws when the order or its id is null.
        Intrinsics.checkNotNull(orderVO == null ? null : orderVO.getId());
        params.put("orderId", orderVO.getId());


        OrderVO orderVO2 = getOrderVO();
        String tslb = orderVO2 == null ? null : orderVO2.getTslb();
        // lb takes the order's tslb when it is non-empty, and otherwise falls back to "1".
        if (!(tslb == null || tslb.length() == 0)) {
            OrderVO orderVO3 = getOrderVO();
            tslb = orderVO3 == null ? null : orderVO3.getTslb();
            Intrinsics.checkNotNull(tslb);
        } else {
            tslb = "1";
        }
        params.put("lb", tslb);

        BaseOrderTsVO tsLevel2 = getTsLevel2();
        String complainType = tsLevel2 == null ? null : tsLevel2.getItemValue();
        // The level-2 item value is sent as complainType and must be present.
        Intrinsics.checkNotNull(complainType);
        params.put("complainType", complainType);

        params.put("complainContent", StringsKt.trim((CharSequence) getBinding().etContent.getText().toString()).toString());
        params.put("free_fun_limit", 1);
        CharSequence charSequence = orderTsLevel3;
        boolean noImage = true;
        // complainTypeThird is added only after a third-level item has been tapped.
        boolean hasLevel3 = !(charSequence == null || charSequence.length() == 0);
        if (hasLevel3) {
            params.put("complainTypeThird", String.valueOf(orderTsLevel3));
        }
        CharSequence charSequence2 = uploadImgPath;
        if (charSequence2 != null && charSequence2.length() != 0) {
            noImage = false;
        }
        // imgUrls carries the uploaded server path, not the local file, and is omitted when no
        // upload has succeeded.
        if (!noImage) {
            String uploadImgPath = this.uploadImgPath;
            Intrinsics.checkNotNull(uploadImgPath);
            params.put("imgUrls", uploadImgPath);
        }
        getLoadingLiveData().setValue(Boolean.TRUE);
        // Observing with this activity as the lifecycle owner means LiveData stops delivering once
        // the activity is destroyed.
        getVm().submitComplaint(params).observe(this, new Observer<ApiResponse<ComplaintResultVO>>() {
            @Override
            public void onChanged(ApiResponse<ComplaintResultVO> response) {
                handleSubmitResult(OrderComplaintDetailActivity.this, response);
            }

        });
    }

    /**
     * Hides loading, then chooses one of three outcomes. Status 1 is success. Status 200714 shows
     * the msg from the result data. Any other status, or a null response, shows the response
     * message.
     */
    private static final void handleSubmitResult(OrderComplaintDetailActivity detailActivity, ApiResponse apiResponse) {
        detailActivity.getLoadingLiveData().setValue(Boolean.FALSE);
        Integer status = apiResponse == null ? null : apiResponse.getStatus();
        boolean failed = false;
        if (status == null || status.intValue() != 1) {
            failed = true;
        }
        if (failed) {
            if (status == null || status.intValue() != 200714) {
                AppUtils.showToast(apiResponse != null ? apiResponse.getMessage() : null);
                return;
            }
            ComplaintResultVO complaintResultVO = (ComplaintResultVO) apiResponse.getData();
            AppUtils.showToast(complaintResultVO != null ? complaintResultVO.getMsg() : null);
            return;
        }
        // Before navigating, other screens are notified through the LiveEventBus keys
        // order_state_change and order_recall_detail_state.
        AppUtils.showToast("投诉成功");
        LiveEventBus.get("order_state_change").post(Boolean.TRUE);
        LiveEventBus.get("order_recall_detail_state").post(-100);
        detailActivity.navigateAfterComplaint((ComplaintResultVO) apiResponse.getData());
    }

    /**
     * Item values 18, 29 and 3 skip this block and fall through to the recommendation request
     * below. Every other type finishes here, first opening OrderComplaintSuccessActivity when
     * recall_info exists with recall_code 0.
     */
    private final void navigateAfterComplaint(ComplaintResultVO complaintResultVO) {
        if (!Intrinsics.areEqual(getTsLevel2() == null ? null : getTsLevel2().getItemValue(), "18")) {
            BaseOrderTsVO tsVo2 = getTsLevel2();
            if (!Intrinsics.areEqual(tsVo2 == null ? null : tsVo2.getItemValue(), "29")) {
                BaseOrderTsVO tsVo3 = getTsLevel2();
                if (!Intrinsics.areEqual(tsVo3 == null ? null : tsVo3.getItemValue(), "18")) {
                    BaseOrderTsVO tsVo4 = getTsLevel2();
                    if (!Intrinsics.areEqual(tsVo4 == null ? null : tsVo4.getItemValue(), "3")) {
                        boolean recalled = false;
                        // The nested checks guard a null result or a null recall_info before
                        // recall_code is read.
                        if ((complaintResultVO == null ? null : complaintResultVO.getRecall_info()) != null) {
                            RecallInfoVO recallInfo = complaintResultVO.getRecall_info();


                            recalled = recallInfo != null && recallInfo.getRecall_code() == 0;
                        }
                        if (recalled) {
                            Intent intent = new Intent(this, OrderComplaintSuccessActivity.class);
                            Bundle bundle = new Bundle();
                            RecallInfoVO recallInfo = complaintResultVO.getRecall_info();
                            Intrinsics.checkNotNull(recallInfo);
                            int recall_type = recallInfo.getRecall_type();
                            // recall_type is always put in the bundle, while hb_info is added only
                            // when the recall info carries it.
                            bundle.putInt("recall_type", recall_type);
                            Object hb_info = complaintResultVO.getRecall_info();
                            if ((hb_info == null ? null : ((RecallInfoVO) hb_info).getHb_info()) != null) {
                                RecallInfoVO recallInfo2 = complaintResultVO.getRecall_info();
                                Intrinsics.checkNotNull(recallInfo2);
                                Serializable hb_info2 = recallInfo2.getHb_info();
                                bundle.putSerializable("hb_info", hb_info2);
                            }
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                        }
                        // finish runs whether or not the success screen was started.
                        finish();
                        return;
                    }
                }
            }
        }
        // 以上几种投诉类型先请求相似货架推荐
        getLoadingLiveData().postValue(Boolean.TRUE);
        // Recommendations are requested for the same order id that was sent with the complaint.
        OrderRecallVM vm = getVm();
        OrderVO orderVO = getOrderVO();
        String id = orderVO == null ? null : orderVO.getId();
        Intrinsics.checkNotNull(id);
        vm.getCancelRecommend(id).observe(this, new Observer<ApiResponse<HzHelperCancelRecommendVO>>() {
            @Override
            public void onChanged(ApiResponse<HzHelperCancelRecommendVO> apiResponse) {
                handleRecommendResult(OrderComplaintDetailActivity.this, apiResponse);
            }

        });
    }

    /**
     * Hides loading. A successful response with a non-empty list shows OrderPreFailRecommendDialog
     * and leaves finishing to the dialog's close listener. Any other response finishes the screen
     * at once.
     */
    private static final void handleRecommendResult(OrderComplaintDetailActivity detailActivity, ApiResponse apiResponse) {
        detailActivity.getLoadingLiveData().postValue(Boolean.FALSE);
        if (apiResponse.isSuccess()) {
            HzHelperCancelRecommendVO data = apiResponse == null ? null : (HzHelperCancelRecommendVO) apiResponse.getData();
            Collection recommendList = data == null ? null : data.getList();

            if (!(recommendList == null || recommendList.isEmpty())) {
                OrderPreFailRecommendDialog.Factory factory = OrderPreFailRecommendDialog.Factory;
                OrderVO orderVO = detailActivity.getOrderVO();
                String id = orderVO == null ? null : orderVO.getId();
                Intrinsics.checkNotNull(id);
                String title = "为您推荐以下优质相似货架";
                HzHelperCancelRecommendVO recommendData = (HzHelperCancelRecommendVO) apiResponse.getData();
                OrderPreFailRecommendDialog dialog = factory.newInstance(title, id, recommendData != null ? recommendData.getList() : null);
                // Finishing is deferred until the dialog closes, so the dialog has this activity
                // underneath while it is open.
                dialog.setOnCloseListener(new FinishActivityAction(detailActivity));
                FragmentManager supportFragmentManager = detailActivity.getSupportFragmentManager();
                dialog.show(supportFragmentManager);
                return;
            }
        }
        detailActivity.finish();
    }

    /**
     * Fills the header from the order and configures the complaint sections. Tips are shown only
     * when non-empty, the game image gets an 8 corner radius, the name is parsed as HTML, and the
     * price text joins "¥", pmoney and "/时".
     */
    @Override
    protected void initView() {
        final ActivityOrderComplaintDetailBinding binding = getBinding();
        OrderVO orderVO = getOrderVO();
        CharSequence tsTips = orderVO == null ? null : orderVO.getTsTips();
        if (tsTips == null || tsTips.length() == 0) {
            binding.tvTips.setVisibility(View.GONE);
        } else {
            binding.tvTips.setVisibility(View.VISIBLE);

            TextView textView = binding.tvTips;
            OrderVO orderVO2 = getOrderVO();
            CharSequence tsTips2 = orderVO2 == null ? null : orderVO2.getTsTips();
            textView.setText(tsTips2);
        }

        ImageView imageView = binding.ivGame;
        OrderVO orderVO3 = getOrderVO();
        String imgurl = orderVO3 == null ? null : orderVO3.getImgurl();

        ImageLoader.loadRoundImage(imageView, this, imgurl, 8);
        TextView textView2 = binding.tvGameName;
        OrderVO orderVO4 = getOrderVO();
        String pn = orderVO4 == null ? null : orderVO4.getPn();


        // pn goes through Html.fromHtml, so markup in the name is rendered rather than shown as
        // text.
        textView2.setText(Html.fromHtml(pn));
        TextView textView3 = binding.tvPrice;
        SpanUtils spannableStringBuilder = new SpanUtils();
        spannableStringBuilder.append("¥");
        OrderVO orderVO5 = getOrderVO();
        spannableStringBuilder.append(String.valueOf(orderVO5 == null ? null : orderVO5.getPmoney()));

        spannableStringBuilder.setFontSize(18, true);
        spannableStringBuilder.setBold();
        spannableStringBuilder.append("/时");
        spannableStringBuilder.setForegroundColor(ResourceUtils.getColor(this, R.color.color_df_gray_level1));


        textView3.setText(spannableStringBuilder.create());
        // SubmitClickAction reads this text back to check that a complaint type is present.
        binding.tvComplaintType.setText(getTsLevel2() == null ? null : getTsLevel2().getItemName());
        OrderTsLevel2VO level2 = getTsLevel2();
        ArrayList<OrderTsLevel3VO> child = level2 == null ? null : level2.getChild();
        Unit unit = null;

        // There are three cases. A null child list hides the level-3 block, an empty list also
        // hides it, and a non-empty list shows it as a wrapping chip list.
        if (child != null) {
            getBinding().llLevel3.setVisibility(View.VISIBLE);
            if (!child.isEmpty()) {
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
                // 0 is the flexbox flex-start value, so chips are packed from the start of each
                // line.
                flexboxLayoutManager.setJustifyContent(0);
                getBinding().rvLevel3.setLayoutManager(flexboxLayoutManager);
                ComplaintTypeAdapter adapter = new ComplaintTypeAdapter(child);
                getBinding().rvLevel3.setAdapter(adapter);

                // Child-view clicks go to onLevel3ItemClick with the same list the adapter
                // displays.
                adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> onLevel3ItemClick(OrderComplaintDetailActivity.this, child, baseQuickAdapter, view, position));

            } else {
                binding.llLevel3.setVisibility(View.GONE);
            }
            unit = Unit.INSTANCE;
        }

        // unit stays null only when the child list was null.
        if (unit == null) {
            binding.llLevel3.setVisibility(View.GONE);
        }
        OrderTsLevel2VO imgLevel2 = getTsLevel2();


        // needShowImg of 1 shows the upload block, which also makes a screenshot mandatory at
        // submit.
        boolean showImg = imgLevel2 != null && imgLevel2.getNeedShowImg() == 1;

        if (showImg) {
            binding.llUpload.setVisibility(View.VISIBLE);
        } else {
            binding.llUpload.setVisibility(View.GONE);
        }

    }

    /**
     * Single choice: stores the tapped item's value, then marks only that index selected in the
     * level-2 child list. For example, tapping position 2 of four items clears 0, 1 and 3 and sets
     * 2, which is what the submit check looks for.
     */
    private static final void onLevel3ItemClick(OrderComplaintDetailActivity detailActivity, ArrayList arrayList, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        detailActivity.orderTsLevel3 = ((OrderTsLevel3VO) arrayList.get(position)).getItemValue();
        OrderTsLevel2VO level2 = detailActivity.getTsLevel2();
        List<OrderTsLevel3VO> children = level2 == null ? null : level2.getChild();
        if (children == null) {
            return;
        }
        int i = 0;
        for (Object obj : children) {
            int next = i + 1;
            // i can only go negative if the counter overflows past Integer.MAX_VALUE, and in that
            // case an exception is thrown.
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ((OrderTsLevel3VO) obj).setSelected(i == position);
            baseQuickAdapter.notifyDataSetChanged();
            i = next;
        }
    }

    /**
     * With no local image, opens a single-image gallery picker with compression on and GIFs off,
     * then uploads the pick right away. With an image already picked, opens a full-screen portrait
     * preview of it from the image view.
     */
    private static final void onImageClick(OrderComplaintDetailActivity detailActivity, View view) {
        CharSequence charSequence = detailActivity.selectImagePath;
        boolean hasImage = true;
        if (charSequence == null || charSequence.length() == 0) {
            hasImage = false;
        }
        if (!hasImage) {
            PictureSelector.create(detailActivity).openGallery(PictureMimeType.ofImage()).isWeChatStyle(true).isCompress(true).maxSelectNum(1).setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)).isGif(false).imageEngine(ImageEngineProvider.INSTANCE.getImageEngine()).forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onCancel() {
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onResult(List<LocalMedia> list) {
                    if (list != null) {
                        OrderComplaintDetailActivity activity = detailActivity;
                        // Only a list of exactly one item is handled, matching the maxSelectNum(1)
                        // limit set on the picker.
                        if (!list.isEmpty() && list.size() == 1) {
                            String realPath;
                            activity.getBinding().tvUploadTip.setText("请上传投诉原因截图（" + list.size() + "/1）");
                            LocalMedia localMedia = list.get(0);
                            CharSequence compressPath = localMedia.getCompressPath();
                            // The compressed file is preferred, falling back to the original path
                            // when no compressed path was produced.
                            boolean noCompressPath = compressPath == null || compressPath.length() == 0;
                            if (!noCompressPath) {
                                realPath = localMedia.getCompressPath();
                            } else {
                                realPath = localMedia.getPath();
                            }
                            activity.getBinding().ivDelete.setVisibility(View.VISIBLE);
                            // selectImagePath is set before the upload, so later taps preview the
                            // image whatever the upload's outcome.
                            activity.setSelectImagePath(realPath);
                            File file = new File(realPath);
                            // Glide loading is skipped once the activity is destroyed; the upload
                            // still starts.
                            if (!activity.isDestroyed()) {


                                ((RequestBuilder) Glide.with(activity).load(file).transform(new RoundedCorners(ResourceUtils.dp2px(activity, 8.0f)))).into(activity.getBinding().ivImage);
                            }



                            // Sent as multipart field "image" with the file's own name and an
                            // image/png media type.
                            RequestBody create = RequestBody.Companion.create(file, MediaType.Companion.parse("image/png"));
                            MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("image", file.getName(), create);
                            activity.getLoadingLiveData().setValue(Boolean.TRUE);
                            activity.getVm().uploadImage(part).observe(activity, response -> handleUploadResult(activity, response));
                        }
                    }
                }

                // Hides loading. On status 1 the first entry of the returned list becomes
                // uploadImgPath, which submit later sends as imgUrls. Any other status only shows
                // the message, leaving uploadImgPath as it was.
                private void handleUploadResult(OrderComplaintDetailActivity activity, final ApiResponse apiResponse) {
                    activity.getLoadingLiveData().setValue(Boolean.FALSE);
                    Integer value = apiResponse == null ? null : apiResponse.getStatus();
                    if (value == null || value.intValue() != 1) {
                        AppUtils.showToast(apiResponse == null ? null : apiResponse.getMessage());
                        return;
                    }
                    AppUtils.showToast("上传成功");
                    Object data = apiResponse.getData();
                    Intrinsics.checkNotNull(data);
                    activity.setUploadImgPath((String) ((List) data).get(0));
                }

            });
            return;
        }
        MNImageBrowser instance = MNImageBrowser.with(detailActivity);
        // Single image, so the browser starts at index 0 and its indicator is hidden.
        instance.setCurrentPosition(0);

        instance.setImageEngine(new ImageBrowserLoader());
        instance.setImageUrl(detailActivity.selectImagePath);

        instance.setFullScreenMode(true);
        instance.setScreenOrientationType(com.maning.imagebrowserlibrary.model.ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait);
        instance.setIndicatorHide(true);

        instance.setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress);

        instance.show(detailActivity.getBinding().ivImage);
    }

    private static final void onDeleteImageClick(OrderComplaintDetailActivity detailActivity, View view) {
        // Restores the add placeholder and the 0/1 counter. Emptying selectImagePath makes the
        // next tap open the gallery again, and emptying uploadImgPath makes submit ask for a
        // screenshot again while the upload block is visible.
        detailActivity.getBinding().ivImage.setImageResource(R.drawable.icon_img_add);
        detailActivity.getBinding().ivDelete.setVisibility(View.GONE);
        detailActivity.uploadImgPath = "";
        detailActivity.selectImagePath = "";
        detailActivity.getBinding().tvUploadTip.setText("请上传投诉原因截图（0/1）");
    }

    @Override
    protected void overrideStatusBar(boolean darkText, boolean fitSystem, int color) {
        // Ignores the caller's arguments and always passes false, true and the f4f6f9 color
        // resource to the base implementation.
        super.overrideStatusBar(false, true, ResourceUtils.getColor(this, R.color.color_df_f4f6f9));
    }

    public final String getOrderTsLevel3() {
        return this.orderTsLevel3;
    }

    public final void setOrderTsLevel3(String str) {
        this.orderTsLevel3 = str;
    }

    public final String getSelectImagePath() {
        return this.selectImagePath;
    }

    public final void setSelectImagePath(String str) {
        this.selectImagePath = str;
    }

    public final String getUploadImgPath() {
        return this.uploadImgPath;
    }

    public final void setUploadImgPath(String str) {
        this.uploadImgPath = str;
    }
}
