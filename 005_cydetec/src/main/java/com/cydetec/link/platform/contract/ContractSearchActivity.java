/*
 * A paged contract list driven by a typed keyword. initView picks the tab key and the hint from
 * the keys and titles lists at the given index. The search field's editor action stores the
 * keyword and refreshes, and getLinkCall asks for a page of the matching list. The audit keys
 * query the audit list with the key as its type, and any other key queries the plain contract
 * list. Tapping a row that has an id opens its detail.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.adapter.ContractListAdapter;
import com.cydetec.link.platform.contract.model.ContractVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches the contracts of the tab the list showed (contracts, or the audit tabs "wait" and
 * "finish") by a keyword; nothing is asked before a keyword is entered.
 */
public class ContractSearchActivity extends PluginSimpleLinkListActivity<ContractVo> {
    private static final String KEY_INDEX = "index";
    private static final String KEY_KEYS = "keys";
    private static final String KEY_TITLES = "titles";

    private String mKey;
    private String mKeyword;
    private EditText mEtSearch;

    /**
     * keys and titles are parallel lists; index picks the same entry from both.
     */
    public static void startActivity(Context context, int index, ArrayList<String> keys, ArrayList<String> titles) {
        Intent intent = new Intent(context, ContractSearchActivity.class);
        intent.putExtra(KEY_INDEX, index);
        intent.putStringArrayListExtra(KEY_KEYS, keys);
        intent.putStringArrayListExtra(KEY_TITLES, titles);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pl_activity_contract_search;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ArrayList<String> keys = getIntent().getStringArrayListExtra(KEY_KEYS);
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        // A missing list or an out-of-range index falls back to the plain contract key, and
        // likewise leaves the field's hint unchanged.
        mKey = keys != null && index >= 0 && index < keys.size() ? keys.get(index) : ConfigVo.KEY_CONTRACT;
        ArrayList<String> titles = getIntent().getStringArrayListExtra(KEY_TITLES);
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        if (titles != null && index >= 0 && index < titles.size()) {
            mEtSearch.setHint(titles.get(index));
        }
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action, the done action and the Enter key all start a search; other
                // actions are left to the field.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void search(String keyword) {
        // An empty keyword is still stored, so later page loads get null from getLinkCall until a
        // keyword is entered.
        mKeyword = keyword;
        if (!TextUtils.isEmpty(mKeyword)) {
            onRefresh();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected HttpCall<Result<ListVo<ContractVo>>> getLinkCall(int offset, int limit) {
        if (TextUtils.isEmpty(mKeyword)) {
            return null;
        }
        // Both calls get an empty filter map, so only the keyword and paging narrow the results.
        ContractApi api = ServiceGenerator.createService(ContractApi.class);
        if (ConfigVo.KEY_WAIT.equals(mKey) || ConfigVo.KEY_FINISH.equals(mKey)) {
            // The audit call is cast through the raw HttpCall type to fit this list's ContractVo
            // type; the adapter binds any ContractVo.
            return (HttpCall) api.getAuditContractList(mKey, new HashMap<String, String>(), mKeyword, offset, limit);
        }
        return api.getContractList(new HashMap<String, String>(), mKeyword, offset, limit);
    }

    @Override
    protected BaseDataAdapter<ContractVo> createAdapter() {
        return new ContractListAdapter<>(this);
    }

    @Override
    protected void onItemClick(View view, int position, ContractVo vo) {
        // Rows without an id are ignored on tap.
        if (!TextUtils.isEmpty(vo.id)) {
            ContractDetailActivity.startActivity(this, vo.id);
        }
    }
}
