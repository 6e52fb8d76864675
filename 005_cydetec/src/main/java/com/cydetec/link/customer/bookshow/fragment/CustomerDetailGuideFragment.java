/*
 * Shows one customer's booked-viewing schedule or viewing records in a single ListView, switching
 * between two adapters according to mType. onCreate reads the customer id and requests the filter
 * conditions; when they arrive, mType may take the server's default and the filter tabs (type,
 * show type, agent, time) are rebuilt from them. Each tab choice updates mStartTime, mAgentId or
 * mDelegateType and calls onRefresh, which resets mPageIndex before the base refresh, and
 * getLinkCall builds the request from those fields. fillView sends each response to the matching
 * list, and further 20-item pages load when the list settles on its footer.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseLinkFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.adapter.CustomerDetailArrangeAdapter;
import com.cydetec.link.customer.bookshow.adapter.CustomerDetailGuideAdapter;
import com.cydetec.link.customer.bookshow.model.old.CustomerConditionListVo;
import com.cydetec.link.customer.bookshow.model.old.CustomerConditionVo;
import com.cydetec.link.customer.bookshow.model.old.CustomerDetailGuideVo;
import com.cydetec.link.customer.bookshow.model.old.CustomerShowInfoVo;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CustomerDetailGuideFragment extends PluginBaseLinkFragment<CustomerDetailGuideVo> implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Type codes sent as the type parameter of both requests. TYPE_DEFAULT holds until the
     * conditions response replaces it with the server's defaultItem; while it holds, fillView
     * picks a list by whether the response contains bookshow.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ARRANGE = 1;
    private static final int TYPE_GUIDE = 2;

    private String mCustomerId;

    private MySwipeRefreshLayout mRefreshLayout;
    private SelectionTabGroup mSelectionTabGroup;
    private ListView mListView;
    private View mFooterLoadingView;

    private CustomerDetailArrangeAdapter mArrangeAdapter;
    private CustomerDetailGuideAdapter mGuideAdapter;
    private ResourceListAdapter mCurrentAdapter;

    /**
     * Count of pages already bound, used as the page offset: after two pages, getLinkCall asks for
     * offset 40 and limit 20. bindData increments it and onRefresh resets it.
     */
    private int mPageIndex = 0;
    /**
     * Both backing lists are handed to their adapters once in initView and then changed in place
     * by bindData, so notifyDataSetChanged is enough to show new rows.
     */
    private List<OldBookShowVo> mArrangeList = new ArrayList<>();
    private List<CustomerShowInfoVo> mGuideList = new ArrayList<>();

    /**
     * Kept so a tab position can be mapped back to an id; index 0 of every filter tab is the "all"
     * entry, so tab position p maps to element p - 1.
     */
    private CustomerConditionVo mArrangeCondition;
    private CustomerConditionVo mGuideCondition;
    private int mType = TYPE_DEFAULT;
    /**
     * Filters sent with the list request; null means the filter is off.
     */
    private Long mStartTime = null;
    private String mAgentId = null;
    private String mDelegateType = null ;

    /**
     * Kept only so onDestroyView can cancel a conditions request that is still pending.
     */
    private HttpCall<Result<CustomerConditionListVo>> mConditionCall;

    public static CustomerDetailGuideFragment newInstance(String customerId) {
        CustomerDetailGuideFragment fragment = new CustomerDetailGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before getConditionList below, whose request carries mCustomerId.
        mCustomerId = getArguments().getString("id");
        super.onCreate(savedInstanceState);
        getConditionList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView hands these adapters their lists, so they must exist before initView runs.
        mArrangeAdapter = new CustomerDetailArrangeAdapter(getActivity(), mArrangeItemClickListener);
        mGuideAdapter = new CustomerDetailGuideAdapter(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_fragment_customer_detail_guide;
    }

    @Override
    protected HttpCall<Result<CustomerDetailGuideVo>> getLinkCall() {
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        // The offset is the page count times the page size of 20, e.g. mPageIndex 3 asks for items
        // from offset 60.
        return api.getGuideList(mCustomerId, mType, mStartTime, mAgentId, mDelegateType, mPageIndex * 20, 20);
    }

    @Override
    protected void initView(View view) {
        mSelectionTabGroup = (SelectionTabGroup) view.findViewById(R.id.tab_group);
        // Builds the tabs shown before the conditions arrive: the type tab, plus agent and time
        // tabs with no entries (an empty array still adds a tab). The show-type tab is left out
        // because null is passed.
        setSelectionTabGroup(new String[0], new String[0],null);
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mArrangeAdapter.setDatas(mArrangeList);
        mGuideAdapter.setDatas(mGuideList);

        mRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefreshLayout.setScrollView(mListView);
    }

    private void setSelectionTabGroup(String[] personList, String[] timeList,String[] showTypeList) {
        // Tabs are rebuilt from scratch on every call, so a second call after new conditions
        // arrive does not add duplicate tabs.
        mSelectionTabGroup.clearTabs();

        // Stays empty while mType is TYPE_DEFAULT.
        String defaultText = "";
        if (mType == TYPE_ARRANGE) {
            defaultText = "约看日程";
        } else if (mType == TYPE_GUIDE) {
            defaultText = "带看记录";
        }
        ListPopWindowFactory typeFactory;
        // Only the LINK channel offers the schedule option; the type listener interprets positions
        // according to this same order.
        if (PackageChannel.LINK.isCurrentChannel()) {
            typeFactory = new ListPopWindowFactory(mSelectionTabGroup,
                    new String[]{"约看日程", "带看记录"}, mTypeItemClickListener)
                    .setDefaultAsFirstText(defaultText);
        } else {
            typeFactory = new ListPopWindowFactory(mSelectionTabGroup, new String[]{"带看记录"}, mTypeItemClickListener)
                    .setDefaultAsFirstText(defaultText);
        }
        mSelectionTabGroup.addTab(typeFactory);

        // Tabs are added in the order type, show type, agent, time. The show-type tab appears only
        // when updateSelectionTabGroup asked for it, which happens only for TYPE_GUIDE with a
        // delegate type list.
        if (showTypeList!=null){
            ListPopWindowFactory showTypeFactory = new ListPopWindowFactory(mSelectionTabGroup, showTypeList, mShowTypeItemClickListener)
                    .setDefaultAsFirstText("带看类型");
            mSelectionTabGroup.addTab(showTypeFactory);
        }

        if (personList != null) {
            ListPopWindowFactory agentFactory = new ListPopWindowFactory(mSelectionTabGroup, personList, mPersonItemClickListener)
                    .setDefaultAsFirstText("带看人");
            mSelectionTabGroup.addTab(agentFactory);
        }

        if (timeList != null) {
            ListPopWindowFactory timeFactory = new ListPopWindowFactory(mSelectionTabGroup, timeList, mTimeItemClickListener)
                    .setDefaultAsFirstText("带看时间");
            mSelectionTabGroup.addTab(timeFactory);
        }
    }

    @Override
    protected void fillView(CustomerDetailGuideVo vo) {
        switch (mType) {
            case TYPE_ARRANGE:
                switchToArrangeData(vo);
                break;
            case TYPE_GUIDE:
                switchToGuideData(vo);
                break;
            default:
                // With no type chosen yet, the schedule list is shown whenever the response
                // contains bookshow; otherwise the record list is shown.
                if (vo.bookshow != null) {
                    switchToArrangeData(vo);
                } else {
                    switchToGuideData(vo);
                }
                break;
        }
    }

    private void switchToArrangeData(CustomerDetailGuideVo vo) {
        bindData(vo.bookshow, mArrangeList);
        // The adapter is set only when the list type changes, so later pages of the same list just
        // notify the adapter that is already attached.
        if (mCurrentAdapter == null || mCurrentAdapter != mArrangeAdapter) {
            mCurrentAdapter = mArrangeAdapter;
            mListView.setAdapter(mCurrentAdapter);
        }
        mCurrentAdapter.notifyDataSetChanged();
    }

    private void switchToGuideData(CustomerDetailGuideVo vo) {
        bindData(vo.show, mGuideList);
        if (mCurrentAdapter == null || mCurrentAdapter != mGuideAdapter) {
            mCurrentAdapter = mGuideAdapter;
            mListView.setAdapter(mCurrentAdapter);
        }
        mCurrentAdapter.notifyDataSetChanged();
    }

    /**
     * Page 0 replaces the list contents and later pages append to them. A null ListVo shows the
     * empty state and returns before the footer or mPageIndex are touched; an empty first page
     * also shows the empty state.
     */
    private void bindData(ListVo vo, List dataList) {
        if (vo == null) {
            mProgressLayout.showNone();
            return;
        }
        if (mPageIndex == 0) {
            if (CollectionUtil.isEmpty(vo.voList)) {
                mProgressLayout.showNone();
            } else {
                dataList.clear();
                dataList.addAll(vo.voList);
            }
        } else {
            if (vo.voList != null) {
                dataList.addAll(vo.voList);
            }
        }
        // The footer is inflated and added only once while the server reports more items.
        // onScrollStateChanged treats a non-null mFooterLoadingView as the sign that another page
        // exists, so it is set to null when the list is complete.
        if (vo.more) {
            if (mFooterLoadingView == null) {
                mFooterLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.lib_view_footer, null);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }
        // Advanced after every non-null response, so the next getLinkCall asks for the following
        // page.
        mPageIndex += 1;
    }

    @Override
    public void onRefresh() {
        // Reset before the base refresh, so the request starts at offset 0 and bindData replaces
        // the old rows instead of appending to them.
        mPageIndex = 0;
        super.onRefresh();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // getCount includes the footer, so reaching the last position means the footer is
                // visible. The next page is requested only when the footer exists and no request
                // is already running.
                if (mListView.getLastVisiblePosition() == mListView.getCount() - 1 && mFooterLoadingView != null) {
                    if (!isLoading()) {
                        performRequest(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending conditions request; the callback also checks isDestroyed in case the
        // response is already on its way.
        if (mConditionCall != null) {
            mConditionCall.cancel();
        }
    }

    private void getConditionList() {
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        // Uses the current mType, so a type change fetches the conditions that belong to that
        // type.
        mConditionCall = api.getCustomeCondition(mCustomerId, mType);
        mConditionCall.enqueue(new LinkCallbackAdapter<Result<CustomerConditionListVo>>(getContext()) {
            @Override
            public void onResponse(Result<CustomerConditionListVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // Stops here after destruction, because the code below rebuilds tabs on views that
                // are gone.
                if (CustomerDetailGuideFragment.this.isDestroyed()) {
                    return;
                }
                // dataCorrect, a field of the callback adapter, decides whether result.data is
                // used.
                if (dataCorrect) {
                    // The server default is adopted only while no type has been chosen, so a type
                    // the user picked is not overwritten.
                    if (mType == TYPE_DEFAULT) {
                        mType = result.data.defaultItem;
                    }
                    mArrangeCondition = result.data.bookshow;
                    mGuideCondition = result.data.show;
                    updateSelectionTabGroup(mArrangeCondition, mGuideCondition);
                }
            }
        });
    }

    private void updateSelectionTabGroup(CustomerConditionVo arrangeCondition, CustomerConditionVo guideCondition) {
        String[] personList = null;
        String[] timeList = null ;
        String[] showTypeList = null ;
        // For TYPE_DEFAULT all three arrays stay null, so only the type tab is built. Schedules
        // get no show-type tab.
        switch (mType) {
            case TYPE_ARRANGE:
                personList = getPersonConditionList(arrangeCondition);
                timeList = getTimeConditionList(arrangeCondition);
                break;
            case TYPE_GUIDE:
                personList = getPersonConditionList(guideCondition);
                timeList = getTimeConditionList(guideCondition);
                showTypeList = getShowTypeConditionList(guideCondition) ;
                break;
        }
        setSelectionTabGroup(personList, timeList,showTypeList);
    }

    /**
     * Puts the "all" entry first and then the user names, e.g. two users give three entries. With
     * no data an empty array is returned, which still produces a tab with no choices.
     */
    private String[] getPersonConditionList(CustomerConditionVo vo) {
        String[] personList;
        if (vo != null && vo.userList != null) {
            personList = new String[vo.userList.size() + 1];
            personList[0] = getString(R.string.all);
            for (int i = 0; i < vo.userList.size(); i++) {
                personList[i + 1] = vo.userList.get(i).name;
            }
        } else {
            personList = new String[0];
        }
        return personList;
    }

    private String[] getTimeConditionList(CustomerConditionVo vo) {
        String[] timeList;
        if (vo != null && vo.timeList != null) {
            timeList = new String[vo.timeList.size() + 1];
            timeList[0] = getString(R.string.all);
            for (int i = 0; i < vo.timeList.size(); i++) {
                // Each timestamp is shown in the "yyyy年MM月dd日 HH:mm" pattern; the raw value at the
                // same index is what mTimeItemClickListener sends.
                SimpleDateFormat sdf = DateUtil.getSafeSimpleDateFormat("yyyy年MM月dd日 HH:mm");
                timeList[i + 1] = DateUtil.getDateString(vo.timeList.get(i), sdf);
            }
        } else {
            timeList = new String[0];
        }
        return timeList;
    }



    /**
     * Unlike the agent and time builders, this returns null when there is no data, so
     * setSelectionTabGroup leaves the show-type tab out entirely.
     */
    private String[] getShowTypeConditionList (CustomerConditionVo vo) {
        String[] showTypeList;
        if (vo != null && vo.delegateTypeList != null) {
            showTypeList = new String[vo.delegateTypeList.size() + 1];
            showTypeList[0] = getString(R.string.all);
            for (int i = 0; i < vo.delegateTypeList.size(); i++) {
                showTypeList[i + 1] = vo.delegateTypeList.get(i).name;
            }
        }else {
            showTypeList = null ;
        }
        return showTypeList ;
    }

    private ListPopWindowFactory.OnItemClickListener mTypeItemClickListener = new ListPopWindowFactory.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Positions follow the options built in setSelectionTabGroup: on LINK, 0 is the
            // schedule and 1 is the records; elsewhere the only option, 0, is the records.
            if (position == 0) {
                mType = (PackageChannel.LINK.isCurrentChannel() ? TYPE_ARRANGE : TYPE_GUIDE);
            } else if (position == 1) {
                mType = TYPE_GUIDE;
            }
            // Agent, time and show-type choices come from the previous type's condition lists, so
            // they are cleared. New conditions are then fetched and the list reloads from page 0.
            mStartTime = null;
            mAgentId = null;
            mDelegateType = null;
            getConditionList();
            onRefresh();
        }
    };

    private ListPopWindowFactory.OnItemClickListener mShowTypeItemClickListener = new ListPopWindowFactory.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Only the record list has delegate types; any other type, or position 0 ("all"),
            // clears the filter.
            if (mType == TYPE_GUIDE && position != 0){
                mDelegateType = mGuideCondition.delegateTypeList.get(position - 1).id;
            }else {
                mDelegateType = null ;
            }
            onRefresh();
        }
    };

    private ListPopWindowFactory.OnItemClickListener mPersonItemClickListener = new ListPopWindowFactory.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Position 0 is "all". When the matching condition list is missing or empty, mAgentId
            // keeps its previous value.
            if (position == 0) {
                mAgentId = null;
            } else {
                switch (mType) {
                    case TYPE_ARRANGE:
                        if (mArrangeCondition != null && CollectionUtil.isNotEmpty(mArrangeCondition.userList)) {
                            mAgentId = mArrangeCondition.userList.get(position - 1).id;
                        }
                        break;
                    case TYPE_GUIDE:
                        if (mGuideCondition != null && CollectionUtil.isNotEmpty(mGuideCondition.userList)) {
                            mAgentId = mGuideCondition.userList.get(position - 1).id;
                        }
                        break;
                }
            }
            onRefresh();
        }
    };

    private ListPopWindowFactory.OnItemClickListener mTimeItemClickListener = new ListPopWindowFactory.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The raw time value is sent as the start time, not the formatted label shown in the
            // tab.
            if (position == 0) {
                mStartTime = null;
            } else {
                switch (mType) {
                    case TYPE_ARRANGE:
                        if (mArrangeCondition != null && CollectionUtil.isNotEmpty(mArrangeCondition.timeList)) {
                            mStartTime = mArrangeCondition.timeList.get(position - 1);
                        }
                        break;
                    case TYPE_GUIDE:
                        if (mGuideCondition != null && CollectionUtil.isNotEmpty(mGuideCondition.timeList)) {
                            mStartTime = mGuideCondition.timeList.get(position - 1);
                        }
                        break;
                }
            }
            onRefresh();
        }
    };

    private CustomerDetailArrangeAdapter.OnItemClickListener mArrangeItemClickListener = new CustomerDetailArrangeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int clickType, OldBookShowVo vo, View view) {
            switch (clickType) {
                // click on the book-show detail entry
                case 10:
                    // The detail screen takes the id as a string.
                    BookShowDetailActivity.startActivity(getContext(), vo.id + "");
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click goes to the analytics bridge first and this method returns when the bridge
        // answers 1; nothing else is done with a list click.
        int instrument = AnalyticsEventsBridge.onItemClick(parent, view, position, id);
        if (1 == instrument) return;

    }
}
