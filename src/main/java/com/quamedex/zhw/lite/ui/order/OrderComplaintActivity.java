/*
 * Shows an order's summary and its list of complaint types, and routes the chosen type to the next
 * step. initView copies the order's complaint types into tsList, and refreshViews renders them; a
 * tapped item goes through handleItemClick. By item value, that method shows a warning, offers a
 * repair, shows an FAQ dialog, sends a face-check request or opens the detail screen directly. For
 * items 18 and 29 the face-check reply decides between a recall through the view model and the
 * detail screen, and faceCheckItem holds the item until the later face-check result arrives. The
 * screen also closes itself when the order_recall_detail_state bus posts -100.
 */
package com.quamedex.zhw.lite.ui.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.adapter.ComplaintAdapter;
import com.quamedex.zhw.lite.base.BaseAppCompatActivity;
import com.quamedex.zhw.lite.databinding.ActivityOrderComplaintBinding;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.helper.ImageLoader;
import com.quamedex.zhw.lite.helper.ResourceUtils;
import com.quamedex.zhw.lite.net.ApiResponse;
import com.quamedex.zhw.lite.ui.main.CommonTipBtn2Dialog;
import com.quamedex.zhw.lite.ui.web.CustomerServiceActivity;
import com.quamedex.zhw.lite.util.SpanUtils;
import com.quamedex.zhw.lite.vo.FAQVO;
import com.quamedex.zhw.lite.vo.HzHelperInfoVO;
import com.quamedex.zhw.lite.vo.OrderTsLevel1VO;
import com.quamedex.zhw.lite.vo.OrderTsLevel2VO;
import com.quamedex.zhw.lite.vo.OrderVO;
import com.quamedex.zhw.lite.vo.QuickFaceVerifySwitchVO;
import com.quamedex.zhw.lite.widget.recyclerview.VerticalLineDecoration;
import com.quamedex.zhw.lite.widget.titilebar.TitleBarListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;

public final class OrderComplaintActivity extends BaseAppCompatActivity<ActivityOrderComplaintBinding> {

