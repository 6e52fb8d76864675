/*
 * Shows which financial products a building offers and opens a detail page for each one. initData
 * sets the title from the "title" extra, keeps the FinancialServiceboolean flags passed as the
 * "financial" extra, and starts a background request for the product details of the given building
 * id and property type. When the server reports success, the response is converted and setData
 * shows each of the five product rows whose flag is set, fills in its texts, and hides the rest.
 * The on* click handlers reuse one Intent to XfFinancialParticularsActivity and overwrite its
 * title code and page path on each tap.
 */
package com.telreza.fxb;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;

import java.util.LinkedHashMap;

public class BuildingFinancialParticularsActivity extends BaseActivity {
    private TextView titleTextView;
    private LinearLayout lLayoutPledge, lLayoutcredit, lLayoutXfTreasure,
            lLayoutJxLoan, lLayoutZyTreasure;
    private TextView tvPledge, tvPledgeDate, tvCredit, tvCreditDate,
            tvXfTreasure, tvJxLoan, tvZyTreasure;
    /**
     * Shared by all five click handlers. It is created in onCreate after initData and is only
     * needed once the user taps a row.
     */
    private Intent intent;

    /**
     * Caller-supplied flags that decide which rows appear. setData reads them, so the "financial"
     * extra must be present before the server response arrives.
     */
    private FinancialServiceboolean financialServiceBoolean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_particulars);

        initView();
        initData();

        intent = new Intent(this, XfFinancialParticularsActivity.class);

        FontManager.changeFonts(this);

    }

    @Override
    void initView() {
        titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
        lLayoutPledge = (LinearLayout) findViewById(R.id.llayout_pledge);
        tvPledge = (TextView) findViewById(R.id.tv_pledge);
        tvPledgeDate = (TextView) findViewById(R.id.tv_pledge_date);

        lLayoutcredit = (LinearLayout) findViewById(R.id.llayout_credit);
        tvCredit = (TextView) findViewById(R.id.tv_credit);
        tvCreditDate = (TextView) findViewById(R.id.tv_credit_date);

        lLayoutXfTreasure = (LinearLayout) findViewById(R.id.llayout_xf_treasure);
        tvXfTreasure = (TextView) findViewById(R.id.tv_xf_treasure);

        lLayoutJxLoan = (LinearLayout) findViewById(R.id.llayout_jx_loan);
        tvJxLoan = (TextView) findViewById(R.id.tv_jx_loan);

        lLayoutZyTreasure = (LinearLayout) findViewById(R.id.llayout_zy_treasure);
        tvZyTreasure = (TextView) findViewById(R.id.tv_zy_treasure);


    }

    @Override
    void initData() {
        Intent inten = getIntent();
        // String concatenation turns a missing title extra into the text "null" in front of the
        // suffix.
        titleTextView.setText(inten.getStringExtra("title") + "金融产品");

        financialServiceBoolean = ( FinancialServiceboolean)inten.getSerializableExtra("financial");

        // The request uses the "buildId" and "propertyType" extras; the result comes back in
        // onPostExecute on the UI thread.
        FinancialServiceBooleanAsyncTask financialServiceBooleanTask = new FinancialServiceBooleanAsyncTask(this, inten.getStringExtra("buildId"), inten.getStringExtra("propertyType"));
        financialServiceBooleanTask.execute();
    }

    /**
     * Each handler pairs a title code with a type query value, here "2" with type=1. The other
     * handlers use "3" with 2, "1" with 0, "4" with 3 and "5" with 4.
     */
    public void onPledge(View view) {
        intent.putExtra("title", "2");
        intent.putExtra("path", HttpUtils.WEB_PATH + "/aewebcontrol/share/finance/financeShow.html?type=1");
        startActivity(intent);
    }

    public void onCredit(View view) {
        intent.putExtra("title", "3");
        intent.putExtra("path", HttpUtils.WEB_PATH + "/aewebcontrol/share/finance/financeShow.html?type=2");
        startActivity(intent);
    }

    public void onXfTreasure(View view) {
        intent.putExtra("title", "1");
        intent.putExtra("path", HttpUtils.WEB_PATH + "/aewebcontrol/share/finance/financeShow.html?type=0");
        startActivity(intent);
    }

    public void onJxLoan(View view) {
        intent.putExtra("title", "4");
        intent.putExtra("path", HttpUtils.WEB_PATH + "/aewebcontrol/share/finance/financeShow.html?type=3");
        startActivity(intent);
    }

    public void onZyTreasure(View view) {
        intent.putExtra("title", "5");
        intent.putExtra("path", HttpUtils.WEB_PATH + "/aewebcontrol/share/finance/financeShow.html?type=4");
        startActivity(intent);
    }

    public void onLeftButton(View view) {
        finish();
    }

