/*
 * Shows the goods lines of an order detail: the breed, the piece count with the suffix 件 and the
 * weight with the suffix 吨. In each count the number part is drawn in font_gray_deep, and the unit
 * keeps the default colour. A missing number is shown as 0.
 */
package com.quasanix.jiyun.view.adapter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.OrderDetailData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GoodsInfoAdapter extends BaseQuickAdapter<OrderDetailData.DataBean.ItemsBean, BaseViewHolder> {
    public GoodsInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailData.DataBean.ItemsBean item) {
        helper.setText(R.id.tv_breed, item.getBreed());

        // For example, num "12" becomes "12件" with characters 0 to 2 coloured. An empty num
        // becomes "0件" with only the "0" coloured.
        String numTemp = getStr(item.getNum());
        SpannableString numSpan = getSpanStr(numTemp + "件", 0, numTemp.length());
        helper.setText(R.id.tv_num, numSpan);

        String weightTemp = getStr(item.getWeight());
        SpannableString weightSpan = getSpanStr(weightTemp + "吨", 0, weightTemp.length());
        helper.setText(R.id.tv_weight, weightSpan);
    }

    /**
     * Null and empty strings both become "0". Any other string is returned unchanged, including
     * non-numeric text.
     */
    private String getStr(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return "0";
        }
        return temp;
    }

    /**
     * 将指定的文字颜色改变
     */
    private SpannableString getSpanStr(String temp, int start, int end) {
        SpannableString spannableString = new SpannableString(temp);
        // This uses the inherited mContext, which is only available once the adapter is attached.
        // That happens before convert runs.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_gray_deep));
        // The span covers the range [start, end), which is exactly the number prefix. The
        // inclusive flags only matter if text is later inserted at its edges.
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
