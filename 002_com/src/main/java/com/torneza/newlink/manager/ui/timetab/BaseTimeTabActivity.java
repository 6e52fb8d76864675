/*
 * Hosts a tab strip of time ranges with a swipe-to-refresh view and a custom start/end date panel
 * run by a TimeController, and asks the subclass to load data for the chosen range. onCreate
 * builds the tabs from initContentArr, binds the controller to R.id.time_view and registers itself
 * for its custom-time callbacks. A tab change resets the controller's times and calls the abstract
 * loadData, except on the custom key -1, where loading waits for ConfirmCustomTime. Date picks
 * come from a TimePicker built anew on each click, and each accepted pick is written back into the
 * controller.
 */
package com.torneza.newlink.manager.ui.timetab;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.model.TextTabEntity;
import com.torneza.newlink.libcore.config.manager.CityDataHelper;
import com.torneza.newlink.libcore.view.MySwipeRefreshLayout;
import com.torneza.newlink.manager.R;
import com.cydetec.common.utils.base.DateUtil;

import java.util.ArrayList;
import java.util.Date;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * 带自定义时间筛选的基类
 */

public abstract class BaseTimeTabActivity extends BaseActivity implements ITimeTabData, TimeController.ICustomTimeAction {
    /**
     * Index of the selected tab, used as an index into the controller's key array by getSelectTag.
     */
    private int mCurrPos;
    private CommonTabLayout mTabLayout;
    private TimePicker mTimePicker;

    /**
     * Its startDate and endDate are refreshed only by the private loadData(), so refresh() leaves
     * them as they were.
     */
    protected TimeRequestInfo mRequestInfo = new TimeRequestInfo();
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    protected MySwipeRefreshLayout mRefreshView;

    protected View timeView;

    protected TimeController mTimeController;
    /**
     * One key per tab position: 0, 7, 30 or -1, where -1 marks the custom range. getSelectTag
     * indexes it directly, so every tab needs a key.
     */
    protected int[] mTimeKeyArr;
    private Unbinder mUnbinder;

    protected abstract void loadData(boolean isRefresh, long startTime, long endTime);
    protected abstract void setContentView();
    protected abstract void initCustomView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass must inflate a layout that holds R.id.refresh, R.id.time_view and
        // R.id.tabLayout before the findViewById calls below; a missing refresh view is tolerated,
        // a missing tab layout is not.
        setContentView();
        mRefreshView = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        timeView = findViewById(R.id.time_view);
        initRefreshView();

        //设置默认选中哪一个tab
        mCurrPos = initSelectPos();
        mTimeKeyArr = initTimeKeyArr();
        String[] tabArr = initContentArr();

        for (int i = 0; i< tabArr.length; i++){
            mTabEntities.add(new TextTabEntity(tabArr[i]));
        }
        // The controller must be bound to the time panel here, before onTabChange, because
        // resetTime and clickTodayTab touch the bound views.
        mTimeController = TimeController.newInstance(mTimeKeyArr);
        mTimeController.bindEditView(timeView);
        mTimeController.setCustomTimeAction(this);

        initTabLayout();
        initCustomView();

