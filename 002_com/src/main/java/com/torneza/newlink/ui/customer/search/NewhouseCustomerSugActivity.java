package com.torneza.newlink.ui.customer.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.ui.customer.list.NewHouseCustomeSelectListFragment;
import com.torneza.newlink.ui.house.model.ReportRequestInfo;

/**
 * Searching the customers to choose (extras "query" the search so far, "data" the customer chosen
 * so far, "type" the rows' start mode): while the name or phone is typed the matching customers
 * are listed; a tap on one hands it back (result 9992, "data", as the choosing list does), a
 * search from the keyboard hands the query back (result 10001, "query") for the choosing list to
 * filter by. The first commit lacks this page.
 */
public class NewhouseCustomerSugActivity extends BaseActivity {

    private static final int RESULT_SEARCH = 10001;

    private NewHouseCustomeSelectListFragment mList;
    private EditText mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_customer_sug);
        Bundle args = new Bundle();
        args.putInt("type", mIntentData.getInt("type"));
        Object chosen = mIntentData.getSerializable("data");
        if (chosen instanceof NewHousePrivateCustomerBean) {
            args.putSerializable("data", new ReportRequestInfo((NewHousePrivateCustomerBean) chosen));
        }
        mList = NewHouseCustomeSelectListFragment.getInstance(args);
        // Set before the list is shown, so that its first page is already searched by it.
        mList.notifyResult(0, RESULT_SEARCH, query(mIntentData.getString("query")));
        FragmentHelp.newInstance(getSupportFragmentManager()).replaceFragment(R.id.fl_list_fragment, mList, false);

        mSearch = findViewByIdExt(R.id.et_search);
        mSearch.setText(mIntentData.getString("query"));
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mList.notifyResult(0, RESULT_SEARCH, query(s.toString().trim()));
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    IntentUtil.backForResult(mContext, query(mSearch.getText().toString().trim()), RESULT_SEARCH);
                    return true;
                }
                return false;
            }
        });
    }

    private static Bundle query(String query) {
        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        return bundle;
    }
}
