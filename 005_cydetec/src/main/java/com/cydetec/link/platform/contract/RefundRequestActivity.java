/*
 * Shows the refund request list of one contract. The base activity loads the list through
 * getLinkCall and hands it to fillView. The whole response is turned into JSON and passed through
 * the "transfer" function of an asset script run by JsEngine, and the JSON string that comes back
 * is parsed into UiModel rows. CollectRefundAdapter draws each row in code as four text columns,
 * the last one a signed amount.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.log.Logg;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.RefundRequestItem;
import com.cydetec.link.platform.jstrans.JsEngine;
import com.cydetec.link.platform.jstrans.UiModel;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundRequestActivity extends PluginBaseLinkActivity<ListVo<RefundRequestItem>>{

    /**
     * Intent extra carrying the contract id from startActivity to onCreate.
     */
    private static final String KEY_CONTRACT_ID = "contract_id";
    public static final String TAG = "RefundRequestActivity";

    public static void startActivity(Context context, String contractId) {
        Intent intent = new Intent(context, RefundRequestActivity.class);
        intent.putExtra(KEY_CONTRACT_ID, contractId);
        context.startActivity(intent);
    }

    private String mContractId;
    private CollectRefundAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set if the base class calls getLinkCall
        // during that call.
        mContractId = getIntent().getStringExtra(KEY_CONTRACT_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refund_request;
    }

    @Override
    protected HttpCall<Result<ListVo<RefundRequestItem>>> getLinkCall() {
        return ((ContractApi)ServiceGenerator.createService(ContractApi.class)).getRefundRequestList(mContractId);
    }

    @Override
    protected void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.list);
        mAdapter = new CollectRefundAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void fillView(@NonNull ListVo<RefundRequestItem> data) {
        // A null or empty voList shows the progress layout's empty state and clears the adapter.
        if (data.voList != null && data.voList.size() > 0) {
            // The whole ListVo is serialized, not just voList.
            mAdapter.setData(getData(GsonUtils.getInstance().toJson(data)));
        } else {
            mProgressLayout.showNone();
            mAdapter.setData(null);
        }
    }

    /**
     * An empty string gives an empty list without running the script; the script's run time is
     * logged at error level.
     */
    private List<UiModel> getData(String receiptList) {
        List<UiModel> models = new ArrayList<>();
        if (!TextUtils.isEmpty(receiptList)) {
            long start = System.currentTimeMillis();
            // The JSON is the single argument to "transfer"; its result is cast to String and
            // parsed as a list of UiModel.
            Object data = execJs("refund_request.js", "transfer", receiptList);
            Logg.e(TAG, "" + (System.currentTimeMillis() - start) + " ms ");
            models = GsonUtils.getListData((String)data, UiModel.class);
        }
        return models;
    }

    /**
     * Reads the whole asset script on every call. An IOException is printed and null is returned.
     */
    private Object execJs(String jsName, String parseMethod, Object... args) {
        Object data = null;
        try {
            String jsStr = RefundRequestActivity.getStrFromAssets(getAssets().open(jsName));
            data = JsEngine.getEngine().exec(jsStr, jsName, parseMethod, args);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Line breaks are dropped while reading, so "a\nb" becomes "ab". The stream is closed in
     * finally even when reading fails, and bytes are decoded with the platform default charset.
     */
    public static String getStrFromAssets(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bis;
        try {
            bis = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = bis.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static class CollectRefundAdapter extends BaseAdapter {
        private List<UiModel> mData;
        Context mContext;

        public CollectRefundAdapter(Context context) {
            this.mContext = context;
        }

        public void setData(List<UiModel> mData) {
            this.mData = mData;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports zero rows before setData is called or after it is given null.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public UiModel getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            Map<String, View> viewMap = new HashMap<>();
            View row = getViewFromXml(mContext, viewMap);
            UiModel model = getItem(position);
            ((TextView)viewMap.get("text1")).setText(model.text1);
            ((TextView)viewMap.get("text2")).setText(model.text2);
            ((TextView)viewMap.get("text3")).setText(model.text3);
            TextView textView4 = ((TextView) viewMap.get("text4"));
            // text4 is parsed as a float and formatted to two decimals. "-12.5" shows as "-12.50"
            // with the negative color; "3" shows as "+3.00" with the default color set in
            // getViewFromXml, and 0 shows as "+0.00".
            float tempNum = Float.valueOf(model.text4).floatValue();
            String moneyFormat = new DecimalFormat("##0.00").format(tempNum);
            if (tempNum < 0) {
                textView4.setText(moneyFormat);
                textView4.setTextColor(Color.parseColor("#ff614c"));
            } else {
                textView4.setText("+"+moneyFormat);
            }
            return row;
        }

        @SuppressWarnings("static-access")
        private static int dp2px(Context c, int dp) {
            // The density is cached in a static field on first use; zero means it has not been
            // read yet.
            if (sDensity == 0) {
                sDensity = c.getResources().getDisplayMetrics().density;
            }
            // Adding 0.5 before truncating rounds to the nearest pixel: 33 dp at density 1.5 gives
            // 49.5 + 0.5 = 50 px, and at density 3 gives 99 px.
            return (int) (dp * sDensity + 0.5);
        }
        private static float sDensity;

        /**
         * Builds a row 33 dp tall with three fixed columns of 65, 95 and 80 dp, chained left to
         * right by RIGHT_OF rules, and a fourth column that fills the rest. Each TextView is
         * stored in viewMap under its key.
         */
        public View getViewFromXml(Context context, Map<String, View> viewMap) {
            RelativeLayout rl = new RelativeLayout(context);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 33));
            rl.setPadding(0, 0, 0, 0);
            rl.setLayoutParams(lp);
            {
                TextView ntxt = new TextView(context);
                // The id is required because the next column's RIGHT_OF rule refers to it.
                ntxt.setId(R.id.text1);
                viewMap.put("text1", ntxt);
                RelativeLayout.LayoutParams lpntxt;
                lpntxt = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 65f), ViewGroup.LayoutParams.MATCH_PARENT);
                ntxt.setPadding(0, 0, 0, 0);
                ntxt.setLayoutParams(lpntxt);
                ntxt.setTextColor(0xff4a4e59);
                ntxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f);
                ntxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                rl.addView(ntxt);
            }
            {
                TextView ntxt = new TextView(context);
                ntxt.setId(R.id.text2);
                viewMap.put("text2", ntxt);
                RelativeLayout.LayoutParams lpntxt;
                lpntxt = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 95f), ViewGroup.LayoutParams.MATCH_PARENT);
                ntxt.setPadding(0, 0, 0, 0);
                lpntxt.addRule(RelativeLayout.RIGHT_OF, R.id.text1);
                ntxt.setLayoutParams(lpntxt);
                ntxt.setTextColor(0xff4a4e59);
                ntxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f);
                ntxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                rl.addView(ntxt);
            }
            {
                TextView ntxt = new TextView(context);
                ntxt.setId(R.id.text3);
                viewMap.put("text3", ntxt);
                RelativeLayout.LayoutParams lpntxt;
                lpntxt = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 80f), ViewGroup.LayoutParams.MATCH_PARENT);
                ntxt.setPadding(0, 0, 0, 0);
                lpntxt.addRule(RelativeLayout.RIGHT_OF, R.id.text2);
                ntxt.setLayoutParams(lpntxt);
                ntxt.setTextColor(0xff4a4e59);
                ntxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f);
                ntxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                rl.addView(ntxt);
            }
            {
                TextView ntxt = new TextView(context);
                ntxt.setId(R.id.text4);
                viewMap.put("text4", ntxt);
                RelativeLayout.LayoutParams lpntxt;
                // Matching the parent's width after RIGHT_OF makes the amount column take all the
                // width left over.
                lpntxt = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ntxt.setPadding(0, 0, 0, 0);
                lpntxt.addRule(RelativeLayout.RIGHT_OF, R.id.text3);
                ntxt.setLayoutParams(lpntxt);
                // Default amount color; getView replaces it only for negative amounts.
                ntxt.setTextColor(0xff03bf6d);
                ntxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15f);
                ntxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
                rl.addView(ntxt);
            }
            return rl;
        }
    }
}
