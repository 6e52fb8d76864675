/*
 * Shows the chat's extra-function panel as swipeable pages of four-by-two icon grids, and carries
 * out the shield and report actions those functions trigger. The pages are built in initDatas,
 * which takes the item list from the ChatFunctionManager, slices it into pages, gives each page a
 * grid adapter and redraws the dot indicator. It runs once both a view and a conversation bean
 * exist, whichever arrives second. Shield and report requests arrive as EventBus events while the
 * view exists, ask for confirmation in a dialog, and call the report-and-block API off the main
 * thread. The items each reply returns are written into ChatFunctionCache, whose callback rebuilds
 * the pages.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatReportUsersDialog;
import com.cydetec.sdk.chatui.conv.chat.ChatShieldDialog;
import com.cydetec.sdk.chatui.conv.chat.event.ReportUserEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ShieldUserEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ShowDefaultEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.net.api.ReportAndBlockApi;
import com.cydetec.sdk.chatui.net.response.ChatFunctionInfo;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.chatui.view.PageViewPointView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChatFunctionFragment extends ChatUiBaseFragment {

    /**
     * Receives clicks on items of business type IMSDK. It is set by newInstance, replaced in
     * onAttach when the host context implements the interface, and cleared in onDetach, so the
     * click path checks it for null.
     */
    private ChatFunctionInteractions mCallback;

    /**
     * Page shape: each page holds COLUMN_COUNT * ROW_COUNT = 8 items in a grid of four columns.
     */
    private static final int COLUMN_COUNT = 4;
    private static final int ROW_COUNT = 2;
    /**
     * Items currently shown. Each initDatas replaces it with the manager's list, and the per-page
     * lists are subList views of it.
     */
    private List<ChatFunctionItem> mFunctionList = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Number of pages from the last initDatas, at least 1. It sizes mIndicatorDots and bounds the
     * page-change loop.
     */
    private int mPageCount;
    private ChatFunctionManager mChatFunctionManager;
    /**
     * One dot per page, rebuilt by initPoint; the page-change listener marks the dot at the
     * selected position.
     */
    private PageViewPointView[] mIndicatorDots;
    private LinearLayout mIndicatorDotsView;
    /**
     * One grid adapter per page, indexed by page position. FunctionPagerAdapter reads it when a
     * page is instantiated, and a non-empty list tells onFunctionCacheFilled that pages were
     * already built.
     */
    private final List<ChatNewFunctionAdapter> mFunctionAdapterList = new ArrayList<>();
    private ConvBean mConvBean;
    /**
     * Holds the in-flight block and report requests so onDestroyView can unsubscribe them, and
     * their result callbacks then no longer touch the fragment.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    public ChatFunctionFragment() {
        // Required empty public constructor
    }

    /**
     * Manager and callback are kept in fields rather than in the arguments bundle, so a fragment
     * the system re-creates through the empty constructor starts without them.
     */
    public static ChatFunctionFragment newInstance(ChatFunctionManager chatFunctionManager,
                                                   @NonNull ChatFunctionInteractions callback) {
        ChatFunctionFragment fragment = new ChatFunctionFragment();
        fragment.setChatFunctionManager(chatFunctionManager);
        fragment.setChatFunctionInteractions(callback);
        return fragment;
    }

    public void setChatFunctionManager(ChatFunctionManager mChatFunctionManager) {
        this.mChatFunctionManager = mChatFunctionManager;
    }

    /**
     * The chat UI uses the host activity as its context; it is null while the fragment is
     * detached.
     */
    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    public void setChatFunctionInteractions(@NonNull ChatFunctionInteractions callback) {
        mCallback = callback;
    }

    /**
     * The bean is always stored, so shield and report act on the conversation entered last. While
     * the view exists the pages are built at once; otherwise onViewCreated builds them later.
     */
    public void onConversationEnter(ConvBean convBean){
        mConvBean = convBean;
        if (getView() != null) {
            initDatas();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.chatui_fragment_chat_more_function, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before initDatas, which needs both the pager and the dot row.
        mViewPager = ViewHelper.findView(view, R.id.vp_function);
        mIndicatorDotsView = ViewHelper.findView(view, R.id.ll_points);
        // If a conversation was entered before the view existed, its pages are built now;
        // otherwise onConversationEnter builds them later.
        if (mConvBean != null) {
            initDatas();
        }
        // Registered after the first build, so the event handlers can rely on the views;
        // onDestroyView undoes this.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering and unsubscribing before the view goes keeps both events and late network
        // replies away from torn-down views and dialogs.
        EventBus.getDefault().unregister(this);
        mCompositeSubscription.clear();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements the interface takes precedence over the callback given to
        // newInstance.
        if (context instanceof ChatFunctionInteractions) {
            mCallback = (ChatFunctionInteractions) context;
        }

    }

    @Override
    public void onDetach() {
        mCallback = null;
        super.onDetach();
    }

    /**
     * Rebuilds every page from the manager's current items, with new adapters, a new pager adapter
     * and new dots. The adapter list must be filled before FunctionPagerAdapter is created,
     * because its count and its pages come from that list.
     */
    private void initDatas() {
        mFunctionList.clear();
        mFunctionAdapterList.clear();
        mFunctionList = mChatFunctionManager.getInnerFunctionItems();
        // Example: 11 items at 8 per page give 2 pages; page 0 gets items 0 to 7 and page 1 gets
        // items 8 to 10.
        mPageCount = calculatePageCount(mFunctionList, COLUMN_COUNT * ROW_COUNT);
        for (int i = 0; i < mPageCount; i++) {
            ChatNewFunctionAdapter adapter = new ChatNewFunctionAdapter(getContext(), getSubFunctionList(i));
            mFunctionAdapterList.add(adapter);
        }
        FunctionPagerAdapter pagerAdapter = new FunctionPagerAdapter(mFunctionAdapterList.size());
        // On each page change only the dot at the selected position stays selected. The loop runs
        // to mPageCount, which equals the length of mIndicatorDots.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mPageCount; i++) {
                    mIndicatorDots[i].setSelected(i == position);
                }
            }
        });
        mViewPager.setAdapter(pagerAdapter);
        // initPoint marks dot 0 selected, which matches the pager's first page.
        initPoint();
    }


    /**
     * Ceiling division with a floor of one page; pageSize must be above zero. An empty or null
     * list gives 1. Example: 16 items at size 8 give 16 / 8 = 2, and 16 is not above 16, so 2; 17
     * items give 2, and 17 is above 16, so 3.
     */
    private static int calculatePageCount(List<ChatFunctionItem> functionItems, int pageSize) {
        if (CollectionUtil.isEmpty(functionItems)) {
            return 1;
        }
        int totalSize = functionItems.size();
        int pageCount = totalSize / pageSize;
        pageCount = totalSize > pageSize * pageCount ? pageCount + 1 : pageCount;
        // Only a non-empty list reaches this point, so pageCount is already at least 1; the check
        // keeps the one-page floor anyway.
        return pageCount == 0 ? 1 : pageCount;
    }

    /**
     * Returns the slice [pos, end) of mFunctionList for page pageIndex, as a subList view that
     * follows later changes to that list. A page past the end, such as the single page of an empty
     * list, gets an empty list. Example: 11 items on page 1 give pos 8 and end min(16, 11) = 11.
     */
    private List<ChatFunctionItem> getSubFunctionList(int pageIndex) {
        int totalSize = mFunctionList.size();
        int pos = pageIndex * (COLUMN_COUNT * ROW_COUNT);
        if (pos >= totalSize) {
            return Collections.emptyList();
        }
        int end = Math.min(pos + COLUMN_COUNT * ROW_COUNT, totalSize);
        return mFunctionList.subList(pos, end);
    }

    /**
     * Rebuilds the dot row with one dot per page and dot 0 selected. With a single page the row
     * becomes INVISIBLE rather than GONE, so it still takes up its space in the layout.
     */
    private void initPoint() {
        mIndicatorDotsView.removeAllViews();
        mIndicatorDots = new PageViewPointView[mPageCount];
        for (int i = 0; i < mPageCount; i++) {
            PageViewPointView imageView = new PageViewPointView(getContext());
            imageView.setSelected(i == 0);
            mIndicatorDots[i] = imageView;
            mIndicatorDotsView.addView(mIndicatorDots[i]);
        }
        if (mPageCount <= 1) {
            mIndicatorDotsView.setVisibility(View.INVISIBLE);
        } else {
            mIndicatorDotsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves one GridView per page, built from the matching entry of mFunctionAdapterList. The
     * count is fixed when it is constructed, so each rebuild makes a new instance.
     */
    private class FunctionPagerAdapter extends PagerAdapter {
        private final int mPageCount;

        public FunctionPagerAdapter(int pageCount) {
            mPageCount = pageCount;
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ChatNewFunctionAdapter functionAdapter = mFunctionAdapterList.get(position);
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(COLUMN_COUNT);
            // A transparent selector hides the grid's default press highlight.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setAdapter(functionAdapter);
            gridView.setOnItemClickListener(new FunctionClickProxy(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A return of 1 from the analytics bridge ends handling here, before any
                    // dispatch.
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                        return;
                    }
                    ChatFunctionItem functionItem = (ChatFunctionItem) parent.getItemAtPosition(position);
                    // IMSDK items go to the fragment's callback, which may be null while detached.
                    // Every other business type goes to the manager's item dependency, with the
                    // context cast to Activity.
                    if (functionItem.businessType == ChatFunctionItem.BUSINESS_TYPE_IMSDK) {
                        if (mCallback != null) {
                            mCallback.onFunctionClicked(functionItem);
                        }
                    } else {
                        mChatFunctionManager.getChatFunctionItemDependency().onChatFunctionItemClicked((Activity) getContext(),
                                mChatFunctionManager.getmConvBean(), functionItem);
                    }
                    // The statistics event is sent only when the manager has a conversation bean;
                    // it uses the bean's type and id along with the item's funcType and url.
                    if (functionItem != null && mChatFunctionManager.getmConvBean() != null) {
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatFuncItemClickEvent(
                                mChatFunctionManager.getmConvBean().convType, mChatFunctionManager.getmConvBean().convId,
                                functionItem.funcType, functionItem.url);
                    }
                }
            }));
            // The grid spans the page width and wraps its height.
            container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned; isViewFromObject relies on the page
            // object being that same view.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Wraps an item listener and drops any click that comes within timems of the last click it
     * passed on. lastclick starts at 0, so the first click always passes, and it is stamped after
     * the wrapped listener returns. Example: after a click passes at 0 ms, a click at 400 ms is
     * dropped and one at 1100 ms passes.
     */
    private class FunctionClickProxy implements AdapterView.OnItemClickListener {
        private long lastclick = 0;
        //间隔1000ms
        private long timems = 1000;
        private AdapterView.OnItemClickListener origin;

        public FunctionClickProxy(@NonNull AdapterView.OnItemClickListener origin) {
            this.origin = origin;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bridge is consulted here as well, so a click it claims is dropped before
            // throttling and does not update lastclick.
            if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                return;
            }
            if (System.currentTimeMillis() - lastclick >= timems) {
                origin.onItemClick(parent, view, position, id);
                lastclick = System.currentTimeMillis();
            }
        }
    }

    /** The function cache was filled (the input layout's cache callback posts this): the pages show its list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionCacheFilled(ShowDefaultEvent event) {
        // Rebuilds only when pages were built before; until then this event is ignored, and the
        // first build comes from onViewCreated or onConversationEnter.
        if (mFunctionAdapterList.size() > 0) {
            initDatas();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShieldUser(ShieldUserEvent shieldUserEvent) {//屏蔽事件
        final long convId = shieldUserEvent.convId;
        final String url = shieldUserEvent.url;
        sheildUsers(convId, url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReportUser(ReportUserEvent reportUserEvent) {//举报事件
        final long convId = reportUserEvent.convId;
        final String url = reportUserEvent.url;
        reportUsers(convId, url);
    }

    /**
     * The url's state query parameter picks the message: when it is absent it counts as 0 and
     * shows the shield prompt, and any other value shows the release prompt. parseInt throws
     * NumberFormatException on a non-numeric value.
     */
    private void sheildUsers(long convId, String url) {
        final long convIdtemp = convId;
        final String urlTemp = url;
        Uri uri = Uri.parse(url);
        String stateParam = uri.getQueryParameter("state");
        final int state = stateParam == null ? 0 : Integer.parseInt(stateParam);
        MyAlertDialog dialog = new MyAlertDialog(getActivity());
        if (state == 0) {
            dialog.setMessage(R.string.chatui_chat_shield_shield);
        } else {
            dialog.setMessage(R.string.chatui_chat_shield_release_shield);
        }
        // Only the positive button sends the request. On both buttons the analytics bridge can
        // stop handling by returning 1.
        dialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int position) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(di, position)) {
                    return;
                }
                requestSheildUsers(convIdtemp, urlTemp);
                di.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int position) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(di, position)) {
                    return;
                }
                di.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * With no type parameter in the url, or an empty one, a three-choice dialog lets the user pick
     * a reason, and each choice is sent with type 1. With a type, a confirmation dialog names it
     * and sends that code with type 2.
     */
    private void reportUsers(long convId, String url) {
        final long convIdtemp = convId;
        final String urlTemp = url;
        final String convIdStr = Long.toString(convIdtemp);
        Uri uri = Uri.parse(urlTemp);
        String reportType = "";
        if (uri.getQueryParameter("type") == null) {
            reportType = "";
        } else {
            reportType = uri.getQueryParameter("type");
        }
        if (TextUtils.isEmpty(reportType)) {
            final ChatReportUsersDialog dialog = new ChatReportUsersDialog(getActivity());
            dialog.show();
            dialog.setmBtnMicroBusiness(R.string.chatui_chat_report_weishang, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    dialog.dismiss();
                    requestResule(convIdStr, "WEISHANG", 1);
                }
            });
            dialog.setmBtnPeer(R.string.chatui_chat_report_tongye, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    dialog.dismiss();
                    requestResule(convIdStr, "TONGYE", 1);
                }
            });
            dialog.setmBtnHarassment(R.string.chatui_chat_report_saorao, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    dialog.dismiss();
                    requestResule(convIdStr, "SAORAO", 1);
                }
            });
        } else {
            final String type = reportType;
            final ChatShieldDialog dialog = new ChatShieldDialog(getActivity());
            dialog.show();
            String reportTypeName = findReportType(reportType);
            // findReportType gives an empty label for any code other than the three known ones, so
            // the message then has an empty name in it.
            dialog.setMtv_ProMtp(getActivity().getString(R.string.chatui_chat_report_confirm, reportTypeName));
            dialog.setmCancel(R.string.chatui_delegation_delegated_wait_dialog_button_negative, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    dialog.dismiss();
                }
            });
            dialog.setmConfirmBtn(R.string.chatui_group_create_ok_btn, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    requestResule(convIdStr, type, 2);
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * The block request goes by the peer's ucid from the current conversation bean, and convId
     * only becomes the cache key. It sends state + 1, so a url with no state sends 1 and state=1
     * sends 2. On errno 0 with data, the returned item replaces matching cached entries and a
     * toast names the action; errors are only logged.
     */
    private void requestSheildUsers(long convId, final String url) {

        final long convIdtemp = convId;

        // Requires mConvBean, which onConversationEnter sets.
        String ucid = ConvUiHelper.getPeerInfo(mConvBean).ucid;
        final int state;
        final String convIdStr = Long.toString(convIdtemp);
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("state") == null) {
            state = 0;
        } else {
            state = Integer.parseInt(uri.getQueryParameter("state"));
        }

        mCompositeSubscription.add(IMNetManager.getInstance().createApi(ReportAndBlockApi.class).blockUser(ucid, state + 1).
                subscribeOn(IMExecutor.getIMScheduler()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<BaseResponse<ChatFunctionItem>>() {

                    @Override
                    public void call(BaseResponse<ChatFunctionItem> response) {
                        Logg.i(TAG, "request success");

                        if (response.data != null && response.errno == 0) {
                            rePlaceCache(convIdStr, response.data);
                            if (state == 0) {
                                ToastUtil.toast(getActivity(), R.string.chatui_chat_shield_success);

                            } else {
                                ToastUtil.toast(getActivity(), R.string.chatui_chat_shield_release);

                            }
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        Logg.i(TAG, "blockUser error :", throwable);
                    }
                }));
    }

    /**
     * The parameter named url carries the report code: WEISHANG, TONGYE, SAORAO or the url's type.
     * type is 1 from the choice dialog or 2 from the confirmation. On success each returned item
     * is written into the cache under convId; type 1 shows a plain success toast and any other
     * type shows a toast naming the reason. Failures are ignored.
     */
    private void requestResule(String convId, final String url, final int type) {

        String ucid = ConvUiHelper.getPeerInfo(mConvBean).ucid;
        final String convIdStr = convId;
        mCompositeSubscription.add(IMNetManager.getInstance().createApi(ReportAndBlockApi.class).reportUser(ucid, url, type).
                subscribeOn(IMExecutor.getIMScheduler()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<BaseResponse<ChatFunctionInfo>>() {

                    @Override
                    public void call(BaseResponse<ChatFunctionInfo> info) {
                        if (info.data != null && info.errno == 0) {
                            List<ChatFunctionItem> itemInfos = info.data.funcList;
                            for (ChatFunctionItem item : itemInfos) {
                                rePlaceCache(convIdStr, item);
                            }
                            String reportTypeName = findReportType(url);
                            if (type == 1) {

                                ToastUtil.toast(getActivity(), R.string.chatui_chat_report_success);
                            } else {
                                ToastUtil.toast(getActivity(), getActivity().getString(R.string.chatui_chat_report_release, reportTypeName));

                            }
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    /**
     * Maps the three report codes to their string resources; any other value, null included, gives
     * an empty string.
     */
    private String findReportType(final String url) {

        String reportType = "";
        if (TextUtils.equals(url, "WEISHANG")) {
            reportType = getActivity().getString(R.string.chatui_chat_report_weishang);
        } else if (TextUtils.equals(url, "TONGYE")) {
            reportType = getActivity().getString(R.string.chatui_chat_report_tongye);
        } else if (TextUtils.equals(url, "SAORAO")) {
            reportType = getActivity().getString(R.string.chatui_chat_report_saorao);
        }

        return reportType;
    }

    public void rePlaceCache(final String key, ChatFunctionItem chatFunctionItem) {
        // A returned item without a url has nothing to match on, so nothing changes.
        if (chatFunctionItem.url == null) {
            return;
        }
        ChatFunctionItem target = chatFunctionItem;
        Uri uri = Uri.parse(target.url);
        String targetHost = uri.getHost();
        String targetPath = uri.getPath();
        String targetScheme = uri.getScheme();


        // A cache entry for key must exist, because its list is dereferenced and then edited in
        // place.
        ChatFunctionInfo info = ChatFunctionCache.get().get(key);
        //取出缓存数据遍历，url 的 host、path、scheme 都相同的项用新数据覆盖
        List<ChatFunctionItem> list = info.funcList;
        for (ChatFunctionItem item : list) {
            // A cached item without a url (such as the frequent phrases) matches nothing; parsing
            // its null url would throw and lose the update.
            if (item.url == null) {
                continue;
            }
            Uri itemUri = Uri.parse(item.url);
            String ItemHost = itemUri.getHost();
            String ItemPath = itemUri.getPath();
            String ItemScheme = itemUri.getScheme();
            if (TextUtils.equals(targetHost, ItemHost) && TextUtils.equals(targetPath, ItemPath) && TextUtils.equals(targetScheme, ItemScheme)) {
                item.url = target.url;
                item.text = target.text;
                item.icon = target.icon;
                item.funcType = target.funcType;
                item.businessType = target.businessType;

            }
        }
        // Storing the list back runs initDatas through the callback, so the pages show the edited
        // items.
        ChatFunctionCache.get().put(key, info, new ChatFunctionCache.Callback() {

            @Override
            public void work() {
                initDatas();
            }
        });

    }

}
