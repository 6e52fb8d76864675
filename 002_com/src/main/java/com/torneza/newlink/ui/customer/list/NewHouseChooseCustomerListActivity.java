/*
 * Hosts a customer selection list fragment under a search bar. Unless the start mode is 3, it also
 * hosts the add-customer entry fragment. The incoming bundle gets from=2 and is handed to the list
 * fragment to configure it. Tapping the search bar opens the suggestion screen for a result with
 * request code 4, carrying the current query and any preselected customer id. onActivityResult
 * passes a 9992 result straight back to this screen's caller. It forwards 10001 and 9999 to the
 * list fragment, and 10001 also restores the returned query into the search box.
 */
package com.torneza.newlink.ui.customer.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.ui.customer.search.NewhouseCustomerSugActivity;
import com.torneza.newlink.ui.house.model.ReportRequestInfo;
import com.cydetec.router2.annotation.Route;

/**
 * 列表点击{@link NewhouseCustomerSugActivity}
 */
@Route("lianjiaatom://newhouse/customer/choose")
public class NewHouseChooseCustomerListActivity extends BaseActivity {
    private Bundle mBundle;
    private NewHouseCustomeSelectListFragment mCustomeListFragment;
    /**
     * Read from the bundle's "type" key; value 3 suppresses the add-customer fragment, and any
     * other value, including the default 0, keeps it.
     */
    private int mStartMode;

    private MyEditText et_search;
    private ImageView btn_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_privatecustomer_search);

        if(mStartMode != 3){
            AddCustomerEntrustFragment addFragment = new AddCustomerEntrustFragment();
            FragmentHelp.newInstance(getSupportFragmentManager()).replaceFragment(R.id.fl_goto_add_customer, addFragment, false);
        }

        initView();
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        mBundle = savedInstanceState;

        // Writes from=2 into the same bundle that initView later passes to the list fragment.
        mBundle.putInt("from", 2);

        mStartMode = mBundle.getInt("type");
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        et_search = findViewByIdExt(R.id.et_search);
        et_search.setOnClickListener(this);
        btn_clear = findViewByIdExt(R.id.btn_clear);
        btn_clear.setOnClickListener(this);

        // Keeps a reference so clear and result events can be forwarded to the fragment with
        // notifyResult.
        mCustomeListFragment = NewHouseCustomeSelectListFragment.getInstance(mBundle);
        FragmentHelp.newInstance(getSupportFragmentManager()).replaceFragment(R.id.fl_list_fragment, mCustomeListFragment, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.et_search || id == R.id.rl_search) {
            // This local bundle shadows the field, so the field is reached below through
            // this.mBundle.
            Bundle mBundle = new Bundle();

            ReportRequestInfo data = (ReportRequestInfo) this.mBundle.getSerializable("data");

            NewHousePrivateCustomerBean selectData = new NewHousePrivateCustomerBean();
            // When the incoming bundle holds no "data" request, the new bean's customer id is left
            // unset.
            if(data != null){
                selectData.customerId = data.customerId;
            }
            mBundle.putSerializable("data", selectData);
            mBundle.putString("query", et_search.getText().toString());
            mBundle.putInt("type", 1);

            IntentUtil.goToOthersForResult(mContext, NewhouseCustomerSugActivity.class, mBundle, 4);
        } else if (id == R.id.btn_clear) {
            et_search.setText("");
            btn_clear.setVisibility(View.GONE);

            // Sends 9997 with request code 0 to the list fragment right after the search text is
            // cleared.
            mCustomeListFragment.notifyResult(0, 9997, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {

        //点击列表确定
        if(resultCode == 9992){
            IntentUtil.backForResult(mContext, data, 9992);
        }

        if(resultCode == 10001 || resultCode == 9999){
            if(mCustomeListFragment != null){
                mCustomeListFragment.notifyResult(requestCode, resultCode, data);

                if(resultCode == 10001){
                    // A 10001 result is expected to carry a "query" string, and data is
                    // dereferenced without a null check.
                    String query = data.getString("query");

                    et_search.setText(query);
                    // The clear button shows only for a non-blank query: "abc" shows it, while "
                    // " or an empty query hides it.
                    if(!TextUtils.isEmpty(et_search.getText().toString().trim())){
                        btn_clear.setVisibility(View.VISIBLE);
                    }else{
                        btn_clear.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
