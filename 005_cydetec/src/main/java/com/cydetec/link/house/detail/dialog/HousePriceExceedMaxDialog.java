package com.cydetec.link.house.detail.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Tells that the entered price is above the limited price (with the limited and the estimated
 * price); the confirm button goes on with the caller's listener, cancel just closes.
 */
public class HousePriceExceedMaxDialog {
    private final Context mContext;
    private final HousePriceValidateVo mVo;

    public HousePriceExceedMaxDialog(Context context, HousePriceValidateVo vo) {
        mContext = context;
        mVo = vo;
    }

    static String message(HousePriceValidateVo vo) {
        DecimalFormat format = new DecimalFormat("#.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return "当前价格已超出限价" + MathUtil.subZero(String.valueOf(vo.limitedPrice), format) + "万"
                + "（评估价" + MathUtil.subZero(String.valueOf(vo.estimatedPrice), format) + "万），确认提交吗？";
    }

    public void show(DialogInterface.OnClickListener confirmListener) {
        new MyAlertDialog(mContext)
                .setSubTitle("价格超出限价")
                .setMessage(message(mVo))
                .setPositiveButton("确认", confirmListener)
                .setNegativeButton("取消", null)
                .show();
    }
}
