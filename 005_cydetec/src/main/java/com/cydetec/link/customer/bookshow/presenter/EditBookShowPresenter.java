/*
 * Backs an edit screen for a house-visit schedule, reading and writing its state straight from
 * views: the start and end TextViews carry epoch millis in their tags, and the location TextView
 * carries a LatLng tag. The house rows live in BookShowHouseListAdapter, and each change to them
 * or to the location refreshes the embedded map with markers fetched from BookShowApi. The bottom
 * buttons run validateDraft or validate before saving a draft, opening a preview or handing off to
 * the subclass's onCommit. The constructor registers on the plugin event bus, so the host must
 * later call unregisterEventBus and cancelRequest.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.DatePickerDialogBuilder;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.ui.view.fulllist.FullListView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectHouseActivity;
import com.cydetec.link.customer.bookshow.activity.MapSelectPlaceActivity;
import com.cydetec.link.customer.bookshow.activity.MeetPlaceMapActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowHouseListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.AreaLocationVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.BookShowPreviewVo;
import com.cydetec.link.customer.bookshow.model.BookShowSchedule;
import com.cydetec.link.customer.bookshow.model.HouseVisitCard;
import com.cydetec.link.customer.common.model.ID;
import com.cydetec.link.customer.common.utils.IdUtil;
import com.cydetec.link.customer.common.utils.map.MapMarkerItem;
import com.cydetec.link.customer.common.utils.map.MeetPlaceMapFragment;
import com.cydetec.link.customer.common.view.TimeConflictDialog;
import com.cydetec.plugin.alliance.event.Send2CustomerEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public abstract class EditBookShowPresenter implements BookShowHouseListAdapter.Callback {
    /**
     * Request code passed to BookShowSelectHouseActivity, so the host activity's result for house
     * selection arrives under this value.
     */
    public static int REQUEST_SELECT_HOUSE = 1525;
    /**
     * Request code used when the location label opens MapSelectPlaceActivity for a result.
     */
    public static final int REQUEST_MAP_SELECT_PLACE = 21;
    public static final int REQUEST_RECOMMEND_REASON = 22;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private FragmentActivity mActivity;
    private Callback mCallback;
    private ViewHolder mViewHolder;

    private BookShowHouseListAdapter mHouseListAdapter;
    private BookShowApi mBookShowApi;

    private HttpCall<Result<ListVo<AreaLocationVo>>> mHousePositionCall;
    private HttpCall<Result<ListVo<HouseVisitCard>>> mVerifyTimeCall;
    private HttpCall<Result<ID>> mAddBookShowDraftCall;
    private HttpCall<Result> mModifyBookShowDraftCall;
    private HttpCall<Result<BookShowPreviewVo>> mBookShowPreviewCall;

    /**
     * Becomes true once the user confirms sending with fewer than three houses, so the re-fired
     * commit click skips that prompt; nothing shown here resets it.
     */
    private boolean mCommitHouseLess3 = false;

    public EditBookShowPresenter(FragmentActivity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
        // The root is the first child of the content frame, so the activity must already have
        // called setContentView; the ViewHolder constructor also puts the map fragment into
        // fl_map_container.
        mViewHolder = new ViewHolder(((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0));

        mHouseListAdapter = new BookShowHouseListAdapter(mActivity, this);
        // The adapter gets this presenter as its Callback, so edits to the rows come back through
        // onHouseDataChange.
        mViewHolder.mListHouse.setAdapter(mHouseListAdapter);

        // Must run before any setStartTime, setEndTime or setLocation call, because those reattach
        // the listener fields this creates.
        mViewHolder.initViewListener();

        mBookShowApi = ServiceGenerator.createService(BookShowApi.class);

        // Subscribes onEventCommit; unregisterEventBus must be called to release this presenter.
        PluginEventBusUtil.register(this);
    }

    public void initBottomLayout(boolean isFormalData) {
        // Normal data gets the save-draft, send and preview buttons; formal data gets a single
        // confirm button that calls onCommit without validateDraft or validate.
        if (!isFormalData) {
            mViewHolder.initNormalBottomLayout();
        } else {
            mViewHolder.mBottomLayout.addRightBtn(R.string.cu_confirm_commit_2, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A result of 1 from the analytics bridge ends the handler before any work;
                    // every click handler here starts with the same check.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    EditBookShowPresenter.this.onCommit();
                }
            });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one dialog and
     * returns false. For example, an unset start time (tag not a Long, so 0) reports only the
     * missing start, and the end time is never looked at. A start equal to the end is rejected, as
     * is any start already in the past.
     */
    public boolean validateDraft() {
        if (getStartTime() == 0) {
            DialogUtils.showComfirmDialog(mActivity, mActivity.getString(R.string.cu_bookshow_no_start_time_hint), R.string.i_know, null);
            return false;
        }

        if (getStartTime() < System.currentTimeMillis()) {
            DialogUtils.showComfirmDialog(mActivity, mActivity.getString(R.string.cu_bookshow_start_early_cur_time), R.string.i_know, null);
            return false;
        }

        if (getEndTime() == 0) {
            DialogUtils.showComfirmDialog(mActivity, mActivity.getString(R.string.cu_bookshow_no_end_time_hint), R.string.i_know, null);
            return false;
        }

        if (getStartTime() >= getEndTime()) {
            DialogUtils.showComfirmDialog(mActivity, mActivity.getString(R.string.cu_bookshow_start_later_end_hint), R.string.i_know, null);
            return false;
        }

        if (TextUtils.isEmpty(getLocationString())) {
            DialogUtils.showComfirmDialog(mActivity, mActivity.getString(R.string.cu_bookshow_no_meet_addr_hint), R.string.i_know, null);
            return false;
        }

        if (CollectionUtil.isEmpty(getHouseList())) {
            DialogUtils.showComfirmDialog(mActivity, mActivity.getString(R.string.cu_bookshow_no_house_hint), R.string.i_know, null);
            return false;
        }
        return true;
    }

    public interface onValidateCallback {
        void onResponse(boolean hasPassed);
    }

    /**
     * Delivers its result only through the callback. A failed validateDraft calls it never, the
     * under-three-houses prompt calls it with false at once while the dialog is still open, and
     * the server conflict check calls it later or never if the request fails.
     */
    public void validate(final onValidateCallback callback) {
        if (!validateDraft()) return;
        // The first choice opens house selection; the second sets the flag and clicks the commit
        // button again, which runs validate from the start and now reaches the server check.
        if (!mCommitHouseLess3 && getHouseList().size() < 3) {
            DialogUtils.showChoiceDialog(mActivity, mActivity.getString(R.string.cu_bookshow_house_less_3_hint), R.string.cu_bookshow_house_less_3_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                                return;
                            mViewHolder.mTvAddHouse.performClick();
                        }
                    }, R.string.cu_bookshow_house_less_3_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                                return;
                            mCommitHouseLess3 = true;
                            mViewHolder.getCommitBtn().performClick();
                        }
                    });
            callback.onResponse(false);
        } else {
            // validateDraft has already ensured the list is non-empty here.
            final List<String> houseIds = new LinkedList<>();
            for (BookShowHouseListVo vo : getHouseList()) {
                houseIds.add(vo.houseInfo.houseID);
            }

            mVerifyTimeCall = mBookShowApi.getHouseVisitTime(StringUtil.stringListToString(houseIds), String.valueOf(getStartTime()), String.valueOf(getEndTime()));
            mVerifyTimeCall.enqueue(new LinkCallbackAdapter<Result<ListVo<HouseVisitCard>>>(mActivity) {
                @Override
                public void onResponse(Result<ListVo<HouseVisitCard>> resultVo, Response<?> response, Throwable t) {
                    super.onResponse(resultVo, response, t);
                    // Without dataCorrect and non-null data, the callback is never called, so the
                    // commit simply does not proceed.
                    if (dataCorrect && resultVo != null && resultVo.data != null) {
                        // An empty conflict list means no clash and passes. Otherwise the conflict
                        // dialog decides: item 0 proceeds anyway, item 1 refuses, and any other
                        // position leaves the callback uncalled.
                        if (!CollectionUtil.isNotEmpty(resultVo.data.voList)) {
                            callback.onResponse(true);
                        } else {
                            TimeConflictDialog dialog = new TimeConflictDialog(mActivity, resultVo.data.voList, new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, Object data, View view) {
                                    if (position == 0) {
                                        callback.onResponse(true);
                                    } else if (position == 1) {
                                        callback.onResponse(false);
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Called only after validate passes when sending from the normal layout, and directly by the
     * formal-data confirm button.
     */
    public abstract void onCommit();

    /**
     * Runs on the main thread and clicks the send button, so an external send request goes through
     * the same validate path as a tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommit(Send2CustomerEvent event) {
        mViewHolder.getCommitBtn().performClick();
    }

    public void unregisterEventBus() {
        PluginEventBusUtil.unregister(this);
    }

    public String getName() {
        return mViewHolder.mTvName.getText().toString();
    }

    public void setName(String name) {
        mViewHolder.mTvName.setText(name);
    }

    /**
     * Returns 0 when no time has been chosen, because only setTime puts a Long in the tag;
     * validateDraft treats 0 as unset.
     */
    public long getStartTime() {
        Object dateTag = mViewHolder.mTvStartTime.getTag();
        if (dateTag instanceof Long) {
            return (long) dateTag;
        } else {
            return 0;
        }
    }

    /**
     * Passing clickable as false detaches the picker, making the field read-only; true reattaches
     * the listener made in initViewListener.
     */
    public void setStartTime(long time, boolean clickable) {
        setTime(mViewHolder.mTvStartTime, time);
        mViewHolder.mTvStartTime.setOnClickListener(clickable ? mViewHolder.mStartClickListener : null);
    }

    public void setStartTime(int year, int month, int day, int hour, int minute) {
        setTime(mViewHolder.mTvStartTime, year, month, day, hour, minute);
    }

    public long getEndTime() {
        Object dateTag = mViewHolder.mTvEndTime.getTag();
        if (dateTag instanceof Long) {
            return (long) dateTag;
        } else {
            return 0;
        }
    }

    public void setEndTime(long time, boolean clickable) {
        setTime(mViewHolder.mTvEndTime, time);
        mViewHolder.mTvEndTime.setOnClickListener(clickable ? mViewHolder.mEndClickListener : null);
    }

    public void setEndTime(int year, int month, int day, int hour, int minute) {
        setTime(mViewHolder.mTvEndTime, year, month, day, hour, minute);
    }

    /**
     * Builds a month-day label with an unpadded hour and a zero-padded minute; for example, March
     * 5 at 9:07 gives month 2+1=3, day 5, and minute 7<10 gets a leading 0, so "3月5日  9:07". The
     * text colour switches to main_text and the millis go into the tag that getStartTime and
     * getEndTime read back.
     */
    private void setTime(TextView timeView, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String timeString = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar.get(Calendar.MINUTE);
        timeView.setTextColor(mActivity.getResources().getColor(R.color.main_text));
        timeView.setText(timeString);
        timeView.setTag(time);
    }

    /**
     * The month is zero-based, as Calendar uses; the label and tag come from setTime(TextView, long).
     * Calendar.set leaves seconds and milliseconds at the current instant's values, so the stored
     * tag is not aligned to the minute.
     */
    private void setTime(TextView timeView, int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute);
        setTime(timeView, calendar.getTimeInMillis());
    }

    /**
     * A non-empty name replaces the label, but a zero latitude or longitude clears the tag and
     * shows a toast, so the label text and getLocation can disagree; createSchedule then sends no
     * coordinate string.
     */
    public void setLocation(double latitude, double longitude, String name, boolean clickable) {
        if (!TextUtils.isEmpty(name)) {
            mViewHolder.mTvLocation.setText(name);
        }
        if (latitude == 0 || longitude == 0) {
            mViewHolder.mTvLocation.setTag(null);
            ToastUtilWrapper.toast(R.string.cu_meet_location_wrong);
        } else {
            LatLng ll = new LatLng(latitude, longitude);
            mViewHolder.mTvLocation.setTag(ll);
        }
        mViewHolder.mTvLocation.setOnClickListener(clickable ? mViewHolder.mLocationClickListener : null);

        // The meeting marker depends on the tag just set, so the map is rebuilt after every
        // location change.
        updateMap();
    }

    /**
     * The tag is only ever a LatLng or null here, so this returns null when no valid coordinates
     * are set.
     */
    public LatLng getLocation() {
        return (LatLng) mViewHolder.mTvLocation.getTag();
    }

    public String getLocationString() {
        return mViewHolder.mTvLocation.getText().toString();
    }

    public List<BookShowHouseListVo> getHouseList() {
        return mHouseListAdapter.getDatas();
    }

    /**
     * Replaces and redraws the rows only; unlike setHouseList it leaves the count, the empty-state
     * views and the map untouched.
     */
    public void notifyHouseListLabels(List<BookShowHouseListVo> houseList) {
        mHouseListAdapter.setDatas(houseList);
        mHouseListAdapter.notifyDataSetChanged();
    }

    public void setHouseList(List<BookShowHouseListVo> houseList) {
        setHouseList(houseList, true);
    }

    /**
     * With showDelete false, the same houses are first passed to the adapter's non-deletable list,
     * so those rows are meant to offer no removal.
     */
    public void setHouseList(List<BookShowHouseListVo> houseList, boolean showDelete) {
        if (!showDelete) {
            mHouseListAdapter.seCantDelHouseList(houseList);
        }
        mHouseListAdapter.setDatas(houseList);
        mHouseListAdapter.notifyDataSetChanged();
        updateHouseView(houseList);
    }

    private void updateHouseView(List<BookShowHouseListVo> houseList) {
        // A null list counts as 0; for three houses the label is " · " followed by the cu_unit_tao
        // string formatted with 3.
        String count = " · " + mActivity.getString(R.string.cu_unit_tao, houseList == null ? 0 : houseList.size());

        mViewHolder.mTvHouseCount.setText(count);
        // With no houses only the placeholder shows, and it opens house selection itself;
        // otherwise the add button and the list appear in its place.
        if (CollectionUtil.isEmpty(houseList)) {
            mViewHolder.mLayoutNone.setVisibility(View.VISIBLE);
            mViewHolder.mTvAddHouse.setVisibility(View.GONE);
            mViewHolder.mLayoutHouse.setVisibility(View.GONE);
        } else {
            mViewHolder.mLayoutNone.setVisibility(View.GONE);
            mViewHolder.mTvAddHouse.setVisibility(View.VISIBLE);
            mViewHolder.mLayoutHouse.setVisibility(View.VISIBLE);
        }
        updateMap();
    }

    /**
     * Supplied by the host screen. An empty getDkId means no draft exists yet, and updateDkId
     * receives the id the server returns from adding a draft or previewing.
     */
    public interface Callback {
        String getCustomerId();

        String getUcId();

        String getDkId();

        void updateDkId(String dkId);
    }

    /**
     * Keeps the count, the empty-state views and the map in step when the adapter changes its own
     * rows.
     */
    @Override
    public void onHouseDataChange(List<BookShowHouseListVo> houseList) {
        updateHouseView(houseList);
    }

    /**
     * Hides the map when there are neither houses nor coordinates. Otherwise the meeting marker
     * goes first, flagged true with count 1, and house-area markers are added once the server
     * responds.
     */
    private void updateMap() {
        if (CollectionUtil.isEmpty(mHouseListAdapter.getDatas()) && getLocation() == null) {
            mViewHolder.mLayoutMap.setVisibility(View.GONE);
            return;
        }
        mViewHolder.mLayoutMap.setVisibility(View.VISIBLE);

        final List<MapMarkerItem> mapMarkers = new ArrayList<>();
        LatLng meetLocation = getLocation();
        if (meetLocation != null) {
            mapMarkers.add(new MapMarkerItem(meetLocation.latitude, meetLocation.longitude, mViewHolder.mTvLocation.getText().toString(), 1, true));
        }
        if (CollectionUtil.isEmpty(mHouseListAdapter.getDatas())) {
            mViewHolder.mMapFragment.notifyMarkers(mapMarkers);
        } else {
            // Joins the IDs with a trailing comma and trims it; IDs "a" and "b" become "a,b," and
            // then "a,b". The list is non-empty in this branch, so the substring end is never
            // negative.
            StringBuffer houseIds = new StringBuffer();
            for (BookShowHouseListVo vo : mHouseListAdapter.getDatas()) {
                houseIds.append(vo.houseInfo.houseID);
                houseIds.append(",");
            }
            // Each call replaces the field, so cancelRequest can cancel only the most recent
            // position request.
            mHousePositionCall = mBookShowApi.getHousePosition(houseIds.substring(0, houseIds.length() - 1));
            mHousePositionCall.enqueue(new LinkCallbackAdapter<Result<ListVo<AreaLocationVo>>>(mActivity) {
                @Override
                public void onResponse(Result<ListVo<AreaLocationVo>> resultVo, Response<?> response, Throwable t) {
                    super.onResponse(resultVo, response, t);
                    if (dataCorrect) {
                        if (resultVo.data != null && !TextUtils.isEmpty(resultVo.data.prompt)) {
                            ToastUtilWrapper.toast(resultVo.data.prompt);
                        }
                        if (resultVo.data != null && resultVo.data.voList != null) {
                            for (AreaLocationVo areaVo : resultVo.data.voList) {
                                mapMarkers.add(new MapMarkerItem(areaVo.latitude, areaVo.longitude, areaVo.name, areaVo.count, false));
                            }
                        }
                    }
                    // Runs even when the request fails, so the meeting marker still appears
                    // without the house markers.
                    mViewHolder.mMapFragment.notifyMarkers(mapMarkers);
                }
            });
        }
    }

    /**
     * Does the same marker fetch as updateMap but opens MeetPlaceMapActivity with the result. With
     * no houses it only refreshes the embedded map and does not open that screen.
     */
    private void gotoMeetPlaceDetail() {
        final ArrayList<MapMarkerItem> mapMarkers = new ArrayList<>();
        LatLng meetLocation = getLocation();
        if (meetLocation != null) {
            mapMarkers.add(new MapMarkerItem(meetLocation.latitude, meetLocation.longitude, mViewHolder.mTvLocation.getText().toString(), 1, true));
        }
        if (CollectionUtil.isEmpty(mHouseListAdapter.getDatas())) {
            mViewHolder.mMapFragment.notifyMarkers(mapMarkers);
        } else {
            StringBuffer houseIds = new StringBuffer();
            for (BookShowHouseListVo vo : mHouseListAdapter.getDatas()) {
                houseIds.append(vo.houseInfo.houseID);
                houseIds.append(",");
            }
            mHousePositionCall = mBookShowApi.getHousePosition(houseIds.substring(0, houseIds.length() - 1));
            mHousePositionCall.enqueue(new LinkCallbackAdapter<Result<ListVo<AreaLocationVo>>>(mActivity) {
                @Override
                public void onResponse(Result<ListVo<AreaLocationVo>> resultVo, Response<?> response, Throwable t) {
                    super.onResponse(resultVo, response, t);
                    if (dataCorrect) {
                        if (resultVo.data != null && !TextUtils.isEmpty(resultVo.data.prompt)) {
                            ToastUtilWrapper.toast(resultVo.data.prompt);
                        }
                        if (resultVo.data != null && resultVo.data.voList != null) {
                            for (AreaLocationVo areaVo : resultVo.data.voList) {
                                mapMarkers.add(new MapMarkerItem(areaVo.latitude, areaVo.longitude, areaVo.name, areaVo.count, false));
                            }
                        }
                    }
                    MeetPlaceMapActivity.startActivity(mActivity, mapMarkers);
                }
            });
        }
    }

    /**
     * Builds the body sent as JSON by the draft and preview requests; dkId is null when adding a
     * new draft. Coordinates are written as "latitude,longitude", so 39.9 and 116.4 give
     * "39.9,116.4", and the field is left unset without a location.
     */
    public BookShowSchedule createSchedule(String dkId, String ucId) {
        BookShowSchedule schedule = new BookShowSchedule();
        schedule.id = dkId;
        schedule.ucid = ucId;
        schedule.callName = getName();
        schedule.houseInfo = createScheduleHouse();
        schedule.meetAddrStr = mViewHolder.mTvLocation.getText().toString();
        LatLng meetLatLng = getLocation();
        if (meetLatLng != null) {
            schedule.meetAddrApiStr =  meetLatLng.latitude + "," + meetLatLng.longitude;
        }
        schedule.scheduleStartTime = getStartTime();
        schedule.scheduleEndTime = getEndTime();
        return schedule;
    }

    /**
     * Returns null rather than an empty list when there are no houses; each entry copies the house
     * ID, comment and recommend labels from the row.
     */
    private List<BookShowSchedule.DraftHouseInfo> createScheduleHouse() {
        if (CollectionUtil.isEmpty(getHouseList())) return null;
        List<BookShowSchedule.DraftHouseInfo> houses = new ArrayList<>();
        for (BookShowHouseListVo vo : getHouseList()) {
            BookShowSchedule.DraftHouseInfo info = new BookShowSchedule.DraftHouseInfo();
            info.houseCode = vo.houseInfo.houseID;
            info.comment = vo.comment;
            info.labels = vo.recommendLabels;
            houses.add(info);
        }
        return houses;
    }

    /**
     * Each field holds only the latest call of its kind, so earlier calls that are still in flight
     * are not cancelled here.
     */
    public void cancelRequest() {
        if (mVerifyTimeCall != null) {
            mVerifyTimeCall.cancel();
        }
        if (mHousePositionCall != null) {
            mHousePositionCall.cancel();
        }
        if (mAddBookShowDraftCall != null) {
            mAddBookShowDraftCall.cancel();
        }
        if (mModifyBookShowDraftCall != null) {
            mModifyBookShowDraftCall.cancel();
        }
        if (mBookShowPreviewCall != null) {
            mBookShowPreviewCall.cancel();
        }
    }

    /**
     * An inner class, so it reaches the activity, the adapter and the presenter's setters and
     * validation directly.
     */
    public class ViewHolder {
        private TextView mTvName;
        private TextView mTvStartTime;
        private TextView mTvEndTime;
        private TextView mTvLocation;
        private TextView mTvHouseCount;
        private TextView mTvAddHouse;
        private ViewGroup mLayoutNone;
        private ViewGroup mLayoutHouse;
        private FullListView mListHouse;
        private ViewGroup mMapContainer;
        private LinearLayout mMapTitle;
        private ViewGroup mLayoutMap;
        private MeetPlaceMapFragment mMapFragment;

        private BottomBtnsLayout mBottomLayout;
        @IdRes
        private int mCommitBtnId;

        private View.OnClickListener mStartClickListener;
        private View.OnClickListener mEndClickListener;
        private View.OnClickListener mLocationClickListener;

        public ViewHolder(View rootView) {
            initSelfView(rootView);

            mMapFragment = MeetPlaceMapFragment.newInstance();
            // The map fragment is placed by container ID; mMapContainer is looked up in
            // initSelfView but not otherwise used in the code shown.
            mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_map_container, mMapFragment).commit();
        }

        private void initSelfView(final View rootView) {
            mBottomLayout = (BottomBtnsLayout) rootView.findViewById(R.id.button_layout);

            mTvName = (TextView) rootView.findViewById(R.id.tv_name);
            mTvStartTime = (TextView) rootView.findViewById(R.id.tv_begin_time);
            mTvEndTime = (TextView) rootView.findViewById(R.id.tv_end_time);
            mTvLocation = (TextView) rootView.findViewById(R.id.tv_location);
            mTvHouseCount = (TextView) rootView.findViewById(R.id.tv_house_count);
            mTvAddHouse = (TextView) rootView.findViewById(R.id.tv_add_house);
            mLayoutNone = (ViewGroup) rootView.findViewById(R.id.ll_house_none);
            mLayoutHouse = (ViewGroup) rootView.findViewById(R.id.ll_house_container);
            mListHouse = (FullListView) rootView.findViewById(R.id.flv_house_list);
            mMapContainer = (ViewGroup) rootView.findViewById(R.id.fl_map_container);
            mLayoutMap = (ViewGroup) rootView.findViewById(R.id.ll_map_layout);
            mMapTitle = (LinearLayout) rootView.findViewById(R.id.ll_map_layout_tittle);
        }

        void initViewListener() {
            // Kept in fields so the setters can detach and restore the pickers.
            mStartClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    Calendar curCalendar = Calendar.getInstance();
                    DialogUtils.DatePickerCallback startListener = new DialogUtils.DatePickerCallback() {
                        @Override
                        public void onConfirm(int year, int month, int day, int hour, int minute) {
                            setStartTime(year, month, day, hour, minute);
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    new DatePickerDialogBuilder(mActivity).setTitle(mActivity.getString(R.string.choice_start_time))
                            .setMinDate(curCalendar.getTimeInMillis())
                            .setMaxDate(curCalendar.getTimeInMillis() + 30L * 24 * 3600 * 1000)
                            .setCurrentTime(getStartTime())
                            .showHour().showMinute()
                            .setClickListener(startListener)
                            .show();
                }
            };
            mTvStartTime.setOnClickListener(mStartClickListener);

            mEndClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    Calendar curCalendar = Calendar.getInstance();
                    DialogUtils.DatePickerCallback endListener = new DialogUtils.DatePickerCallback() {
                        @Override
                        public void onConfirm(int year, int month, int day, int hour, int minute) {
                            setEndTime(year, month, day, hour, minute);
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    // The end picker has the same window and is not tied to the chosen start; the
                    // start-before-end rule is enforced only in validateDraft.
                    new DatePickerDialogBuilder(mActivity).setTitle(mActivity.getString(R.string.choice_end_time))
                            .setMinDate(curCalendar.getTimeInMillis())
                            .setMaxDate(curCalendar.getTimeInMillis() + 30L * 24 * 3600 * 1000)
                            .setCurrentTime(getEndTime())
                            .showHour().showMinute()
                            .setClickListener(endListener)
                            .show();
                }
            };
            mTvEndTime.setOnClickListener(mEndClickListener);

            mMapTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    gotoMeetPlaceDetail();
                }
            });

            mLocationClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Passes the current label under "name" and, when a valid tag exists, the
                    // coordinates under "lat" and "long" so the map screen can open there.
                    Intent intent = new Intent(mActivity, MapSelectPlaceActivity.class);
                    intent.putExtra("name", mTvLocation.getText().toString());
                    LatLng ll = getLocation();
                    if (ll != null) {
                        intent.putExtra("lat", ll.latitude);
                        intent.putExtra("long", ll.longitude);
                    }
                    mActivity.startActivityForResult(intent, REQUEST_MAP_SELECT_PLACE);
                }
            };
            mTvLocation.setOnClickListener(mLocationClickListener);

            // Shared by the empty placeholder and the add button. The current houses go to the
            // selection screen, and its result returns under REQUEST_SELECT_HOUSE.
            View.OnClickListener houseClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    ArrayList<HouseSourceListVo> houses = new ArrayList<>();
                    if (mHouseListAdapter.getDatas() != null) {
                        for (BookShowHouseListVo bookShowHouse : mHouseListAdapter.getDatas()) {
                            houses.add(bookShowHouse.houseInfo);
                        }
                    }
                    BookShowSelectHouseActivity.startActivityForResult(mActivity, mCallback.getCustomerId(), 1, houses, REQUEST_SELECT_HOUSE);
                }
            };
            mLayoutNone.setOnClickListener(houseClickListener);
            mTvAddHouse.setOnClickListener(houseClickListener);
        }

        private void initNormalBottomLayout() {
            // Saving a draft uses only validateDraft, with no three-house prompt and no
            // time-conflict check. An empty dkId adds a new draft and stores the returned id;
            // otherwise the existing draft is modified. Both paths open the detail screen on
            // success.
            mBottomLayout.addLeftBtn(R.drawable.cu_ic_caogao, R.string.cu_save_draft, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (!validateDraft()) return;
                    final MyProgressBar progressBar = new MyProgressBar(mActivity);
                    progressBar.show();
                    if (TextUtils.isEmpty(mCallback.getDkId())) {
                        mAddBookShowDraftCall = mBookShowApi.addBookShowDraft(GsonUtils.getInstance().toJson(createSchedule(null, mCallback.getUcId())));
                        mAddBookShowDraftCall.enqueue(new LinkCallbackAdapter<Result<ID>>(mActivity) {
                            @Override
                            public void onResponse(Result<ID> resultVo, Response<?> response, Throwable t) {
                                super.onResponse(resultVo, response, t);
                                // The progress bar is dismissed before the result check, so it
                                // closes on failure as well.
                                progressBar.dismiss();
                                if (dataCorrect) {
                                    mCallback.updateDkId(resultVo.data.id);
                                    BookShowDetailActivity.startActivity(mActivity, resultVo.data.id);
                                }
                            }
                        });
                    } else {
                        mModifyBookShowDraftCall = mBookShowApi.modifyBookShowDraft(GsonUtils.getInstance().toJson(createSchedule(mCallback.getDkId(), mCallback.getUcId())));
                        mModifyBookShowDraftCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
                            @Override
                            public void onResponse(Result resultVo, Response<?> response, Throwable t) {
                                super.onResponse(resultVo, response, t);
                                progressBar.dismiss();
                                if (dataCorrect) {
                                    BookShowDetailActivity.startActivity(mActivity, mCallback.getDkId());
                                }
                            }
                        });
                    }
                }
            });
            // A generated ID lets getCommitBtn find this button, so the three-house dialog and the
            // bus event can click it.
            mCommitBtnId = IdUtil.generateViewId();
            mBottomLayout.addRightBtn(R.string.cu_send_to_customer, mCommitBtnId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    validate(new onValidateCallback() {
                        @Override
                        public void onResponse(boolean hasPassed) {
                            if (!hasPassed) return;
                            onCommit();
                        }
                    });
                }
            });
            mBottomLayout.addRightBtn(R.string.preview, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (!validateDraft()) return;
                    final MyProgressBar progressBar = new MyProgressBar(mActivity);
                    progressBar.show();
                    // Sends the current dkId, which may be empty, and stores the id the server
                    // returns, so a later draft save modifies it instead of adding.
                    mBookShowPreviewCall = mBookShowApi.bookShowPreview(GsonUtils.getInstance().toJson(createSchedule(mCallback.getDkId(), mCallback.getUcId())));
                    mBookShowPreviewCall.enqueue(new LinkCallbackAdapter<Result<BookShowPreviewVo>>(mActivity){
                        @Override
                        public void onResponse(Result<BookShowPreviewVo> resultVo, Response<?> response, Throwable t) {
                            super.onResponse(resultVo, response, t);
                            progressBar.dismiss();
                            if (dataCorrect) {
                                mCallback.updateDkId(resultVo.data.id);
                                NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(mActivity, resultVo.data.url, mActivity.getString(R.string.cu_bookshow_preview));
                            }
                        }
                    });
                }
            });
        }

        /**
         * mCommitBtnId is assigned only in initNormalBottomLayout, so the button is found only
         * after that layout is built.
         */
        View getCommitBtn() {
            return mBottomLayout.findViewById(mCommitBtnId);
        }
    }
}
