/*
 * Lets the user search by keyword for a maintainer for one house, then confirm the pick and have
 * the server check it before returning. The house id and type arrive as the "id" and "type" extras
 * that startActivityForResult packs. Both values go into the search request and the check request.
 * A keyboard search action loads results into a HouseMaintainerAdapter with its count row hidden.
 * Tapping a row opens a confirmation dialog, and confirming starts the check. If the server
 * permits it, the item is posted as a RecommendHolderEvent, RESULT_OK is set and the screen
 * closes; otherwise the server's reason is shown.
 */
package com.cydetec.link.house.maintainer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.event.RecommendHolderEvent;
import com.cydetec.link.house.maintainer.adapter.HouseMaintainerAdapter;
import com.cydetec.link.house.maintainer.bean.HolderCheckVo;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import retrofit2.Response;

/**
 * 选择维护人界面-搜索页
 * house_maintainer_search.xml
 */
@PageId("ershou/chazhaojingjiren")
public class MaintainerSelectSearchActivity extends PluginBaseActivity {
    /**
     * Read from the "type" extra; sent with both the search and the check requests, and carried in
     * the posted RecommendHolderEvent.
     */
    protected int mDelType;
    /**
     * Read from the "id" extra; stays null if the activity was started without extras.
     */
    protected String mHouseId;
    ListView mListView;
    ProgressLayout mProgressLayout;
    private HouseMaintainerAdapter mSearchAdapter;

    /**
     * Kept so onDestroy can cancel a search that is still pending; each new search overwrites it.
     */
    private HttpCall<Result<ListVo<RecommendHolderVo>>> mSearchCall;

    private HttpCall<Result<HolderCheckVo>> mHolderCheckCall;

    /**
     * Puts the house id under "id" and the type under "type", the same keys onCreate reads back.
     * The caller's request code receives RESULT_OK only after a permitted check.
     */
    public static void startActivityForResult(Activity activity, String houseId, int type, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", houseId);
        bundle.putInt("type", type);
        IntentUtils.goToActivityForResult(activity, MaintainerSelectSearchActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_maintainer_search);
        Bundle extras = getIntent().getExtras();
        // With no extras, mHouseId stays null and mDelType stays 0, and these defaults are what
        // the requests send.
        if (null != extras) {
            mHouseId = extras.getString("id");
            mDelType = extras.getInt("type");
        }

        mListView = (ListView) findViewById(R.id.list);
        mListView.setDivider(UIUtils.getDrawable(R.drawable.layer_wide_divider));
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        mSearchAdapter = new HouseMaintainerAdapter(this);
        // The adapter shows the count row by default; this screen hides it in every row.
        mSearchAdapter.setCountInfoGone(true);
        mListView.setAdapter(mSearchAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1 it has consumed the click, so no dialog
                // opens; the same check guards every click handler here.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                RecommendHolderVo item = (RecommendHolderVo) mSearchAdapter.getItem(position);
                showPromptDialog(item);
            }
        });
        final EditText mSearchText = (EditText) findViewById(R.id.et_search_key);
        final ImageView mClearBtn = (ImageView) findViewById(R.id.iv_clear);
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                mSearchText.getText().clear();
            }
        });

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a search; typing alone never does. Returning
                // false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = StringUtil.trim(mSearchText.getText().toString());
                    goToSearch(keyword);
                    UIUtils.hideInputWindow(MaintainerSelectSearchActivity.this);
                }
                return false;
            }
        });
        // Text changes are throttled to 300 ms and only toggle the clear button's visibility,
        // hidden when the trimmed text is empty; errors from the stream are ignored.
        Throttle.onAfterTextChangedAction(mSearchText, 300L, new ThrottleObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onSuccess(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                String text = textViewAfterTextChangeEvent.editable().toString().trim();
                mClearBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });

        mSearchText.setHint(R.string.house_maintainer_search_hnit);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                MaintainerSelectSearchActivity.this.finish();
            }
        });
    }

    /**
     * A blank keyword returns before any request, so the list and progress state stay as they
     * were.
     */
    protected void goToSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        mProgressLayout.showLoading(false);
        mSearchCall = ServiceGenerator.createService(HouseSourceApi.class).getHouseSelectHolder(mHouseId, mDelType, keyword);
        mSearchCall.enqueue(new LinkCallbackAdapter<Result<ListVo<RecommendHolderVo>>>(this) {
            @Override
            public void onResponse(Result<ListVo<RecommendHolderVo>> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                // dataCorrect is a LinkCallbackAdapter field, read after its onResponse has run.
                // There are three outcomes: a non-empty list replaces the adapter data and shows
                // content, a null or empty list shows the "no data" view, and a failed call shows
                // the network error view.
                if (dataCorrect) {
                    if (result.data != null && result.data.voList != null && result.data.voList.size() > 0) {
                        mSearchAdapter.setDatas(result.data.voList);
                        mSearchAdapter.notifyDataSetChanged();
                        mProgressLayout.showContent();
                    } else {
                        mProgressLayout.showNone(getString(R.string.error_no_data));
                    }
                } else {
                    mProgressLayout.showNetError();
                }
            }
        });
    }

    /**
     * The negative button has no listener, so Cancel only closes the dialog; only Sure goes on to
     * checkHolder.
     */
    protected void showPromptDialog(final RecommendHolderVo item) {
        new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.house_select_holder_prompt)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();

                        checkHolder(item);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Asks the server whether the item's ucid may maintain this house and type, with a progress
     * bar showing while the call is pending.
     */
    private void checkHolder(final RecommendHolderVo item) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        mHolderCheckCall = ServiceGenerator.createService(HouseSourceApi.class).checkHolder(item.ucid, mHouseId, mDelType);
        mHolderCheckCall.enqueue(new LinkCallbackAdapter<Result<HolderCheckVo>>(this) {
            @Override
            public void onResponse(Result<HolderCheckVo> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                // Dismissed before any branch, so the progress bar closes on every response path,
                // including a failed call.
                progressBar.dismiss();
                if (dataCorrect) {
                    if (result.data != null) {
                        if (result.data.permit) {
                            // The chosen item reaches listeners only through this event; setResult
                            // passes RESULT_OK with no data intent.
                            PluginEventBusUtil.post(new RecommendHolderEvent(mDelType, item));
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // When permission is refused, the server's trimmed reason is shown in
                            // a failure dialog and the screen stays open so the user can pick
                            // someone else.
                            showDialog(StringUtil.trim(result.data.reason));
                        }
                    } else {
                        ToastUtilWrapper.toast(StringUtil.trim(result.error));
                    }
                }
            }
        });
    }

    /**
     * A failure dialog with only a Sure button, which just dismisses it.
     */
    private void showDialog(String msg) {
        new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_fail)
                .setMessage(msg)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending calls here keeps their callbacks from updating views and dialogs of
        // an activity that has already been destroyed.
        if (mSearchCall != null && !mSearchCall.isCanceled()) {
            mSearchCall.cancel();
        }
        if (mHolderCheckCall != null && !mHolderCheckCall.isCanceled()) {
            mHolderCheckCall.cancel();
        }
    }

}
