/*
 * Edits an existing book-show schedule. The launcher passes either the saved detail or its draft,
 * and onCreate reads it into mSourceDetail. An EditBookShowPresenter subclass is filled from
 * mSourceDetail, submits the modified schedule, and closes the screen with RESULT_OK on success. A
 * top entry, chosen by the "type" extra, either checks for more matching houses for the customer
 * or locates the device and opens NearbyHouseListActivity. Child-screen results come back through
 * onActivityResult, which first offers them to AddBookShowActivity's shared handlers and then
 * merges nearby-house picks into the presenter's house list.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.NearbyHouseVo;
import com.cydetec.link.customer.bookshow.presenter.EditBookShowPresenter;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.model.MatchHouseListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Also acts as the presenter's Callback, exposing ids held in mSourceDetail and accepting a
 * replacement dk id from it.
 */
public class ModifyBookShowActivity extends PluginBaseActivity implements EditBookShowPresenter.Callback {
    public static final String TAG = "ModifyBookShowActivity";

    LinkTitleBar mTitleBar;

    private BookShowDetailVo mSourceDetail;
    /**
     * Set once the nearby list has been launched for the current tap, so a second location
     * callback does not open it again; it is reset on each tap.
     */
    private boolean mHasRequest;
    /**
     * True when the source's statusLabel is 21. It is fixed in onCreate, passed as-is to
     * initBottomLayout and passed negated to the time and location setters.
     */
    private boolean isShowing;
    private EditBookShowPresenter mEditPresenter;

    /**
     * Sends the draft in place of the detail when hasDraft is set. A null detail launches nothing.
     * When hasDraft is set but the draft is null, the case is reported through ExceptionUtil and
     * nothing is launched, because the check comes before startActivityForResult.
     */
    public static void startActivityForResult(Activity activity, BookShowDetailVo bookShowDetail, int requestCode, int type) {
        if (bookShowDetail == null) {
            return;
        }

        Intent intent = new Intent(activity, ModifyBookShowActivity.class);
        //从草稿恢复
        intent.putExtra("data", bookShowDetail.hasDraft ? bookShowDetail.draft : bookShowDetail);
        try {
            if (bookShowDetail.hasDraft && bookShowDetail.draft == null) {
                throw new NullPointerException("ModifyBookShowActivity bookShowDetail.draft == null");
            }
        } catch (NullPointerException e) {
            ExceptionUtil.handException(TAG, e.getMessage());
            return;
        }
        // Read by initTopEntry: 1 shows the matching-house entry, 2 shows the nearby-house entry,
        // and any other value leaves the entry as laid out.
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    private ChatBtnPresenter mChatBtnPresenter;
    private RelativeLayout mLayoutTopEntry;
    private TextView mTvTopEntry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_add_bookshow_activity);
        // Must run first, because the presenter setup, initTopEntry, initDraft and the Callback
        // getters all read mSourceDetail.
        initIntentData(getIntent());
        mChatBtnPresenter = new ChatBtnPresenter(this);
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitleText(getString(R.string.cu_modify_book_show));
        mTitleBar.getRightRootView().addView(mChatBtnPresenter.getViewBtn());

        mLayoutTopEntry = (RelativeLayout) findViewById(R.id.rl_suggest_house_entry);
        mTvTopEntry = (TextView) findViewById(R.id.tv_suggestion);

