/*
 * Binds each red packet to one row of item_red_packet_list for a BaseQuickAdapter list with
 * load-more support. convert sets the memo, then the background and button state from the status
 * code, then splits the balance into whole and decimal parts for two text views, and ends with
 * type and expiry text. Taps on tv_use reach the adapter's child-click listener.
 */
package com.quamedex.zhw.lite.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quamedex.zhw.lite.R;
import com.quamedex.zhw.lite.vo.RedPacketVO;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class MainRedPacketListAdapter extends BaseQuickAdapter<RedPacketVO, BaseViewHolder> implements LoadMoreModule {
    public MainRedPacketListAdapter(ArrayList<RedPacketVO> arrayList) {
        super(com.quamedex.zhw.lite.R.layout.item_red_packet_list, arrayList);
        addChildClickViewIds(R.id.tv_use);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return LoadMoreModule.DefaultImpls.addLoadMoreModule(this, adapter);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RedPacketVO redPacketVO) {
        baseViewHolder.setText(R.id.tv_red_packet_desc, redPacketVO.getMemo());
        // Status 0 is usable and shows an enabled tv_use labelled 翻倍使用 when is_double_hb is 1,
        // else 去使用; 1 is used; 2 is voided when isActivation is 2, else expired; any other status
        // leaves these views as the recycled row had them.
        int status = redPacketVO.getStatus();
        if (status == 0) {
            baseViewHolder.setBackgroundResource(R.id.money_line, R.drawable.icon_red_pack_bg);
            baseViewHolder.setVisible(R.id.tv_use, true);
            baseViewHolder.setGone(R.id.tv_un_use, true);
            if (redPacketVO.is_double_hb() == 1) {
                baseViewHolder.setText(R.id.tv_use, "翻倍使用");
            } else {
                baseViewHolder.setText(R.id.tv_use, "去使用");
            }
            baseViewHolder.setEnabled(R.id.tv_use, true);
        } else if (status == 1) {
            baseViewHolder.setBackgroundResource(R.id.money_line, R.drawable.icon_red_packet_bg_un);
            baseViewHolder.setGone(R.id.tv_use, true);
            baseViewHolder.setVisible(R.id.tv_un_use, true);
            baseViewHolder.setText(R.id.tv_un_use, "已使用");
        } else if (status == 2) {
            baseViewHolder.setBackgroundResource(R.id.money_line, R.drawable.icon_red_packet_bg_un);
            baseViewHolder.setGone(R.id.tv_use, true);
            baseViewHolder.setVisible(R.id.tv_un_use, true);
            if (redPacketVO.isActivation() == 2) {
                baseViewHolder.setText(R.id.tv_un_use, "已作废");
            } else {
                baseViewHolder.setText(R.id.tv_un_use, "已过期");
            }
        }
        // Double.toString gives a string like "12.5", which is shown as "12" in money1 and ".5" in
        // money2; 10 becomes "10" and ".0".
        String balance = Double.valueOf(redPacketVO.getBalance()).toString();
        if (StringsKt.contains(balance, ".", false)) {
            try {
                List parts = StringsKt.split(balance, new char[]{'.'}, false, 0);
                String integerPart = (String) parts.get(0);
                String decimalPart = (String) parts.get(1);
                if (!TextUtils.isEmpty(integerPart)) {
                    baseViewHolder.setText(R.id.tv_red_packet_money1, integerPart);
                }
                if (!TextUtils.isEmpty(decimalPart)) {
                    baseViewHolder.setText(R.id.tv_red_packet_money2, Intrinsics.stringPlus(".", decimalPart));
                }
            } catch (Exception e) {
                // If the split yields fewer than two parts, the whole string goes into money1 and
                // money2 is cleared.
                baseViewHolder.setText(R.id.tv_red_packet_money1, balance).setText(R.id.tv_red_packet_money2, "");
            }
        } else {
            baseViewHolder.setText(R.id.tv_red_packet_money1, balance).setText(R.id.tv_red_packet_money1, "");
        }
        // The expiry text is prefixed with 有效日期：, and outtime is shown as it comes in.
        baseViewHolder.setText(R.id.tv_red_packet_type, redPacketVO.getType_str()).setText(R.id.tv_red_packet_endtime, Intrinsics.stringPlus("有效日期：", redPacketVO.getOuttime()));
    }
}