    /**
     * Created on the first getVm() call, in the store from ViewModelStoreProvider with the factory
     * from DefaultFactoryProvider, so configuration changes reuse the same OrderRecallVM.
     */
    private final Lazy vm$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(OrderRecallVM.class), new OrderComplaintActivity$ViewModelStoreProvider(this), new OrderComplaintActivity$DefaultFactoryProvider(this));
    /**
     * Resolved once, on the first getOrderVO() call, by OrderExtraReader with the key "order".
     * Every later call returns that same result, which may be null, so each reader here
     * null-checks it.
     */
    private final Lazy orderVOLazy = LazyKt.lazy(new OrderExtraReader(this, "order"));
    /**
     * Complaint groups taken from the order in initView; when null, refreshViews sets no layout
     * manager or adapter, so no list is shown.
     */
    private ArrayList<OrderTsLevel1VO> tsList;
    /**
     * The type waiting for a face check result; null when no check is pending.
     */
    private OrderTsLevel2VO faceCheckItem;

    public OrderComplaintActivity() {
        // Hands the base class the singleton inflater for ActivityOrderComplaintBinding.
        super(OrderComplaintActivity$BindingInflater.INSTANCE);
    }

    private final OrderVO getOrderVO() {
        return (OrderVO) this.orderVOLazy.getValue();
    }

    /**
     * Runs for the item that was pending when the face-check result arrived. A true result shows a
     * failure toast and stops; false opens the detail screen for that item.
     */
    private static final void onFaceCheckResult(OrderComplaintActivity orderComplaintActivity, OrderTsLevel2VO orderTsLevel2VO, Boolean bool) {
        Intrinsics.checkNotNullParameter(orderComplaintActivity, "orderComplaintActivity");
        Intrinsics.checkNotNullParameter(orderTsLevel2VO, "$selectedOrderTsLevel2VO");
        // A null result throws here rather than being read as false.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            AppUtils.showToast("投诉失败！系统检测账号未触发人脸");
        } else {
            orderComplaintActivity.openDetail(orderTsLevel2VO);
        }
    }

    // Asks the server whether a face verification is required before the complaint can be filed
    private final void requestFaceVerify(OrderTsLevel2VO orderTsLevel2VO) {
        // Stored before the request so the getFaceCheckResult observer in initEvent knows which
        // item to open.
        this.faceCheckItem = orderTsLevel2VO;
        String orderId = getOrderVO() == null ? null : getOrderVO().getId();
        // Throws if the order or its id is null, so no request is sent without an order id.
        Intrinsics.checkNotNull(orderId);
        // is_ts is sent as 1 on this path, and the response is handled by onVerifySwitchResponse
        // with the same item.
        this.getVm().faceCheck(MapsKt.hashMapOf(
                new Pair[]{TuplesKt.to("token", getUserToken()), TuplesKt.to("order_id", orderId), TuplesKt.to("is_ts", 1)}))
                .observe(this, apiResponse -> onVerifySwitchResponse(this, orderTsLevel2VO, (ApiResponse) apiResponse));
    }

    /**
     * Picks between a recall and the detail screen from the server reply. Example: a success with
     * switch 1 calls recall; switch 0, null data or a failed response all fall through to the
     * detail screen.
     */
    private static final void onVerifySwitchResponse(OrderComplaintActivity orderComplaintActivity, OrderTsLevel2VO orderTsLevel2VO, ApiResponse apiResponse) {
        Intrinsics.checkNotNullParameter(orderComplaintActivity, "orderComplaintActivity");
        Intrinsics.checkNotNullParameter(orderTsLevel2VO, "$selectedOrderTsLevel2VO");
        if (apiResponse.isSuccess()) {
            QuickFaceVerifySwitchVO quickFaceVerifySwitchVO = (QuickFaceVerifySwitchVO) apiResponse.getData();
            Integer valueOf = quickFaceVerifySwitchVO == null ? null : Integer.valueOf(quickFaceVerifySwitchVO.getSwitch());
            // orZero turns a null switch into 0, so missing data is treated like switch 0.
            if (AppUtils.orZero(valueOf) == 1) {
                QuickFaceVerifySwitchVO quickFaceVerifySwitchVO2 = (QuickFaceVerifySwitchVO) apiResponse.getData();
                // Every argument comes from the reply's data except the user token and the order's
                // zh. The method returns here, leaving faceCheckItem set for the face-check
                // result.
                orderComplaintActivity.getVm().recall(orderComplaintActivity.getUserToken(), quickFaceVerifySwitchVO2 == null ? null : quickFaceVerifySwitchVO2.getUrl(), orderComplaintActivity.getOrderVO() == null ? null : orderComplaintActivity.getOrderVO().getZh(), quickFaceVerifySwitchVO2 == null ? null : quickFaceVerifySwitchVO2.getHopetoken(), quickFaceVerifySwitchVO2 == null ? null : Integer.valueOf(quickFaceVerifySwitchVO2.getSwitch2()), quickFaceVerifySwitchVO2 == null ? null : quickFaceVerifySwitchVO2.getQuickToken(), quickFaceVerifySwitchVO2 == null ? null : Integer.valueOf(quickFaceVerifySwitchVO2.getChkId()));
                return;
            }
        }
        orderComplaintActivity.openDetail(orderTsLevel2VO);
    }

    /**
     * Chooses the next step for a tapped complaint type by its item value; a null item value
     * throws, since a String switch calls hashCode on it.
     */
    private final void handleItemClick(OrderTsLevel2VO orderTsLevel2VO) {
        String itemValue = orderTsLevel2VO.getItemValue();
        switch (itemValue) {
            // Values 18 and 29: when the order's helper info has helperBtn 1, a warning dialog
            // comes first. Otherwise the face-check request is sent directly, including when the
            // order or its helper info is null.
            case "18":
            case "29":
                OrderVO orderVO = getOrderVO();
                Integer helperBtn = null;
                if (orderVO != null) {
                    HzHelperInfoVO helperInfo = orderVO.getHelperInfo();
                    if (helperInfo != null) {
                        helperBtn = helperInfo.getHelperBtn();
                    }
                }
                if (AppUtils.orZero(helperBtn) == 1) {
                    CommonTipBtn2Dialog newInstance = CommonTipBtn2Dialog.Companion.newInstance();
                    newInstance.setTitleText("频繁撤单将会影响您的租号信用，如您租用的账号有问题，建议您先进行号主协助，协助期间不计入您的订单时长。");
                    // The confirm button goes on to the face-check request for the same item.
                    newInstance.setConfirmButton("继续撤单", new Function1<CommonTipBtn2Dialog, Unit>() {
                        @Override
                        public Unit invoke(CommonTipBtn2Dialog dialog) {
                            dialog.dismissSafely();
                            requestFaceVerify(orderTsLevel2VO);
                            return Unit.INSTANCE;
                        }
                    });
                    // The cancel button closes this screen instead of going on.
                    newInstance.setCancelButton("申请协助", new Function1<CommonTipBtn2Dialog, Unit>() {
                        @Override
                        public Unit invoke(CommonTipBtn2Dialog dialog) {
                            dialog.dismissSafely();
                            OrderComplaintActivity.this.finish();
                            return Unit.INSTANCE;
                        }
                    });
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    newInstance.showSafely(supportFragmentManager);
                    return;
                }
                requestFaceVerify(orderTsLevel2VO);
                return;
            case "2":
            case "5":
            case "9":
                // Guarded orders can be repaired directly for these complaint types
                if (getOrderVO() != null && getOrderVO().isGuard() == 1) {
                    String itemValue2 = orderTsLevel2VO.getItemValue();
                    String str = "";
                    // A one-character string hashes to its char code, so "2", "5" and "9" land on
                    // 50, 53 and 57, and the equals checks confirm the match. The outer case
                    // admits only these three values, so str always receives one of the three tip
                    // texts.
                    switch (itemValue2.hashCode()) {
                        case 50:
                            if (itemValue2.equals("2")) {
                                str = "若遇到账号密码错误问题，可提交修复。我们将为您更换新密码";
                                break;
                            }
                            break;
                        case 53:
                            if (itemValue2.equals("5")) {
                                str = "若遇到被挤号问题，可提交修复。我们将为您解决";
                                break;
                            }
                            break;
                        case 57:
                            if (itemValue2.equals("9")) {
                                str = "若遇到QQ账号冻结问题，可提交修复。我们将为您解除冻结";
                                break;
                            }
                            break;
                    }
                    RepairTipsDialog newInstance3 = RepairTipsDialog.Companion.newInstance(str);
                    newInstance3.setConfirmListener(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            handle();
                            return Unit.INSTANCE;
                        }

                        public final void handle() {
                            // Posts 200 on the bus this screen also observes. onRecallStateChanged
                            // ignores any value but -100, so this screen closes through the finish
                            // call below, not through the observer.
                            LiveEventBus.get("order_recall_detail_state").post(200);
                            OrderComplaintActivity.this.finish();
                        }
                    });
                    FragmentManager supportFragmentManager3 = getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager3, "supportFragmentManager");
                    newInstance3.showSafely(supportFragmentManager3);
                } else {
                    // Unguarded orders, or a null order, go straight to the detail screen.
                    openDetail(orderTsLevel2VO);
                }
                return;
            // Every other item value reaches the FAQ check below.
            default:
                break;
        }
        // z stays true when the item has no FAQ, or its content is null or empty. Example: content
        // "" opens the detail screen with no dialog.
        boolean z = true;
        FAQVO ts_faq = orderTsLevel2VO.getTs_faq();
        String content = ts_faq == null ? null : ts_faq.getContent();
        if (content != null && content.length() != 0) {
            z = false;
        }
        if (z) {
            openDetail(orderTsLevel2VO);
            return;
        }
        // With FAQ content present, the dialog's first callback opens the detail screen and its
        // second closes this screen.
        ComplaintDialog newInstance2 = ComplaintDialog.Companion.newInstance(orderTsLevel2VO);
        newInstance2.setCallBacks(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openDetail(orderTsLevel2VO);
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                handle();
                return Unit.INSTANCE;
            }

            public final void handle() {
                OrderComplaintActivity.this.finish();
            }
        });
        FragmentManager supportFragmentManager2 = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager2, "supportFragmentManager");
        newInstance2.showSafely(supportFragmentManager2);
    }

    private final void openDetail(OrderTsLevel2VO orderTsLevel2VO) {
        // The chosen type and the order, which may be null, go as extras under the keys
        // orderTsLevel2VO and orderVO; this screen is not finished and stays beneath the new one.
        Intent intent = new Intent(this, OrderComplaintDetailActivity.class);
        intent.putExtra("orderTsLevel2VO", orderTsLevel2VO);
        intent.putExtra("orderVO", getOrderVO());
        startActivity(intent);
    }

    private static final void onRecallStateChanged(OrderComplaintActivity orderComplaintActivity, Integer num) {
        Intrinsics.checkNotNullParameter(orderComplaintActivity, "orderComplaintActivity");
        // Only -100 finishes this screen. Null and every other value, such as the 200 from the
        // repair dialog, are ignored.
        if (num != null && num.intValue() == -100) {
            orderComplaintActivity.finish();
        }
    }

    @SuppressLint({"SetTextI18n"})
    private final void refreshViews() {
        CharSequence tsTips;
        if (getOrderVO() == null) {
            tsTips = null;
        } else {
            tsTips = getOrderVO().getTsTips();
        }
        // The tips row is hidden when the order is null or its tips are null or empty.
        if (tsTips == null || tsTips.length() == 0) {
            getBinding().tvTsTips.setVisibility(View.GONE);
        } else {
            getBinding().tvTsTips.setVisibility(View.VISIBLE);
            getBinding().tvTsTips.setText(getOrderVO() == null ? null : getOrderVO().getTsTips());
        }
        ImageView imageView = getBinding().ivGame;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivGame");
        ImageLoader.load(imageView, this, getOrderVO() == null ? null : getOrderVO().getImgurl(), 8);
        // The product name is parsed as HTML before display.
        getBinding().tvName.setText(Html.fromHtml(getOrderVO() == null ? null : getOrderVO().getPn()));
        TextView textView = getBinding().tvPrice;
        // Builds the price text from three appended parts: "¥", then the order's pmoney with size
        // 18 and bold set after it, then "/时" followed by a gray foreground color.
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("¥");
        String valueOf = String.valueOf(getOrderVO() == null ? null : getOrderVO().getPmoney());
        spanUtils.append(valueOf);
        spanUtils.setFontSize(18, true);
        spanUtils.setBold();
        spanUtils.append("/时");
        spanUtils.setForegroundColor(ResourceUtils.getColor(this, R.color.color_df_gray_level1));
        textView.setText(spanUtils.create());
        CharSequence free_fun_msg = getOrderVO() == null ? null : getOrderVO().getFree_fun_msg();
        if (free_fun_msg == null || free_fun_msg.length() == 0) {
            getBinding().tvFreeFunMsg.setVisibility(View.GONE);
        } else {
            getBinding().tvFreeFunMsg.setVisibility(View.VISIBLE);
            getBinding().tvFreeFunMsg.setText(getOrderVO() == null ? null : getOrderVO().getFree_fun_msg());
        }
        ArrayList<OrderTsLevel1VO> arrayList = this.tsList;
        // Called once, from initView; every call would add another VerticalLineDecoration to the
        // list.
        if (arrayList != null) {
            getBinding().rvComplaint.setLayoutManager(new LinearLayoutManager(this));
            getBinding().rvComplaint.addItemDecoration(new VerticalLineDecoration(ResourceUtils.getDimenPx(this, R.dimen.dp8)));
            // Each tapped second-level type is routed through handleItemClick.
            getBinding().rvComplaint.setAdapter(new ComplaintAdapter(arrayList, new Function1<OrderTsLevel2VO, Unit>() {
                @Override
                public Unit invoke(OrderTsLevel2VO selectedOrderTsLevel2VO) {
                    handleItemClick(selectedOrderTsLevel2VO);
                    return Unit.INSTANCE;
                }
            }));
        }
    }

    public final ArrayList<OrderTsLevel1VO> getTsList() {
        return this.tsList;
    }

    /**
     * The first call creates or fetches OrderRecallVM through vm$delegate; later calls return the
     * same instance.
     */
    public final OrderRecallVM getVm() {
        return (OrderRecallVM) this.vm$delegate.getValue();
    }

    @Override
    public void initEvent() {
        // The right icon opens customer service and the left one closes the screen; title clicks
        // do nothing.
        getBinding().titleBar.setRightIcon((int) R.drawable.icon_customer);
        getBinding().titleBar.setListener(new TitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                Intrinsics.checkNotNullParameter(view, "v");
                OrderComplaintActivity.this.finish();
            }

            @Override
            public void onRightClick(View view) {
                Intrinsics.checkNotNullParameter(view, "v");
                Intent intent = new Intent(OrderComplaintActivity.this, CustomerServiceActivity.class);
                OrderComplaintActivity.this.startActivity(intent);
            }

            @Override
            public void onTitleClick(View view) {
                Intrinsics.checkNotNullParameter(view, "v");
            }
        });
        // Integer.TYPE registers the observer for int values, and the observation is bound to this
        // activity's lifecycle.
        LiveEventBus.get("order_recall_detail_state", Integer.TYPE).observe(this, num -> onRecallStateChanged(this, num));
        // LiveData can deliver its last value again to a new or restarted observer. With no
        // pending item that value is dropped, and clearing faceCheckItem before handling keeps one
        // result from opening the detail screen twice.
        getVm().getFaceCheckResult().observe(this, bool -> {
            OrderTsLevel2VO item = this.faceCheckItem;
            if (item != null) {
                this.faceCheckItem = null;
                onFaceCheckResult(this, item, bool);
            }
        });
    }

    @Override
    protected void initView() {
        // tsList must be set before refreshViews, which builds the adapter from it.
        this.tsList = getOrderVO() == null ? null : getOrderVO().getTsTypeList();
        refreshViews();
    }

    @Override
    protected void overrideStatusBar(boolean z, boolean z2, int i) {
        // Ignores the caller's arguments and always passes false, true and the color_df_f4f6f9
        // color.
        super.overrideStatusBar(false, true, ResourceUtils.getColor(this, R.color.color_df_f4f6f9));
    }

    public final void setTsList(ArrayList<OrderTsLevel1VO> arrayList) {
        // Only replaces the field; the list on screen changes only when refreshViews runs again.
        this.tsList = arrayList;
    }
}
