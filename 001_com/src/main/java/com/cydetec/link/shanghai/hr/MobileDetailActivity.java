/*
 * Shows the user's mobile numbers and lets them add or delete entries. The fetched MobileInfo list
 * fills a MobileInfoAdapter, and its first entry is kept as the original number passed to the add
 * screen. mOperator switches between NORMAL and EDIT, which changes the title button text, the
 * bottom option view and the adapter's display; mCanAdd decides whether the bottom view offers
 * adding or is hidden. A successful result from either launched screen runs the request again.
 */
package com.cydetec.link.shanghai.hr;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.common.base.BaseLinkActivity;
import com.cydetec.link.shanghai.common.model.Result;
import com.cydetec.link.shanghai.common.service.ServiceGenerator;
import com.cydetec.link.shanghai.common.utils.ToastUtil;
import com.cydetec.link.shanghai.common.view.LinkTitleBar;
import com.cydetec.link.shanghai.hr.adapter.MobileInfoAdapter;
import com.cydetec.link.shanghai.hr.api.MoblieApi;
import com.cydetec.link.shanghai.hr.model.MobileInfo;
import com.cydetec.link.shanghai.hr.model.NameValuePair;

public class MobileDetailActivity extends BaseLinkActivity<MobileInfo>
        implements AdapterView.OnItemClickListener {

    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    private static final int START_ADD_PAGE = 2;
    private static final int START_DELETE_PAGE = 3;

    /**
     * Adding is allowed only while the list holds at most this many numbers.
     */
    private static final int MIN_COUNT = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mobile_detail_info_layout;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MobileDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(View rootView) {
        mTitleBar = findViewById(R.id.titlebar);
        mOptionView = findViewById(R.id.tv_operation_view);
        mOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In NORMAL mode the option view means add; in EDIT mode it means delete and sends
                // the adapter's original and chosen numbers to identity validation.
                if(mOperator == MobileOperator.NORMAL) {
                    if (mCanAdd) {
                        MobileAddActivity.startActivity(MobileDetailActivity.this, mOriginNumber, START_ADD_PAGE);
                    } else {
                        ToastUtil.toast(R.string.pl_mobile_detail_beyond_count);
                    }
                } else {
                    IdentityValidateActivity.startActivity(
                        MobileDetailActivity.this, mAdapter.getOriginNumber(), mAdapter.getDeleteNumber(),
                        0, START_DELETE_PAGE);
                }
            }
        });
        mListView = findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public HttpCall<Result<MobileInfo>> getLinkCall() {
        return moblieApi.getMobileDetail();
    }

    @Override
    public void fillView(MobileInfo linkModel) {
        // A null or empty result hides the title button and never calls updateView, so mAdapter
        // stays unset.
        if (null != linkModel && linkModel.list.size() > 0) {
            mAdapter = new MobileInfoAdapter(this);
            mAdapter.setDatas(linkModel.list);
            mListView.setAdapter(mAdapter);
            mAdapter.setCurrentMobileInfo(linkModel.list.get(0));
            // The first entry is the original number, and the same entry is passed to the adapter
            // when edit mode starts.
            mOriginNumber = linkModel.list.get(0).value;
            updateView(linkModel);
        } else {
            mTitleBar.setRightViewVisible(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps matter only in EDIT mode, where the tapped pair is handed to the adapter.
        if(mOperator == MobileOperator.EDIT) {
            NameValuePair nameValuePair = mAdapter.getItem(i);
            mAdapter.updateAdapterView(mOperator, nameValuePair);
        }
    }

    private void updateView(final MobileInfo mobileInfo) {
        // With one number or none, adding is allowed and no edit listener is set; with two or
        // more, mCanAdd becomes false and the title button switches between the modes instead.
        if (mobileInfo.list.size() <= MIN_COUNT) {
            mCanAdd = true;
        } else {
            mCanAdd = false;
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOperator == MobileOperator.NORMAL) {
                        enterEditMode(mobileInfo.list.get(0));
                    } else if(mOperator == MobileOperator.EDIT) {
                        enterNormalMode();
                    }
                }
            });
        }
        // Every fill ends in NORMAL mode, so a refresh after adding or deleting also leaves edit
        // mode.
        enterNormalMode();
    }

    private void enterEditMode(NameValuePair nameValuePair) {
        mOperator = MobileOperator.EDIT;
        // While editing, the title button reads finish; pressing it again returns to NORMAL
        // through the listener set in updateView.
        mTitleBar.setRightView(0, getString(R.string.finish));
        mOptionView.setVisibility(View.VISIBLE);
        mOptionView.setText(getString(R.string.pl_mobile_detail_delete));
        mAdapter.updateAdapterView(mOperator, nameValuePair);
    }

    private void enterNormalMode() {
        mOperator = MobileOperator.NORMAL;
        mTitleBar.setRightView(0, getString(R.string.edit));
        mOptionView.setText(getString(R.string.pl_mobile_detail_add));
        // Hiding the title button when adding is allowed keeps edit mode out of reach while the
        // list has a single number.
        if (mCanAdd) {
            mTitleBar.setRightViewVisible(View.GONE);
            mOptionView.setVisibility(View.VISIBLE);
        } else {
            mOptionView.setVisibility(View.GONE);
        }
        mAdapter.updateAdapterView(mOperator, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and delete results are handled alike: only RESULT_OK reloads, and any other result
        // leaves the screen as it was.
        switch (requestCode) {
            case START_ADD_PAGE:
                if (resultCode == MobileDetailActivity.RESULT_OK) {
                    refresh();
                }
                break;
            case START_DELETE_PAGE:
                if (resultCode == MobileDetailActivity.RESULT_OK) {
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    private void refresh() {
        performRequest(true);
    }

    private final MoblieApi moblieApi = ServiceGenerator.createService(MoblieApi.class);
    private LinkTitleBar mTitleBar;
    private ListView mListView;
    private TextView mOptionView;

    private MobileInfoAdapter mAdapter;
    private String mOriginNumber;
    /**
     * Starts as NORMAL with mCanAdd true until updateView sets both from the fetched list.
     */
    private MobileOperator mOperator = MobileOperator.NORMAL;
    private boolean mCanAdd = true;

    public enum MobileOperator {
        EDIT, NORMAL
    }
}
