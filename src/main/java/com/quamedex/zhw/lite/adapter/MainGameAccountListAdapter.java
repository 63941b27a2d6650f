/*
 * Binds each rental account listing to one row of item_main_game_list for a
 * BaseQuickAdapter-driven RecyclerView with load-more support. All the work happens in convert,
 * which runs for every bound row and goes top to bottom: divider lines, cover and badges, title,
 * heat, behaviour label, attribute tag grid, platform and channel tag line, rent notes and flags,
 * and last the rent status and rent button. Rows are recycled, so most steps set both the shown
 * and the hidden state of their view instead of relying on layout defaults. Taps on ll_root and
 * tv_do_rent reach whatever child-click listener the owner sets on the adapter. Companion exposes
 * the colour constants to other code.
 */
package com.quamedex.zhw.lite.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quamedex.zhw.lite.helper.AppUtils;
import com.quamedex.zhw.lite.helper.BackgroundDrawables;
import com.quamedex.zhw.lite.helper.ImageLoader;
import com.quamedex.zhw.lite.helper.ResourceUtils;
import com.quamedex.zhw.lite.util.SpanUtils;
import com.quamedex.zhw.lite.vo.IndexChannelDiscountVO;
import com.quamedex.zhw.lite.vo.IndexGameItemAttr;
import com.quamedex.zhw.lite.vo.IndexGameListVO;
import com.quamedex.zhw.lite.vo.IndexListLabelVO;
import com.quamedex.zhw.lite.widget.span.CenteredImageSpan;
import com.quamedex.zhw.lite.widget.span.TagSpan;
import com.noober.background.drawable.DrawableCreator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 首页-相应游戏的租售账号列表 适配器
 */
public final class MainGameAccountListAdapter extends BaseQuickAdapter<IndexGameListVO, BaseViewHolder> implements LoadMoreModule {
    /**
     * Holds the getters for the colour constants; its constructor is private, so this field is the
     * only instance the shown code creates.
     */
    public static final Companion companion = new Companion();
    /**
     * Public colours come in Tint, Mid, Solid triples per hue and are passed to TagSpan in that
     * order for the platform, channel and auto-login tags; how TagSpan uses each one is defined
     * there.
     */
    public static final int tealTint = Color.parseColor("#0D00CDBA");
    public static final int tealMid = Color.parseColor("#4D04D7C8");
    public static final int tealSolid = Color.parseColor("#FF00CDBA");
    public static final int orangeTint = Color.parseColor("#0DFF8D03");
    public static final int orangeMid = Color.parseColor("#4DFF8D03");
    public static final int orangeSolid = Color.parseColor("#FFFF8D03");
    public static final int violetTint = Color.parseColor("#0DBB69FF");
    public static final int violetMid = Color.parseColor("#4DBB69FF");
    public static final int violetSolid = Color.parseColor("#FFBB69FF");
    public static final int blueTint = Color.parseColor("#0D39B3FF");
    public static final int blueMid = Color.parseColor("#4D39B3FF");
    public static final int blueSolid = Color.parseColor("#FF39B3FF");
    /**
     * Private colours pair a text colour with a pale fill for the behaviour label: orangeText with
     * paleYellow, redSolid with palePink, coralText with paleApricot, darkPurple with lavender.
     */
    private static final int redSolid = Color.parseColor("#F6194F");
    private static final int palePink = Color.parseColor("#FFECF1");
    private static final int orangeText = Color.parseColor("#FF7F03");
    private static final int paleYellow = Color.parseColor("#FFF3DE");
    private static final int coralText = Color.parseColor("#FF724D");
    private static final int paleApricot = Color.parseColor("#FFF2EC");
    private static final int darkPurple = Color.parseColor("#432381");
    private static final int lavender = Color.parseColor("#F2E9FF");

    /**
     * The given list becomes the adapter's data; registering both ids sends taps on the whole row
     * and on the rent button through the child-click listener.
     */
    public MainGameAccountListAdapter(ArrayList<IndexGameListVO> arrayList) {
        super(com.quamedex.zhw.lite.R.layout.item_main_game_list, arrayList);
        addChildClickViewIds(com.quamedex.zhw.lite.R.id.ll_root);
        addChildClickViewIds(com.quamedex.zhw.lite.R.id.tv_do_rent);
    }

