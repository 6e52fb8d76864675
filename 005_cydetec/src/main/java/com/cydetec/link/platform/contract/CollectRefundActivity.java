/*
 * Shows a contract's collect and refund entries as a list. The contract id comes in through the
 * launching intent, getLinkCall builds the request for that id, and fillView receives the decoded
 * ListVo. fillView turns the result back into JSON, runs it through the transfer function of the
 * collect_refund_list.js asset via JsEngine, and parses the returned JSON into UiModel rows for
 * the adapter. The adapter builds every row in code as four text cells in a RelativeLayout and
 * formats the fourth cell as a signed amount.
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
import com.cydetec.link.platform.contract.model.CollectRefundItem;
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

/**
 * 托管补充信息
 */
public class CollectRefundActivity extends PluginBaseLinkActivity<ListVo<CollectRefundItem>> {
    public static final String TAG = "CollectRefundActivity";

    /**
     * Intent extra key shared by startActivity, which writes the contract id, and onCreate, which
     * reads it back.
     */
    private static final String KEY_CONTRACT_ID = "contract_id";

    /**
     * Contract id sent with the list request; null if the launching intent carried no extra.
     */
    private String mContractId;
    private CollectRefundAdapter mAdapter;

    public static void startActivity(Context context, String contractId) {
        Intent intent = new Intent(context, CollectRefundActivity.class);
        intent.putExtra(KEY_CONTRACT_ID, contractId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        mContractId = intent.getStringExtra(KEY_CONTRACT_ID);
        // The id is read before super.onCreate, so it is already set if the base class setup asks
        // for getLinkCall.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect_refund;
    }

    @Override
    protected HttpCall<Result<ListVo<CollectRefundItem>>> getLinkCall() {
        // A new service proxy is created each time a request is built.
        ContractApi service = ServiceGenerator.createService(ContractApi.class);
        return service.getCollectRefundList(mContractId);
    }

    @Override
    protected void initView(View rootView) {
        ListView listView = (ListView) rootView.findViewById(R.id.list);
        mAdapter = new CollectRefundAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void fillView(@NonNull ListVo<CollectRefundItem> result) {
        // A null or empty voList shows the progress layout's empty state and clears the adapter,
        // so no earlier rows stay visible.
        if (result.voList != null && result.voList.size() > 0) {
            // The script works on JSON text, so the typed result is serialized again before the
            // transform.
            List<UiModel> data = getData(GsonUtils.getInstance().toJson(result));
            mAdapter.setData(data);
        } else {
            mProgressLayout.showNone();
            mAdapter.setData(null);
        }
    }

    /**
     * An empty JSON string skips the script and returns an empty list, never null.
     */
    private List<UiModel> getData(String json) {
        List<UiModel> data = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            long s = System.currentTimeMillis();
            // execJs returns null when the asset cannot be read, and that null is passed on to
            // getListData as is.
            String jsonResult = (String) execJs("collect_refund_list.js", "transfer", json);
            // Logs the script's running time in milliseconds, at error level.
            Logg.e(TAG, (System.currentTimeMillis() - s) + " ms ");
            data = GsonUtils.getListData(jsonResult, UiModel.class);
        }
        return data;
    }

    /**
     * Reads the whole script from assets on every call and passes its source, file name, function
     * name and arguments to the engine. An IOException is printed and the method returns null.
     */
    private Object execJs(String jsFileName, String functionName, Object... args) {
        Object result = null;
        try {
            String jsBuilder = getStrFromAssets(getAssets().open(jsFileName));

            result = JsEngine.getEngine()
                    .exec(jsBuilder,
                            jsFileName,
                            functionName, args);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lines are appended without their line breaks, so multi-line text comes back as a single
     * line. A read error stops the loop and returns whatever was read up to that point. The stream
     * is closed in the finally block in every case.
     */
    public static String getStrFromAssets(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(is));
            String content;
            while ((content = bf.readLine()) != null) {
                sb.append(content);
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

    /**
     * Row adapter. It holds the UiModel list produced by the script and builds its views by hand,
     * without an XML layout.
     */
    public static class CollectRefundAdapter extends BaseAdapter {
        Context mContext;
        private List<UiModel> mData;
        /**
         * Display density cached across all adapter instances. Zero means it has not been read
         * yet.
         */
        private static float sDensity = 0;

        public CollectRefundAdapter(Context context) {
            mContext = context;
        }

        private static int dp2px(Context context, int dip) {
            if (sDensity == 0) {
                sDensity = context.getResources().getDisplayMetrics().density;
            }
            // Rounds to the nearest pixel: 33 dp at density 2.75 gives 90.75 + 0.5 = 91.25, which
            // truncates to 91.
            return (int) (dip * sDensity + 0.5);
        }

        /**
         * Null is accepted; getCount then reports 0 rows.
         */
        public void setData(List<UiModel> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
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
            // Analytics hook, called before the row is built.
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);

            // A fresh row is built on every call and convertView is not used. getViewFromXml fills
            // this map under the keys text1 to text4.
            Map<String, View> viewHashMap = new HashMap<>();
            // dom structure
            View row = getViewFromXml(mContext, viewHashMap);

            // binding data
            UiModel item = getItem(position);
            ((TextView) viewHashMap.get("text1")).setText(item.text1);
            ((TextView) viewHashMap.get("text2")).setText(item.text2);
            ((TextView) viewHashMap.get("text3")).setText(item.text3);

            // text4
            TextView text4 = ((TextView) viewHashMap.get("text4"));
            // text4 must hold a numeric string. Non-numeric text throws NumberFormatException and
            // null throws NullPointerException.
            float price = Float.valueOf(item.text4);
            // Always two decimals: -12.5 becomes "-12.50", and 3 becomes "3.00", which the else
            // branch shows as "+3.00". Zero counts as non-negative and shows "+0.00".
            String priceStr = new DecimalFormat("##0.00").format(price);
            if (price < 0) {
                text4.setText(priceStr);

                // Negative amounts switch to a second colour. Others keep the colour set in
                // getViewFromXml.
                text4.setTextColor(Color.parseColor("#ff614c"));
            } else {
                text4.setText("+" + priceStr);
            }

            return row;
        }

        /**
         * Builds one row 33 dp tall. text1 is 65 dp wide, text2 95 dp and text3 80 dp, each placed
         * RIGHT_OF the previous one. text4 fills the rest. Every cell is bottom-aligned 15 dp
         * text, and each view is also stored in viewMap for binding.
         */
        public View getViewFromXml(Context context, Map<String, View> viewMap) {
            int widthSpec = AbsListView.LayoutParams.MATCH_PARENT;

            // root
            RelativeLayout layout = new RelativeLayout(context);
            AbsListView.LayoutParams layoutLp = new AbsListView.LayoutParams(widthSpec, dp2px(context, 33));
            layout.setPadding(0, 0, 0, 0);
            layout.setLayoutParams(layoutLp);
            {
                TextView tvText11 = new TextView(context);
                // The id must be set so the next cell's RIGHT_OF rule can refer to this view.
                tvText11.setId(R.id.text1);
                viewMap.put("text1", tvText11);
                RelativeLayout.LayoutParams tvText1Lp = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 65), RelativeLayout.LayoutParams.MATCH_PARENT);
                tvText11.setPadding(0, 0, 0, 0);
                tvText11.setLayoutParams(tvText1Lp);
                tvText11.setTextColor(0xff4a4e59);
                tvText11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvText11.setGravity(Gravity.BOTTOM);
                layout.addView(tvText11);

                TextView tvText22 = new TextView(context);
                tvText22.setId(R.id.text2);
                viewMap.put("text2", tvText22);
                RelativeLayout.LayoutParams tvText2Lp = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 95), RelativeLayout.LayoutParams.MATCH_PARENT);
                tvText22.setPadding(0, 0, 0, 0);
                tvText2Lp.addRule(RelativeLayout.RIGHT_OF, R.id.text1);
                tvText22.setLayoutParams(tvText2Lp);
                tvText22.setTextColor(0xff4a4e59);
                tvText22.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvText22.setGravity(Gravity.BOTTOM);
                layout.addView(tvText22);

                TextView tvText33 = new TextView(context);
                tvText33.setId(R.id.text3);
                viewMap.put("text3", tvText33);
                RelativeLayout.LayoutParams tvText3Lp = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 80), RelativeLayout.LayoutParams.MATCH_PARENT);
                tvText33.setPadding(0, 0, 0, 0);
                tvText3Lp.addRule(RelativeLayout.RIGHT_OF, R.id.text2);
                tvText33.setLayoutParams(tvText3Lp);
                tvText33.setTextColor(0xff4a4e59);
                tvText33.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvText33.setGravity(Gravity.BOTTOM);
                layout.addView(tvText33);

                TextView tvText44 = new TextView(context);
                tvText44.setId(R.id.text4);
                viewMap.put("text4", tvText44);
                // Declared MATCH_PARENT, but the RIGHT_OF rule makes it start after text3, so it
                // takes whatever width remains.
                RelativeLayout.LayoutParams tvText4Lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                tvText44.setPadding(0, 0, 0, 0);
                tvText4Lp.addRule(RelativeLayout.RIGHT_OF, R.id.text3);
                tvText44.setLayoutParams(tvText4Lp);
                tvText44.setTextColor(0xff03bf6d);
                tvText44.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvText44.setGravity(Gravity.BOTTOM);
                layout.addView(tvText44);
            }

            return layout;
        }
    }
}