        // The anonymous subclass supplies the commit step. The presenter builds the schedule from
        // the fields it holds, keyed by the source's id and ucid.
        mEditPresenter = new EditBookShowPresenter(this, this) {
            @Override
            public void onCommit() {
                final MyProgressBar progressBar = new MyProgressBar(ModifyBookShowActivity.this);
                progressBar.show();

                BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
                // The id may have been replaced through updateDkId before commit, so the request
                // uses whatever value mSourceDetail holds at that moment.
                api.modifyBookShow(GsonUtils.getInstance().toJson(mEditPresenter.createSchedule(mSourceDetail.id, mSourceDetail.ucid)))
                        .enqueue(new LinkCallbackAdapter<Result>(ModifyBookShowActivity.this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        progressBar.dismiss();
                        // dataCorrect is set by the adapter's super.onResponse. On failure the
                        // screen stays open with the edits kept, and the progress bar is dismissed
                        // in either case.
                        if (dataCorrect) {
                            ModifyBookShowActivity.this.setResult(Activity.RESULT_OK);
                            ModifyBookShowActivity.this.finish();
                        }
                    }
                });
            }
        };
        mEditPresenter.initBottomLayout(isShowing);
        initTopEntry();

        initDraft();

    }

    /**
     * Reads type from the launching intent again, with 0 as the default. For type 1 the entry is
     * shown only after the matching-house request returns a non-empty voList. A missing
     * customerId, a failed call or an empty list hides it.
     */
    private void initTopEntry() {
        int mType = getIntent().getIntExtra("type", 0);
        switch (mType) {
            // entry to more matching houses for the customer
            case 1:
                if (TextUtils.isEmpty(mSourceDetail.customerId)) {
                    mLayoutTopEntry.setVisibility(View.GONE);
                } else {
                    CustomerApi aApi = ServiceGenerator.createService(CustomerApi.class);
                    // Only the presence of items in voList is checked here; the returned houses
                    // themselves are not used by this screen.
                    aApi.getMatchHouseCall(3, mSourceDetail.customerId, 30, 0)
                            .enqueue(new LinkCallbackAdapter<Result<MatchHouseListVo<MatchHouseInfo>>>(ModifyBookShowActivity.this) {

                        @Override
                        public void onResponse(Result<MatchHouseListVo<MatchHouseInfo>> result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);
                            if (dataCorrect
                                    && result.data != null
                                    && CollectionUtil.isNotEmpty(result.data.voList)) {
                                mLayoutTopEntry.setVisibility(View.VISIBLE);
                                mTvTopEntry.setText(getResources().getString(R.string.cu_tv_more_available_house));
                                mLayoutTopEntry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A return of 1 from the analytics bridge swallows the
                                        // click before any navigation.
                                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                            return;
                                        }
                                        MatchHouseActivity.startActivity(ModifyBookShowActivity.this,
                                                mSourceDetail.customerId, mSourceDetail.isLj, 1, 2);
                                    }
                                });
                            } else {
                                mLayoutTopEntry.setVisibility(View.GONE);
                            }

                        }
                    });
                }
                break;
            // entry to houses near the current location
            case 2:
                // Shown without any check; the location lookup is deferred until the user taps the
                // entry.
                mLayoutTopEntry.setVisibility(View.VISIBLE);
                mTvTopEntry.setText(getResources().getString(R.string.cu_ai_suggestion_houses_near));
                mLayoutTopEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Reset on each tap so that each tap can open the list once. A fresh
                        // client and listener replace any left from an earlier tap.
                        mHasRequest = false;
                        final MyProgressBar progressBar = new MyProgressBar(ModifyBookShowActivity.this);
                        progressBar.show();
                        mLocationClient = new LocationClient(ModifyBookShowActivity.this);
                        mBDListener = new BDLocationListener() {
                            @Override
                            public void onReceiveLocation(BDLocation bdLocation) {
                                // The listener removes itself on the first fix, and mHasRequest
                                // blocks a second launch if another callback still arrives.
                                mLocationClient.unRegisterLocationListener(this);
                                progressBar.dismiss();
                                if (!mHasRequest) {
                                    // Longitude is passed before latitude, matching the parameter
                                    // order of NearbyHouseListActivity.startActivityResult.
                                    NearbyHouseListActivity.startActivityResult(ModifyBookShowActivity.this, mSourceDetail.id, bdLocation.getLongitude(), bdLocation.getLatitude(), REQUEST_NEARBY_HOUSE);
                                    mHasRequest = true;
                                }
                            }
                        };
                        BDLocationUtil.getBDLocation(mLocationClient, mBDListener);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Relies on the "data" extra being present; startActivityForResult only launches with a
     * non-null detail or draft.
     */
    private void initIntentData(Intent intent) {
        mSourceDetail = (BookShowDetailVo) intent.getSerializableExtra("data");
        isShowing = mSourceDetail.statusLabel == 21;
    }

    private void initDraft() {
        mEditPresenter.setName(mSourceDetail.callName);
        mEditPresenter.setStartTime(mSourceDetail.scheduleStartTime, !isShowing);
        mEditPresenter.setEndTime(mSourceDetail.scheduleEndTime, !isShowing);
        mEditPresenter.setLocation(mSourceDetail.latitude, mSourceDetail.longitude, mSourceDetail.meetAddrStr, !isShowing);
        mEditPresenter.setHouseList(mSourceDetail.houseData, true);

    }

    /**
     * The Callback getters read straight from mSourceDetail, so they reflect any id written by
     * updateDkId.
     */
    @Override
    public String getUcId() {
        return mSourceDetail.ucid;
    }

    @Override
    public String getCustomerId() {
        return mSourceDetail.customerId;
    }

    @Override
    public String getDkId() {
        return mSourceDetail.id;
    }

    @Override
    public void updateDkId(String dkId) {
        mSourceDetail.id = dkId;
    }

    /**
     * Each AddBookShowActivity handler returns true when it has consumed the result, which ends
     * the dispatch. Only results that no handler claims reach the nearby-house branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AddBookShowActivity.handleHouseSelectResult(requestCode, resultCode, data, mEditPresenter)) {
            return;
        }

        if (AddBookShowActivity.handleMapSelectResult(requestCode, resultCode, data, mEditPresenter)) {
            return;
        }
        if (AddBookShowActivity.handleRecommendReason(requestCode, resultCode, data, mEditPresenter)) {
            return;
        }
        // Nearby picks are appended, skipping any whose houseID is already in the presenter's
        // list. For example, a current list of A and B with picks B and C adds only C.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEARBY_HOUSE) {
            ArrayList<NearbyHouseVo> houseList = (ArrayList<NearbyHouseVo>) data.getSerializableExtra("data");
            if (CollectionUtil.isNotEmpty(houseList)) {
                List<BookShowHouseListVo> newList = new ArrayList<>();
                for (NearbyHouseVo vo : houseList) {
                    BookShowHouseListVo existVo = BookShowHouseListVo.hasHouse(mEditPresenter.getHouseList(), vo.houseInfo.houseID);
                    if (existVo != null) {
                        continue;
                    }
                    newList.add(new BookShowHouseListVo(vo.houseInfo));
                }
                // The presenter's existing list is extended in place and then handed back through
                // setHouseList.
                List<BookShowHouseListVo> houses = mEditPresenter.getHouseList();
                houses.addAll(newList);
                mEditPresenter.setHouseList(houses);
            }
        }
    }


    /**
     * Created on each nearby-entry tap and kept so onDestroy can release them; both stay null if
     * the entry is never tapped.
     */
    private LocationClient mLocationClient;
    private BDLocationListener mBDListener;

    /**
     * Request code for NearbyHouseListActivity. It is tested after the AddBookShowActivity
     * handlers, so a handler that claimed the same code would take this result first.
     */
    public final static int REQUEST_NEARBY_HOUSE = 0X4;

    /**
     * Releases both presenters before super.onDestroy and the location client after it.
     */
    @Override
    protected void onDestroy() {
        if (mChatBtnPresenter != null) {
            mChatBtnPresenter.unbind();
        }
        if (mEditPresenter != null) {
            mEditPresenter.unregisterEventBus();
            mEditPresenter.cancelRequest();
        }
        super.onDestroy();

        BDLocationUtil.destroy(mLocationClient, mBDListener);
    }
}