        // Runs the initial load for the default tab directly. The tab strip is moved afterwards
        // only when that tab is not the first one.
        onTabChange(mCurrPos);
        if(mCurrPos != 0){
            mTabLayout.setCurrentTab(mCurrPos);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // mUnbinder is set only when this overload runs, and onDestroy unbinds it.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if(mProgressBar != null){
            mProgressBar.cancel();
        }
        mUnbinder.unbind();
        super.onDestroy();
    }

    private void initRefreshView(){
        if(mRefreshView == null){
            return;
        }
        mRefreshView.setRefreshStyle(0);
        mRefreshView.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads the current range with isRefresh true.
                refresh(true);
            }
        });
    }

    protected void pullRefreshFinish(){
        if(mRefreshView == null){
            return;
        }

        mRefreshView.setRefreshing(false);
    }

    private void initPickView(boolean isStart){
        // City online time is kept in seconds; times 1000 gives milliseconds for the picker and
        // for the toast date.
        long realStartTime = CityDataHelper.getCurrCityOnLineTime() * 1000L;

        TimePicker.Builder builder = new TimePicker.Builder(mContext, 7,
                new TimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(TimePicker picker, Date date) {
                        // The tag is set in clickCustomTime before show(), so it is already
                        // present when a date is picked: 1 is the end picker, anything else the
                        // start picker.
                        if(1 == (int)picker.getTag(R.id.time_tab)){
                            if(date.getTime() > System.currentTimeMillis()){
                                Toast.makeText(BaseTimeTabActivity.this, getString(R.string.toast_time_limit), Toast.LENGTH_SHORT).show();
                            }else if(date.getTime()/1000L < mTimeController.getStartTime()){
                                Toast.makeText(BaseTimeTabActivity.this, getString(R.string.toast_start_end_limit), Toast.LENGTH_SHORT).show();
                            }else{
                                mTimePicker.getPickerDialog().dismiss();
                                mTimeController.setEndTime(date.getTime());
                                mTimeController.resetTimeUI();
                            }
                        }else{
                            // A start date must be neither in the future nor before the city's
                            // online time; the toast shows that limit as a formatted date.
                            long realStartTime = CityDataHelper.getCurrCityOnLineTime() * 1000L;
                            if(date.getTime() > System.currentTimeMillis()){
                                Toast.makeText(BaseTimeTabActivity.this, getString(R.string.toast_time_limit), Toast.LENGTH_SHORT).show();
                            }else if(date.getTime() < realStartTime){
                                String timeStr = DateUtil.getSafeSimpleDateFormat("yyyy年MM月dd日").format(new Date(realStartTime));
                                Toast.makeText(BaseTimeTabActivity.this, getString(R.string.toast_start_online_limit, timeStr), Toast.LENGTH_SHORT).show();
                            }else{
                                mTimePicker.getPickerDialog().dismiss();
                                mTimeController.setStartTime(date.getTime());
                                mTimeController.resetTimeUI();
                            }
                        }
                    }
        });

        // Lower bound: the city online time when picking a start or when no start is set yet,
        // otherwise the earlier of the start and now. Upper bound: now when picking an end; when
        // picking a start, the earlier of the end and now, or now if the end is 0. For example, an
        // end pick with a start of 1,700,000,000 s gets a lower bound of 1,700,000,000,000 ms.
        builder.setRangDate(isStart || mTimeController.getStartTime() == 0 ? realStartTime : Math.min(mTimeController.getStartTime() * 1000L, new Date().getTime()), isStart ? (mTimeController.getEndTime() * 1000L == 0 ? new Date().getTime() : Math.min(mTimeController.getEndTime() * 1000L, new Date().getTime())) : new Date().getTime())
                .setInterceptor(new BasePicker.Interceptor() {
                    @Override
                    public void intercept(PickerView pickerView, LinearLayout.LayoutParams params) {

                    }
                })
                .setFormatter(new TimePicker.DefaultFormatter(){
                    @Override
                    public CharSequence format(TimePicker picker, int type, int unit, long value) {
                        if(type == TimePicker.TYPE_YEAR){
                            return String.format("%d年",value);
                        }
                        if(type == TimePicker.TYPE_MONTH){
                            return String.format("%d月",value);
                        }
                        if(type == TimePicker.TYPE_DAY){
                            return String.format("%d日",value);
                        }
                        return super.format(picker, type, unit, value);
                    }
                });
        mTimePicker = builder.create();
    }

    @Override
    public void clickCustomTime(int type) {
        // Type 0 comes from the left (start) view and 1 from the right (end) view, so only 0 opens
        // a start picker.
        initPickView(type == 0 ? true :false);
        mTimePicker.setSelectedDate(new Date(mTimeController.getDate(type == 0 ? true : false)).getTime());
        mTimePicker.getTopBar().getTitleView().setText(type == 0 ? "开始时间" : "结束时间");
        // Stored so the shared listener knows which bound to check and which time to set.
        mTimePicker.setTag(R.id.time_tab, type);
        mTimePicker.show();
    }


    /**
     * 设置默认选中的pos值
     * @return pos
     */
    protected int initSelectPos(){
        return 0;
    }


    /**
     * 设置标签数组
     * @return tab_arr
     */
    protected String[] initContentArr(){
        return getResources().getStringArray(R.array.tab_arr);
    }

    /**
     * 设置时间选择组
     * @return 时间选择组
     */
    protected int[] initTimeKeyArr(){
        // In order these are today, 7, 30 and the custom range -1; TimeController.resetTime turns
        // each key into a start time.
        return new int[]{
                0,
                7,
                30,
                -1
        };
    }

    private void initTabLayout(){
        mTabLayout = (CommonTabLayout) findViewById(R.id.tabLayout);
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                onTabChange(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    protected int getSelectPos(){
        return mCurrPos;
    }

    protected int getSelectTag(){
        // Reads the controller's array, which is the same array as mTimeKeyArr.
        return mTimeController.getTimeKeyArr()[mCurrPos];
    }

    @CallSuper
    protected void onTabChange(int position){
        mCurrPos = position;
        // Key 0 gets the single-date layout: the end view is hidden and the hint is shown.
        mTimeController.clickTodayTab(getSelectTag() == 0);
        mTimeController.resetTime(position);

        // Sets the request type from the key before any load starts, so subclasses read the new
        // type inside loadData.
        mRequestInfo.initTypeByKey(getSelectTag());

        // 自定义时间需点击确认后再加载
        if(getSelectTag() != -1) {
            loadData();
        }

        onTabRealChanged();
    }

    @Override
    @CallSuper
    public void ConfirmCustomTime() {
        // Called from the panel's confirm button. It loads whatever start and end the pickers have
        // stored.
        loadData();
        onTabRealChanged();
    }

    private void loadData(){
        // Start and end are in seconds, because the controller divides milliseconds by 1000 when
        // they are set.
        mRequestInfo.startDate = mTimeController.getStartTime();
        mRequestInfo.endDate = mTimeController.getEndTime();
        loadData(false, mTimeController.getStartTime(), mTimeController.getEndTime());
    }

    protected void refresh(boolean isRefresh){
        // Reuses the stored range and skips updating mRequestInfo.
        loadData(isRefresh, mTimeController.getStartTime(), mTimeController.getEndTime());
    }

    protected void onTabRealChanged(){

    }
}