/**
 * Posts one JSON request to the server's "premises" module and passes the response, or null on an
 * exception, to onPostExecute.
 */
private class FinancialServiceBooleanAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
    Context mContext;
    String fpremiseId;
    String fpropertyType;

    public FinancialServiceBooleanAsyncTask(Context context, String premiseId, String propertyType) {
        this.fpremiseId = premiseId;
        this.fpropertyType = propertyType;
        this.mContext = context;
    }

    @Override
    protected ResponseData doInBackground(Integer... arg0) {
        RequestData requestData = new RequestData();
        requestData.setModule("premises");
        requestData.setMethodName("getPropertyProductDetail");
        LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
        // The empty-string prefix makes each value a String; a null id or type is sent as the text
        // "null".
        parameterMap.put("premiseId", "" + fpremiseId);
        parameterMap.put("propertyType", "" + fpropertyType);


        requestData.setParameterMap(parameterMap);
        ResponseData responseData = null;
        try {
            // Any exception is printed and swallowed, leaving responseData null, which
            // onPostExecute treats as failure.
            responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
                    requestData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseData;
    }

    @Override
    protected void onPostExecute(ResponseData result) {
        super.onPostExecute(result);
        // There are three outcomes. A null response and an unsuccessful response are only logged,
        // and the rows keep their layout state. Only a success reaches setData.
        if (result == null) {
            L.e("获取金融服务失败");
        } else if (result.isSuccess()) {
            L.v("获取金融服务成功");
            // 转为实体类
            FinancialService financialService = CWebData.convertResponseData2FinancialService(result);

            // 刷新金融产品界面
            setData(financialService);
        } else {
            L.e(result.getFMessage());
        }
    }

}

    /**
     * A row's visibility comes only from its flag in financialServiceBoolean; financialService
     * supplies only the texts. For example, isSetNewMort true shows the pledge row with
     * newMortContent and newMortEndDate, while false hides it.
     */
    public void setData(FinancialService financialService) {
        if(financialServiceBoolean.isSetNewMort==true){
            lLayoutPledge.setVisibility(View.VISIBLE);
            tvPledge.setText("利息承担比例："+financialService.newMortContent);
            tvPledgeDate.setText("截止日期："+financialService.newMortEndDate);
        }else{
            lLayoutPledge.setVisibility(View.GONE);
        }

        if(financialServiceBoolean.isSetNewMortCredit==true){
            lLayoutcredit.setVisibility(View.VISIBLE);
            tvCredit.setText("利息承担比例："+financialService.newMortCreditContent);
            tvCreditDate.setText("截止止日期："+financialService.newMortCreditEndDate);
        }else{
            lLayoutcredit.setVisibility(View.GONE);
        }
        // The last three rows each show only an end date.
        if(financialServiceBoolean.isSetNewHousing==true){
            lLayoutXfTreasure.setVisibility(View.VISIBLE);
            tvXfTreasure.setText("截止日期："+financialService.newHousingEndDate);
        }else{
            lLayoutXfTreasure.setVisibility(View.GONE);
        }
        if(financialServiceBoolean.isSetHomeEnjoy==true){
            lLayoutJxLoan.setVisibility(View.VISIBLE);
            tvJxLoan.setText("截止日期："+financialService.homeEnjoyEndDate);
        }else{
            lLayoutJxLoan.setVisibility(View.GONE);
        }
        if(financialServiceBoolean.isSetZyb==true){
            lLayoutZyTreasure.setVisibility(View.VISIBLE);
            tvZyTreasure.setText("截止日期："+financialService.zybEndDate);
        }else{
            lLayoutZyTreasure.setVisibility(View.GONE);
        }

    }

}
