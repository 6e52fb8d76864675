/*
 * Collects a new asking price for a house and checks it against an evaluation service before
 * reporting the result. The constructor stores the house id, original price and original size;
 * onCreate inflates the layout and shows the original price rounded for display. Submit rejects
 * empty input and input equal to the original price string, then calls evaluatePrice with a
 * progress bar showing. The response closes both dialogs and routes the returned
 * HousePriceValidateVo to one of three Callback methods by its priceType.
 */
package com.cydetec.link.house.detail.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import retrofit2.Response;

/**
 * 调价
 */

public class HouseSourceAdjustPriceDialog extends SafeDialog implements View.OnClickListener {
    /**
     * Input cap in characters, decimal point included.
     */
    private static final int MAX_LENGTH = 9;
    private TextView mOrinigPriceView;
    private EditText mPriceEditTextView;
    /**
     * Kept for the progress bar, the request adapter and the finishing-Activity check.
     */
    private Context mContext;
    private HouseSourceApi mHouseSourceApi;
    private Callback mCallback;
    private String mOriginPrice;
    private String mOriginSize;
    private String mHouseId;

    /**
     * Exactly one of these methods is called per successful evaluation, chosen by priceType.
     */
    public interface Callback {
        void onLowTheEvaluatePrice(HousePriceValidateVo housePriceValidateVo);
        void onBeyondTheMaxPrice(HousePriceValidateVo housePriceValidateVo);
        void onBetweenEvaluateAndMaxPrice(HousePriceValidateVo housePriceValidateVo);
    }

    /**
     * Only stores values; views are found later in onCreate, so getPrice must not be called before
     * then.
     */
    public HouseSourceAdjustPriceDialog(@NonNull Context context, String houseId, String originPrice, String originSize) {
        super(context, R.style.dialog_at_bottom_ShowSoftInput);
        mContext = context;
        mOriginPrice = originPrice;
        mOriginSize = originSize;
        mHouseId = houseId;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_adjust_price_dialog_layout);
        initView();
    }

    private void initView() {
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        setCanceledOnTouchOutside(false);
        mOrinigPriceView = (TextView) findViewById(R.id.tv_origin_price_value);
        // Formats with at most two fraction digits and half-up rounding, so 123.456 would read
        // 123.46; the result is followed by a unit suffix.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        String priceString = MathUtil.subZero(mOriginPrice, decimalFormat);
        mOrinigPriceView.setText(priceString.concat(" 万元"));
        mPriceEditTextView = (EditText) findViewById(R.id.tv_adjust_price_value);
        mPriceEditTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        ((TextView) findViewById(R.id.cancel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.submit)).setOnClickListener(this);
    }

    @Override
    public void show() {
        // Layout is adjusted after super.show(), once the dialog window exists.
        super.show();
        DialogUtils.layoutDialogMatchParent(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        }
        // Separate from the cancel branch; each id matches at most one of the two checks.
        if (id == R.id.submit) {
            if (!TextUtils.isEmpty(getPrice())) {
                // Compares trimmed strings, not numbers, so "120.0" against an original "120"
                // counts as a change and is submitted.
                if (getPrice().equals(mOriginPrice)) {
                    ToastUtilWrapper.toast(R.string.house_source_adjust_input_price);
                } else {
                    requestMaxPrice();
                }
            } else {
                ToastUtilWrapper.toast(R.string.house_source_adjust_input_price);
            }
        }
    }

    public String getPrice() {
        // Trimmed so leading or trailing spaces neither pass the empty check nor reach the
        // request.
        return mPriceEditTextView.getText().toString().trim();
    }

    private void requestMaxPrice() {
        final MyProgressBar myProgressBar = new MyProgressBar(mContext);
        myProgressBar.show();
        String housePrice = getPrice();
        // Sends the original size along with the new price, so only the price varies between
        // evaluations.
        mHouseSourceApi.evaluatePrice(mHouseId, housePrice, mOriginSize).enqueue(new LinkCallbackAdapter<Result<HousePriceValidateVo>>(mContext) {
            @Override
            public void onResponse(@Nullable Result<HousePriceValidateVo> result, @Nullable Response<?> response, @Nullable Throwable error) {
                // When the host Activity is finishing, the response is dropped before the adapter,
                // the progress bar or this dialog is touched.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()){
                    return;
                }
                super.onResponse(result, response, error);
                myProgressBar.dismiss();
                // Both dialogs close on every handled response, before the outcome is examined.
                HouseSourceAdjustPriceDialog.this.dismiss();
                if (dataCorrect) {
                    // priceType 1 goes to onBeyondTheMaxPrice, 2 to onBetweenEvaluateAndMaxPrice,
                    // and any other value to onLowTheEvaluatePrice.
                    switch (result.data.priceType) {
                        case 1:
                            if (mCallback != null) {
                                mCallback.onBeyondTheMaxPrice(result.data);
                            }
                            break;
                        case 2:
                            if (mCallback !=null) {
                                mCallback.onBetweenEvaluateAndMaxPrice(result.data);
                            }
                            break;
                        default:
                            if (mCallback != null) {
                                mCallback.onLowTheEvaluatePrice(result.data);
                            }
                            break;
                    }
                }
            }
        });
    }

}