    /**
     * 1-显示顶部分割线;2-显示底部分割线
     */
    private int lineStyle = 1;

    /**
     * Affects only rows bound afterwards; rows already on screen keep their dividers until
     * rebound, and convert handles only 1 and 2, so any other value changes neither line.
     */
    public final void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    /**
     * Delegates to the library's default LoadMoreModule implementation so the base adapter can
     * create its load-more module for this adapter.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return LoadMoreModule.DefaultImpls.addLoadMoreModule(this, adapter);
    }

    /**
     * Called by the base adapter for each visible position; everything it shows comes from the one
     * item passed in, plus lineStyle and the context.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, IndexGameListVO indexGameListVO) {
        String rankText;
        int style = this.lineStyle;
        if (style == 1) {
            baseViewHolder.setVisible(com.quamedex.zhw.lite.R.id.v_top_line, true);
            baseViewHolder.setGone(com.quamedex.zhw.lite.R.id.v_bottom_line, true);
        } else if (style == 2) {
            baseViewHolder.setVisible(com.quamedex.zhw.lite.R.id.v_bottom_line, true);
            baseViewHolder.setGone(com.quamedex.zhw.lite.R.id.v_top_line, true);
        }
        ImageLoader.loadImage((ImageView) baseViewHolder.getView(com.quamedex.zhw.lite.R.id.iv_home_list), getContext(), indexGameListVO.getImgurl(), 0);
        // The cloud badge needs quickLoginStyle to equal the string "1.4" exactly after
        // toSafeString, so "1.40" or "1.5" hides it.
        if (Intrinsics.areEqual(AppUtils.toSafeString(indexGameListVO.getQuickLoginStyle()), "1.4")) {
            baseViewHolder.setVisible(com.quamedex.zhw.lite.R.id.iv_cloud_sign, true);
        } else {
            baseViewHolder.setGone(com.quamedex.zhw.lite.R.id.iv_cloud_sign, true);
        }
        // A null or empty tips string hides the whole banner container; otherwise the text goes
        // into tv_hb_sign inside it.
        if (indexGameListVO.getTips() == null || indexGameListVO.getTips().length() == 0) {
            baseViewHolder.setGone(com.quamedex.zhw.lite.R.id.rl_hb_sign, true);
        } else {
            baseViewHolder.setVisible(com.quamedex.zhw.lite.R.id.rl_hb_sign, true);
            baseViewHolder.setText(com.quamedex.zhw.lite.R.id.tv_hb_sign, indexGameListVO.getTips());
        }
        SpanUtils spanUtils = new SpanUtils();
        // For premium items a single space is appended and the centred icon span is set on it, so
        // the icon takes the place of that space in front of the title.
        if (AppUtils.isTrue(indexGameListVO.getLocal_is_premium())) {
            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(ResourceUtils.getDrawable(getContext(), com.quamedex.zhw.lite.R.drawable.icon_list_premium_flag), 0, 5);
            spanUtils.append(" ");
            spanUtils.setSpans(centeredImageSpan);
        }
        spanUtils.append(indexGameListVO.getPn());
        baseViewHolder.setText(com.quamedex.zhw.lite.R.id.tv_rent_introduce, spanUtils.create()).setText(com.quamedex.zhw.lite.R.id.tv_rent_item_amount, indexGameListVO.getPmoney());
        // Recent heat wins when present; only an empty c_recent_rank falls back to c_rank, e.g.
        // recent empty and c_rank 120 gives "热度120".
        if (TextUtils.isEmpty(indexGameListVO.getC_recent_rank())) {
            rankText = "热度" + indexGameListVO.getC_rank();
        } else {
            rankText = Intrinsics.stringPlus("热度", indexGameListVO.getC_recent_rank());
        }
        baseViewHolder.setText(com.quamedex.zhw.lite.R.id.tv_rent_num, rankText);
        TextView textView = (TextView) baseViewHolder.getView(com.quamedex.zhw.lite.R.id.tv_user_tag2);
        IndexListLabelVO multiDimensionsLabelVO = indexGameListVO.getMultiDimensionsLabelVO();
        // Without a label object the behaviour tag is hidden; with one, behavior is converted by
        // toSafeString before matching.
        if (multiDimensionsLabelVO != null) {
            int horizontalPadding = ResourceUtils.getDimensionPixelSize(getContext(), com.quamedex.zhw.lite.R.dimen.dp3);
            String behavior = AppUtils.toSafeString(multiDimensionsLabelVO.getBehavior());
            // Clears any left icon a recycled row may still carry from the comma case, since only
            // that case sets one.
            textView.setCompoundDrawables(null, null, null, null);
            // Keywords are tested in this order and the first match wins, so a behaviour string
            // containing both 租过 and 收藏 gets the 租过 colours; no match hides the tag.
            if (StringsKt.contains(behavior, "租过", false)) {
                textView.setText(behavior);
                textView.setVisibility(0);
                textView.setTextColor(orangeText);
                textView.setBackground(new DrawableCreator.Builder().setCornersRadius(ResourceUtils.getDimension(getContext(), com.quamedex.zhw.lite.R.dimen.dp4)).setSolidColor(paleYellow).build());
                textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            } else if (StringsKt.contains(behavior, "收藏", false)) {
                textView.setText(behavior);
                textView.setVisibility(0);
                textView.setTextColor(redSolid);
                textView.setBackground(new DrawableCreator.Builder().setCornersRadius(ResourceUtils.getDimension(getContext(), com.quamedex.zhw.lite.R.dimen.dp4)).setSolidColor(palePink).build());
                textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            } else if (StringsKt.contains(behavior, "浏览", false)) {
                textView.setText(behavior);
                textView.setVisibility(0);
                textView.setTextColor(coralText);
                textView.setBackground(new DrawableCreator.Builder().setCornersRadius(ResourceUtils.getDimension(getContext(), com.quamedex.zhw.lite.R.dimen.dp4)).setSolidColor(paleApricot).build());
                textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            } else if (StringsKt.contains(behavior, ",", false)) {
                // Only the text before the first comma is shown, e.g. "a,b" shows "a"; the icon
                // gets explicit bounds because setCompoundDrawables draws nothing without them.
                textView.setText(StringsKt.split(behavior, new String[]{","}, false, 0).get(0));
                textView.setVisibility(0);
                Drawable topIcon = ResourceUtils.getDrawable(getContext(), com.quamedex.zhw.lite.R.drawable.icon_main_list_top);
                topIcon.setBounds(0, 0, topIcon.getMinimumWidth(), topIcon.getMinimumHeight());
                textView.setCompoundDrawables(topIcon, null, null, null);
                textView.setCompoundDrawablePadding(10);
                textView.setTextColor(darkPurple);
                textView.setBackground(new DrawableCreator.Builder().setCornersRadius(ResourceUtils.getDimension(getContext(), com.quamedex.zhw.lite.R.dimen.dp4)).setSolidColor(lavender).build());
                // Left padding is zero here so the icon sits at the tag's edge, while the other
                // cases pad both sides by dp3.
                textView.setPadding(0, 0, horizontalPadding, 0);
            } else {
                textView.setVisibility(8);
            }
        } else {
            textView.setVisibility(8);
        }
        // Tags come from the first non-empty source in the order act_tag, mainattrinfo, attrInfo;
        // lists are never merged, so a non-empty act_tag hides the other two entirely.
        ArrayList<IndexGameItemAttr> arrayList = new ArrayList<>();
        IndexListLabelVO multiDimensionsLabelVO2 = indexGameListVO.getMultiDimensionsLabelVO();
        Collection act_tag = multiDimensionsLabelVO2 == null ? null : multiDimensionsLabelVO2.getAct_tag();
        Collection mainattrinfo = indexGameListVO.getMainattrinfo();
        Collection attrInfo = indexGameListVO.getAttrInfo();
        if (!(act_tag == null || act_tag.isEmpty())) {
            arrayList.addAll(act_tag);
        } else if (!(mainattrinfo == null || mainattrinfo.isEmpty())) {
            arrayList.addAll(mainattrinfo);
        } else if (!(attrInfo == null || attrInfo.isEmpty())) {
            arrayList.addAll(attrInfo);
        }
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(com.quamedex.zhw.lite.R.id.rv_equip_tags);
        // A fresh three-column vertical grid and a fresh RentEquipmentTagAdapter are set on every
        // bind; with no tags the adapter is detached so the recycled grid shows nothing old.
        if (!arrayList.isEmpty()) {
            recyclerView.setVisibility(0);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, 1, false));
            recyclerView.setAdapter(new RentEquipmentTagAdapter(arrayList));
        } else {
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(8);
        }
        // Builds one span line with at most one platform tag (yx exactly "android" or "ios"), at
        // most one channel tag (QQ tested before 微信), then an auto-login tag when is_quick_login
        // is 1; each tag is padded with spaces and followed by a plain space, and none of them
        // leaves the text empty.
        SpanUtils spanUtils2 = new SpanUtils();
        if (Intrinsics.areEqual("android", indexGameListVO.getYx())) {
            spanUtils2.append(" 安卓 ");
            spanUtils2.setSpans(new TagSpan(getContext(), tealTint, tealMid, tealSolid));
            spanUtils2.append(" ");
        } else if (Intrinsics.areEqual("ios", indexGameListVO.getYx())) {
            spanUtils2.append(" iOS ");
            spanUtils2.setSpans(new TagSpan(getContext(), tealTint, tealMid, tealSolid));
            spanUtils2.append(" ");
        }
        if (StringsKt.contains(indexGameListVO.getGame_zone_name(), "QQ", false)) {
            spanUtils2.append(" QQ ");
            spanUtils2.setSpans(new TagSpan(getContext(), orangeTint, orangeMid, orangeSolid));
            spanUtils2.append(" ");
        } else if (StringsKt.contains(indexGameListVO.getGame_zone_name(), "微信", false)) {
            spanUtils2.append(" 微信 ");
            spanUtils2.setSpans(new TagSpan(getContext(), violetTint, violetMid, violetSolid));
            spanUtils2.append(" ");
        }
        if (indexGameListVO.is_quick_login() == 1) {
            spanUtils2.append(" 自动上号 ");
            spanUtils2.setSpans(new TagSpan(getContext(), blueTint, blueMid, blueSolid));
            spanUtils2.append(" ");
        }
        baseViewHolder.setText(com.quamedex.zhw.lite.R.id.tv_item_tag_info, spanUtils2.create());
        // A non-empty szq gets the suffix, e.g. "2" becomes "2小时起租"; an empty result hides the
        // view.
        String rentBaseText = !TextUtils.isEmpty(indexGameListVO.getSzq()) ? Intrinsics.stringPlus(indexGameListVO.getSzq(), "小时起租") : "";
        if (rentBaseText.length() > 0) {
            baseViewHolder.setVisible(com.quamedex.zhw.lite.R.id.tv_rent_base, true);
            baseViewHolder.setText(com.quamedex.zhw.lite.R.id.tv_rent_base, rentBaseText);
        } else {
            baseViewHolder.setGone(com.quamedex.zhw.lite.R.id.tv_rent_base, true);
        }
        // Null or empty remark hides tv_rent_give; otherwise the remark is shown as is.
        if (indexGameListVO.getRent_give_remark() == null || indexGameListVO.getRent_give_remark().length() == 0) {
            baseViewHolder.setGone(com.quamedex.zhw.lite.R.id.tv_rent_give, true);
        } else {
            baseViewHolder.setVisible(com.quamedex.zhw.lite.R.id.tv_rent_give, true);
            baseViewHolder.setText(com.quamedex.zhw.lite.R.id.tv_rent_give, indexGameListVO.getRent_give_remark());
        }
        // Both flags show only when the value is exactly 1; null or any other number hides them.
        Integer speedFlag = indexGameListVO.getSpeedFlag();
        if (speedFlag != null && AppUtils.orZero(speedFlag) == 1) {
            baseViewHolder.setVisible(com.quamedex.zhw.lite.R.id.tv_flag_es, true);
        } else {
            baseViewHolder.setGone(com.quamedex.zhw.lite.R.id.tv_flag_es, true);
        }
        Integer quickMainTainFlag = indexGameListVO.getQuickMainTainFlag();
        if (quickMainTainFlag != null && AppUtils.orZero(quickMainTainFlag) == 1) {
            baseViewHolder.setVisible(com.quamedex.zhw.lite.R.id.tv_flag_helper, true);
        } else {
            baseViewHolder.setGone(com.quamedex.zhw.lite.R.id.tv_flag_helper, true);
        }
        // discountHolder stays null when there is no channel discount, and the check after this
        // block then hides the label; a positive amount such as 1.5 gives "补贴1.5元/时", and a whole
        // amount such as 2 gives "补贴2.0元/时" because Double.toString keeps one decimal.
        IndexChannelDiscountVO channelDiscount = indexGameListVO.getChannelDiscount();
        BaseViewHolder discountHolder = null;
        if (channelDiscount != null) {
            if (channelDiscount.getAdd_discount() > 0.0d) {
                baseViewHolder.setVisible(com.quamedex.zhw.lite.R.id.tv_marking_discount, true);
                discountHolder = baseViewHolder.setText(com.quamedex.zhw.lite.R.id.tv_marking_discount, Intrinsics.stringPlus("补贴", Double.valueOf(channelDiscount.getAdd_discount())) + "元/时");
            } else {
                discountHolder = baseViewHolder.setGone(com.quamedex.zhw.lite.R.id.tv_marking_discount, true);
            }
        }
        if (null == discountHolder) {
            baseViewHolder.setGone(com.quamedex.zhw.lite.R.id.tv_marking_discount, true);
        }
        // A maintenance_status of 0 outranks the zt status and returns at once; in it the status
        // strip shows the maintenance icon and label and the button is hidden, styled gray and
        // disabled.
        TextView textView2 = (TextView) baseViewHolder.getView(com.quamedex.zhw.lite.R.id.tv_do_rent);
        if (indexGameListVO.getMaintenance_status() == 0) {
            baseViewHolder.getView(com.quamedex.zhw.lite.R.id.ll_rentout_status).setVisibility(0);
            baseViewHolder.setImageResource(com.quamedex.zhw.lite.R.id.accountRentStatusIcon, com.quamedex.zhw.lite.R.drawable.rent_ic_state_maintenance).setText(com.quamedex.zhw.lite.R.id.accountRentStatusLabel, com.quamedex.zhw.lite.R.string.rent_state_maintenance);
            textView2.setVisibility(8);
            textView2.setText(com.quamedex.zhw.lite.R.string.rent_state_maintenance);
            textView2.setBackground(BackgroundDrawables.disabledBackground(getContext()));
            textView2.setTextColor(ResourceUtils.getColor(getContext(), com.quamedex.zhw.lite.R.color.color_df_gray_disable_text));
            textView2.setEnabled(false);
            return;
        }
        // zt cases: -1 shows the removed strip, 0 hides the strip and shows an enabled normal
        // button, 1 shows the renting strip, and any other value hides the strip and shows the
        // normal text on a disabled gray button.
        int zt = indexGameListVO.getZt();
        if (zt == -1) {
            baseViewHolder.getView(com.quamedex.zhw.lite.R.id.ll_rentout_status).setVisibility(0);
            baseViewHolder.setImageResource(com.quamedex.zhw.lite.R.id.accountRentStatusIcon, com.quamedex.zhw.lite.R.drawable.rent_ic_state_removed).setText(com.quamedex.zhw.lite.R.id.accountRentStatusLabel, com.quamedex.zhw.lite.R.string.rent_state_removed);
            textView2.setVisibility(8);
            textView2.setText(com.quamedex.zhw.lite.R.string.rent_state_removed);
            textView2.setBackground(BackgroundDrawables.disabledBackground(getContext()));
            textView2.setTextColor(ResourceUtils.getColor(getContext(), com.quamedex.zhw.lite.R.color.color_df_gray_disable_text));
            textView2.setEnabled(false);
        } else if (zt == 0) {
            baseViewHolder.getView(com.quamedex.zhw.lite.R.id.ll_rentout_status).setVisibility(8);
            // Recall-recommend rows never show the rent button in the normal or other-value cases.
            if (indexGameListVO.isRecallRecommend()) {
                textView2.setVisibility(8);
            } else {
                textView2.setVisibility(0);
                textView2.setText(com.quamedex.zhw.lite.R.string.rent_state_normal);
                textView2.setBackground(BackgroundDrawables.normalBackground(getContext()));
                textView2.setTextColor(ResourceUtils.getColor(getContext(), com.quamedex.zhw.lite.R.color.color_df_white));
                textView2.setEnabled(true);
            }
        } else if (zt != 1) {
            baseViewHolder.getView(com.quamedex.zhw.lite.R.id.ll_rentout_status).setVisibility(8);
            if (indexGameListVO.isRecallRecommend()) {
                textView2.setVisibility(8);
            } else {
                textView2.setVisibility(0);
                textView2.setText(com.quamedex.zhw.lite.R.string.rent_state_normal);
                textView2.setBackground(BackgroundDrawables.disabledBackground(getContext()));
                textView2.setTextColor(ResourceUtils.getColor(getContext(), com.quamedex.zhw.lite.R.color.color_df_gray_disable_text));
                textView2.setEnabled(false);
            }
        } else {
            baseViewHolder.getView(com.quamedex.zhw.lite.R.id.ll_rentout_status).setVisibility(0);
            baseViewHolder.setImageResource(com.quamedex.zhw.lite.R.id.accountRentStatusIcon, com.quamedex.zhw.lite.R.drawable.rent_ic_state_renting).setText(com.quamedex.zhw.lite.R.id.accountRentStatusLabel, com.quamedex.zhw.lite.R.string.rent_state_renting);
            // Only when both the platform and the item allow booking is the reserved text used,
            // for the button and the strip label alike; otherwise both read renting.
            if (indexGameListVO.getPlatformBespeakAllow() == 1 && indexGameListVO.getBespeak_allow() == 1) {
                textView2.setText(com.quamedex.zhw.lite.R.string.rent_state_reserved);
                baseViewHolder.setText(com.quamedex.zhw.lite.R.id.accountRentStatusLabel, com.quamedex.zhw.lite.R.string.rent_state_reserved);
            } else {
                textView2.setText(com.quamedex.zhw.lite.R.string.rent_state_renting);
                baseViewHolder.setText(com.quamedex.zhw.lite.R.id.accountRentStatusLabel, com.quamedex.zhw.lite.R.string.rent_state_renting);
            }
            // The button is hidden here but still gets the renting background, white text and
            // disabled state, so a recycled row never keeps an enabled rent button.
            textView2.setVisibility(8);
            textView2.setBackground(BackgroundDrawables.rentingBackground(getContext()));
            textView2.setTextColor(ResourceUtils.getColor(getContext(), com.quamedex.zhw.lite.R.color.color_df_white));
            textView2.setEnabled(false);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getTealTint() {
            return tealTint;
        }

        public final int getBlueTint() {
            return blueTint;
        }

        public final int getVioletTint() {
            return violetTint;
        }

        public final int getOrangeTint() {
            return orangeTint;
        }

        public final int getDarkPurple() {
            return darkPurple;
        }

        public final int getTealMid() {
            return tealMid;
        }

        public final int getBlueMid() {
            return blueMid;
        }

        public final int getVioletMid() {
            return violetMid;
        }

        public final int getOrangeMid() {
            return orangeMid;
        }

        public final int getLavender() {
            return lavender;
        }

        public final int getRedSolid() {
            return redSolid;
        }

        public final int getTealSolid() {
            return tealSolid;
        }

        public final int getBlueSolid() {
            return blueSolid;
        }

        public final int getCoralText() {
            return coralText;
        }

        public final int getOrangeText() {
            return orangeText;
        }

        public final int getVioletSolid() {
            return violetSolid;
        }

        public final int getPalePink() {
            return palePink;
        }

        public final int getPaleApricot() {
            return paleApricot;
        }

        public final int getPaleYellow() {
            return paleYellow;
        }

        public final int getOrangeSolid() {
            return orangeSolid;
        }
    }
}
