/*
 * Lists new houses filtered by a type read from the launching intent, using the base list
 * activity's paging. initIntentData turns the intent extras into a single HouseRequest:
 * coordinates for the nearby type, and a year-month plus project id for the month type. getDatas
 * then sends that request with a page size of 20 and an offset from the page index, cancelling any
 * earlier call first. onCreate registers with EventBus for CloseVrMarkEvent, and onDestroy
 * unregisters and cancels the pending call. The first page with a nonzero total shows a toast with
 * that count. Tapping an item opens its detail screen.
 */
package com.torneza.newlink.ui.house.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.torneza.newlink.R;
import com.torneza.newlink.api.HouseApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.BootTimeUtil;
import com.torneza.newlink.ui.house.detail.HouseDetailActivity;
import com.torneza.newlink.ui.house.model.NewhousesItem;
import com.torneza.newlink.ui.house.model.event.CloseVrMarkEvent;
import com.torneza.newlink.ui.house.model.request.HouseRequest;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route("lianjiaatom://newhouse/houselist")
public class NewHousesListActivity extends BaseListActivityL<NewhousesItem> {

    /**
     * The pending list call, cancelled before each new page request and on destroy.
     */
    private HttpCall<Result<ListVo<NewhousesItem>>> listCall;

    /**
     * One request object is reused for every page; only limit and offset change between calls, and
     * the filter fields set in initIntentData persist.
     */
    private HouseRequest request = new HouseRequest();

    public static final String LATITUDE = "latitude";
    public static final String LONGTITUDE = "longtitude";
    public static final String YEARMONTH = "yearMonth";

    /**
     * Taken from the "ui_code" extra and used as the page-view event id in onCreate.
     */
    private String uiCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        BootTimeUtil.logStartTime(this);

        // uiCode must already be filled by initIntentData at this point; otherwise the event is
        // saved with null.
        DigStatisticsManager.savePvEvent(uiCode);
        findViewById(R.id.btn_back).setOnClickListener(this);
        String title = mIntentData.getString("title");
        // The fallback title applies only when no title is passed and the type is 1 to 3. Type 1
        // with a projectId gets the same-month string. Otherwise the type indexes the string
        // array, so type 2 reads typeTitles[2], and the array needs at least 4 entries.
        if (TextUtils.isEmpty(title) && request.type > 0 && request.type < 4) {
            if(request.type == 1 && request.projectId!=null){
                title = UIUtil.getString(this,R.string.str_same_month_open);
            }else {
                String typeTitles[] = UIUtil.getStringArray(mContext, R.array.newhouse_house_list_type);
                title = typeTitles[request.type];
            }
        }
        setTitle(title);

    }

    @Override
    protected void initIntentData(Bundle data) {
        super.initIntentData(data);
        if (data != null) {
            // Read as a generic object and parsed from its string form, so the type can arrive as
            // a number or as text; when it is absent, request.type keeps its default.
            Object typeString = data.get("type");
            if (typeString != null)
                request.type = SafeParseUtil.parseInt(typeString.toString());

            uiCode = data.getString("ui_code");
            if (request.type == HOUSES_TYPE.NEARBY) {
                // Bundle.getDouble returns 0.0 for a missing key, so a nearby request without
                // coordinates sends zeros.
                request.latitude = data.getDouble(LATITUDE);
                request.longitude = data.getDouble(LONGTITUDE);
            } else if (request.type == HOUSES_TYPE.MONTH) {
                // The extra is in seconds and defaults to now, which is why it is multiplied by
                // 1000 before being formatted as "yyyy-MM".
                long time = data.getLong(YEARMONTH, System.currentTimeMillis() / 1000);

                request.yearMonth = DateUtil.getSafeSimpleDateFormat("yyyy-MM").format(new Date(time * 1000));
                // The project id is set only for the month type, and the title logic checks it to
                // choose the same-month title.
                request.projectId = data.getString("id");
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.simple_common_list);
    }

    @Override
    protected BaseListAdapter<NewhousesItem> getAdapter() {
        return new NewHousesListAdapter(this);
    }

    /**
     * Delivered on the main thread; the null check covers an event that arrives before the adapter
     * exists, and the cast relies on getAdapter returning NewHousesListAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeVrMark(CloseVrMarkEvent event){
        if(mAdapter!=null){
            ((NewHousesListAdapter)mAdapter).closeVrMark();
        }
    }

    @Override
    public void handleAssistData(List<NewhousesItem> list, int totalCount) {
        // Shows the total only for the first page and only when it is nonzero, so loading later
        // pages does not toast again.
        if (getPageIndex() == 0 && totalCount != 0)
            ToastUtil.toast(mContext, StringUtil.getFromHtmlString(getString(R.string.newhouse_house_notice), totalCount).toString());
    }

    @Override
    protected void onListResponse(Result<ListVo<NewhousesItem>> response) {
        BootTimeUtil.logEndTime(this);
    }

    @Override
    protected void getDatas() {
        // Page size 20 with offset pageIndex × 20; for example, page 3 requests items 60 to 79.
        request.limit = 20;
        request.offset = getPageIndex() * 20;
        if (listCall != null) {
            listCall.cancel();
        }
        // The request fields are converted to a body parameter map for the house API.
        listCall = ApiClient.create(HouseApi.class).getNewHousesList(RequestMapGenerateUtil.getBodyParams(request));
        handleCall(listCall);
    }


    @Override
    public void onClick(View v) {
        // Lets the base activity handle the click first, then closes the screen for the back
        // button.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewhousesItem item = mAdapter.getItem(position);
        HouseDetailActivity.startActivity(this, item.projectId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so the destroyed activity no
        // longer receives CloseVrMarkEvent.
        EventBus.getDefault().unregister(this);
        if (listCall != null) {
            listCall.cancel();
        }
    }

    /**
     * Values of request.type; RECOMMENDED (4) falls outside the 1 to 3 range that gets a fallback
     * title in onCreate.
     */
    public interface HOUSES_TYPE {
        /**
         * 同月开盘
         */
        int MONTH = 1;
        /**
         * 附近商圈
         */
        int NEARBY = 2;
        /**
         * 新上
         */
        int NEWON = 3;
        /**
         * 强推
         */
        int RECOMMENDED = 4;
    }
}
