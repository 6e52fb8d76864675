/*
 * Builds a paged emoticon panel: a horizontal tab strip over a ViewPager whose pages are grids cut
 * from the emoji list, an optional custom list and each sticker bag. initDatas rebuilds everything
 * in order: source lists, page counts per section, tab beans that record each section's first page
 * and page count, one grid adapter per page, and indicator dots for the section on screen. When a
 * swipe crosses into another section, the dots and the highlighted tab change with it. A tap on a
 * grid item is routed by its pId, and a long press on a sticker starts a drag preview that onTouch
 * follows until the finger lifts. EventBus events either mark the data stale for the next onResume
 * or rebuild it at once.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.EmotionItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.AddEmoticonEvent;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.CollectEmoticonEvent;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.DeleteEmoticonEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.net.response.EmoticonBagInfo;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.PageViewPointView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatNewEmoticonFragment extends ChatUiBaseFragment implements View.OnTouchListener {
    /**
     * Compared against the saved policy in onViewCreated and against the argument of
     * initEmoticonPolicy to decide whether the custom section exists.
     */
    private static final String POLICY_ENABLE = "enable";
    private static final String POLICY_DISABLE = "disable";
    /**
     * Sticker pages are 2 rows by 4 columns (8 items) and emoji pages are 3 by 9 (27 items);
     * onTouch maps finger positions with the 2 by 4 sticker geometry only.
     */
    public static final int ROW_COUNT = 2;
    public static final int COLUMN_COUNT = 4;
    public static final int ROW_COUNT_EMOJI = 3;
    public static final int COLUMN_COUNT_EMOGJI = 9;

    private TouchInterceptViewPager mViewPager;
    private PageViewPointView[] mIndicatorDots;
    private LinearLayout mIndicatorDotsView;
    private RecyclerView mEmotionTabList;
    private EmoticonNewAdapter mCurrentAdapter;
    /**
     * One adapter per ViewPager page, in page order, so an index into this list is also a pager
     * position.
     */
    private final List<EmoticonNewAdapter> mEmoticonNewAdapterList = new ArrayList<EmoticonNewAdapter>();
    private List<EmoticonTabBean> mEmoticonTabBeans = new ArrayList<EmoticonTabBean>();
    private List<GifEmoticonManageBean> mCustomEmotionList = new ArrayList<>();
    private List<GifEmoticonManageBean> mEmojiEmotionList = new ArrayList<>();
    /**
     * True from a long press on a sticker until ACTION_UP or ACTION_CANCEL; onTouch ignores events
     * while it is false.
     */
    private boolean mIsMoving = false;
    /**
     * Grid index whose preview is currently shown, or -1 when none, so a drag re-shows the preview
     * only when the finger reaches a different cell.
     */
    private int mPreviewEmoticonIndex = -1;
    /**
     * Emoji pages come first, so pageCountEmoji is also the pager index of the first page after
     * the emoji section.
     */
    private int pageCountEmoji;
    private int pageCountCustom;
    private ChatEmoticonInteractions mActivityCallback;
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    private GifPreviewWindow mWindow;
    private ConvBean mConvBean;
    /**
     * Set by add and delete events and cleared by refreshData; onResume rebuilds only while it is
     * true.
     */
    private boolean isNeedRefresh = false;
    private EmotionTabAdapter mTabAdapter;
    private boolean isOpenCustomEmoticon = false;


    /**
     * When the bag-list query answers, the panel is rebuilt without moving the current page;
     * errors are ignored and the panel keeps its previous data.
     */
    private CallBackListener<EmoticonInfo> mQueryEmotionCallback = new CallBackListener<EmoticonInfo>() {
        @Override
        public void onResponse(EmoticonInfo response) {
            refreshData(false);
        }

        @Override
        public void onError(IMException e) {

        }
    };

    public static ChatNewEmoticonFragment newInstance() {
        return new ChatNewEmoticonFragment();
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    /**
     * onAttach replaces this value when the hosting context itself implements
     * ChatEmoticonInteractions.
     */
    public void setChatEmoticonInteractions(@NonNull ChatEmoticonInteractions chatEmoticonInteractions) {
        mActivityCallback = chatEmoticonInteractions;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChatEmoticonInteractions) {
            mActivityCallback = (ChatEmoticonInteractions) context;
        }
    }

    @Override
    public void onDetach() {
        // Every item-click branch null-checks the callback, so taps arriving after detach do
        // nothing instead of reaching the old host.
        mActivityCallback = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                             @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.chatui_fragment_chat_emoticon, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (TouchInterceptViewPager) ViewHelper.findView(view, R.id.vp_face);
        mIndicatorDotsView = (LinearLayout) ViewHelper.findView(view, R.id.ll_points);
        mEmotionTabList = (RecyclerView) ViewHelper.findView(view, R.id.list_functions);
        // A saved value other than the two known strings leaves isOpenCustomEmoticon at its
        // default of false.
        String customEmoticonPolicy = ChatUiSp.getInstance().getCustomEmoticonPolicy();
        if (TextUtils.equals(POLICY_ENABLE, customEmoticonPolicy)) {
            isOpenCustomEmoticon = true;
        } else if (TextUtils.equals(POLICY_DISABLE, customEmoticonPolicy)) {
            isOpenCustomEmoticon = false;
        }
        // The panel is built from cached data first, then rebuilt through mQueryEmotionCallback
        // once the bag query answers.
        initDatas();
        mSubscriptions.add(EmoticonManager.getInstance().queryEmoticonBagList(mQueryEmotionCallback));
        // Registered only after the views exist, because the collect handler calls refreshData,
        // which uses mViewPager; it is unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logg.i(TAG, "ChatNewEmoticonFragment : onResume");
        // A pending add or delete is applied here, and the pager jumps to the first page after the
        // emoji section.
        if (isNeedRefresh) {
            refreshData(true);
        }
    }

    public void onConversationEnter(ConvBean convBean) {
        mConvBean = convBean;
    }

    private void refreshData(boolean isAddCustom) {
        initDatas();
        if (isAddCustom) {
            // With custom emoticons enabled this is the first custom page; with them disabled it
            // is the first sticker-bag page.
            mViewPager.setCurrentItem(pageCountEmoji);
        }
        isNeedRefresh = false;
    }

    @Override
    public void onDestroyView() {
        mSubscriptions.unsubscribe();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Unlike onViewCreated, an unknown policy counts as disabled here; the panel is rebuilt only
     * when the resulting flag differs from the current one.
     */
    public void initEmoticonPolicy(String customPolicy) {
        boolean openCustomEmoticon;
        if (TextUtils.equals(POLICY_ENABLE, customPolicy)) {
            openCustomEmoticon = true;
        } else if (TextUtils.equals(POLICY_DISABLE, customPolicy)) {
            openCustomEmoticon = false;
        } else {
            openCustomEmoticon = false;
        }
        if (openCustomEmoticon == isOpenCustomEmoticon) {
            return;
        } else {
            isOpenCustomEmoticon = openCustomEmoticon;
            refreshData(false);
        }
    }

    /**
     * Order matters: the lists must be filled before page counts, tab beans need the page counts,
     * pager pages are built from the tab beans, and the dots are sized for the emoji section
     * because the pager starts on page 0.
     */
    private void initDatas() {
        mEmoticonTabBeans.clear();
        mEmoticonNewAdapterList.clear();
        initStickerList();
        // For example, 60 emoji at 27 per page give 3 pages.
        pageCountEmoji = calculatePageCount(mEmojiEmotionList, ROW_COUNT_EMOJI * COLUMN_COUNT_EMOGJI);
        if (isOpenCustomEmoticon) {
            pageCountCustom = calculatePageCount(mCustomEmotionList, ROW_COUNT * COLUMN_COUNT);
        } else {
            pageCountCustom = 0;
        }
        initTabRecyclerView();
        initViewPager();
        initPoint(pageCountEmoji);
    }

    private void initStickerList() {
        mEmojiEmotionList.clear();
        mCustomEmotionList.clear();
        mEmojiEmotionList.addAll(EmoticonManager.getInstance().getEmojiList());
        if (isOpenCustomEmoticon) {
            // Placeholder item with pId -3 at index 0 of the custom list; tapping it opens
            // EmoticonManageActivity, and long press and preview skip it.
            GifEmoticonManageBean customTab = new GifEmoticonManageBean();
            customTab.pId = -3;
            mCustomEmotionList.add(customTab);
            mCustomEmotionList.addAll(EmoticonManager.getInstance().getCustomList());
        }
    }

    private void initTabRecyclerView() {
        LinearLayoutManager emotionManager = new LinearLayoutManager(getPluginContext());
        emotionManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEmotionTabList.setLayoutManager(emotionManager);
        mTabAdapter = new EmotionTabAdapter(getPluginContext(), new EmotionTabClickCallBack() {
            @Override
            public void onEmotionTabClick(int position) {
                if (mConvBean != null) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onEmoticonTabClickEvent(mConvBean);
                }
                //跳转到第一个表情包页面
                mViewPager.setCurrentItem(position);
            }
        });
        mEmotionTabList.setAdapter(mTabAdapter);

        // emotionCount holds the starting page of each tab; for example, 3 emoji pages and 2
        // custom pages put the first bag at page 5.
        int emotionCount = 0;
        // The emoji tab uses type -1, which instantiateItem uses to pick 9 columns, and it is
        // always present, so there is at least one page.
        mEmoticonTabBeans.add(new EmoticonTabBean(-1, emotionCount, pageCountEmoji, ROW_COUNT_EMOJI * COLUMN_COUNT_EMOGJI, null, mEmojiEmotionList));

        if (isOpenCustomEmoticon) {
            emotionCount = pageCountEmoji;
            // The custom tab uses type 0.
            mEmoticonTabBeans.add(new EmoticonTabBean(0, emotionCount, pageCountCustom, ROW_COUNT * COLUMN_COUNT, null, mCustomEmotionList));
        }
        emotionCount = pageCountEmoji + pageCountCustom;
        List<EmoticonBagInfo> emoticonBagList = EmoticonManager.getInstance().getEmoticonBagList();
        // Each bag's tab is typed by the bag id; a bag whose sticker list is null gets no tab and
        // no pages, and does not advance emotionCount.
        for (EmoticonBagInfo info : emoticonBagList) {
            List<GifEmoticonManageBean> gifEmoticonManageBeans = EmoticonManager.getInstance().getStickerList(info.id);
            if (gifEmoticonManageBeans == null) {
                continue;
            }
            int pageCountLian = calculatePageCount(gifEmoticonManageBeans, ROW_COUNT * COLUMN_COUNT);
            mEmoticonTabBeans.add(new EmoticonTabBean(info.id, emotionCount, pageCountLian, ROW_COUNT * COLUMN_COUNT, info.cover, gifEmoticonManageBeans));
            emotionCount += pageCountLian;
        }
        mTabAdapter.setDatas(mEmoticonTabBeans);
    }

    private void initViewPager() {
        // Each page adapter records its tab's type, page count and start page, which
        // onEmotionPageSelected uses to detect section changes and place the dot.
        for (EmoticonTabBean bean : mEmoticonTabBeans) {
            for (int i = 0; i < bean.pageCount; ++i) {
                EmoticonNewAdapter baseEmoticonAdapter = new EmoticonNewAdapter(getContext(), getSubEmoticonList(bean.lianStickerList, i, bean.perPageSize));
                baseEmoticonAdapter.setPageCount(bean.pageCount);
                baseEmoticonAdapter.setEmotionType(bean.emotionType);
                baseEmoticonAdapter.setPageStartIndex(bean.pageStartIndex);
                mEmoticonNewAdapterList.add(baseEmoticonAdapter);
            }
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                onEmotionPageSelected(position);
            }
        });
        EmoticonPagerAdapter eoticonPagerAdapter = new EmoticonPagerAdapter(mEmoticonNewAdapterList.size());
        mViewPager.setAdapter(eoticonPagerAdapter);
        // Safe to index 0 because the emoji tab is always added and calculatePageCount never
        // returns less than 1.
        mCurrentAdapter = mEmoticonNewAdapterList.get(0);
    }

    /**
     * Creates dots for one section only, with the first one selected.
     */
    private void initPoint(int pageCount) {
        mIndicatorDotsView.removeAllViews();
        //初始化指示器View
        mIndicatorDots = new PageViewPointView[pageCount];
        for (int i = 0; i < mIndicatorDots.length; i++) {
            PageViewPointView chatEmoticonPoint = new PageViewPointView(getContext());
            chatEmoticonPoint.setSelected(i == 0);
            mIndicatorDots[i] = chatEmoticonPoint;
            mIndicatorDotsView.addView(mIndicatorDots[i]);
        }
    }

    /**
     * When the new page belongs to a different type than the previous one, the dots are rebuilt
     * for that section and its tab is highlighted. The selected dot is position minus the
     * section's start page; for example, page 6 in a bag starting at 5 selects dot 1. A section
     * with a single page skips dot updates.
     */
    private void onEmotionPageSelected(int position) {
        Logg.i(TAG, "onPageSelected : " + position);
        if (mCurrentAdapter != null && mCurrentAdapter.emotionType != mEmoticonNewAdapterList.get(position).emotionType) {
            initPoint(mEmoticonNewAdapterList.get(position).pageCount);
            mTabAdapter.setTabSelected(mEmoticonNewAdapterList.get(position).emotionType);
        }
        mCurrentAdapter = mEmoticonNewAdapterList.get(position);
        if (mCurrentAdapter.pageCount <= 1) {
            return;
        }
        for (int i = 0; i < mCurrentAdapter.pageCount; i++) {
            mIndicatorDots[i].setSelected(i == (position - mCurrentAdapter.pageStartIndex));
        }
    }

    private class EmoticonPagerAdapter extends PagerAdapter {
        private final int mPageCount;
        /**
         * The background colour is resolved once per adapter, from the fragment's context at
         * construction.
         */
        private final int mBackgroundColor = ContextCompat.getColor(getContext(), R.color.chatui_chat_emoticon_panel_bg);

        public EmoticonPagerAdapter(int pageCount) {
            mPageCount = pageCount;
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            EmoticonNewAdapter adapter = mEmoticonNewAdapterList.get(position);
            GridView gridView = new GridView(getContext());
            // Type -1 (emoji) gets 9 columns; every other section gets 4.
            gridView.setNumColumns(adapter.emotionType == -1 ? COLUMN_COUNT_EMOGJI : COLUMN_COUNT);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setBackgroundColor(mBackgroundColor);
            gridView.setAdapter(adapter);
            // The fragment is the touch listener so it can follow the finger during a long-press
            // preview.
            gridView.setOnTouchListener(ChatNewEmoticonFragment.this);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // When the analytics bridge returns 1, the click is consumed there and no
                    // action runs.
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                        return;
                    }
                    GifEmoticonManageBean bean = ((EmotionItem) parent.getItemAtPosition(position)).getBean();
                    // -3 opens the management screen, -2 asks the host to delete, -1 sends an
                    // emoji, and any other pId is sent as a sticker message built from the bean's
                    // id, name, pId and url.
                    switch (bean.pId) {
                        case -3:
                            Intent intent = new Intent(getPluginContext(), EmoticonManageActivity.class);
                            startActivity(intent);
                            break;
                        case -2:
                            if (mActivityCallback != null) {
                                mActivityCallback.delete();
                            }
                            break;
                        case -1:
                            if (mActivityCallback != null) {
                                mActivityCallback.sendEmoji(bean);
                            }
                            break;
                        default:
                            if (mActivityCallback != null) {
                                GifEmoticonMsgBean gifEmoticonMsgBean = new GifEmoticonMsgBean(bean.id, bean.name, bean.pId, bean.url);
                                mActivityCallback.sendGifEmoticon(gifEmoticonMsgBean);
                            }
                            break;
                    }
                }
            });

            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    GifEmoticonManageBean bean = ((EmotionItem) parent.getItemAtPosition(position)).getBean();
                    switch (bean.pId) {
                        case -3:
                        case -2:
                        case -1:
                            break;
                        default:
                            mViewPager.setShouldPassTouchEventToChild(true);
                            mIsMoving = true;
                            showPreview(view, position);
                            break;
                    }
                    return false;
                }
            });
            container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Ceiling division with a minimum of 1, so an empty or null list still gets one blank page.
     * For example, 17 items at 8 per page: 17 / 8 = 2, and 17 > 16 raises it to 3; 16 items give
     * exactly 2.
     */
    private static int calculatePageCount(List<GifEmoticonManageBean> allEmoticons, int pageDataCount) {
        if (CollectionUtil.isEmpty(allEmoticons)) {
            return 1;
        }
        int emoticonCount = allEmoticons.size();
        int quotient = emoticonCount / pageDataCount;
        if (emoticonCount > quotient * pageDataCount) {
            quotient++;
        }
        return quotient == 0 ? 1 : quotient;
    }

    /**
     * Returns items [page * pageSize, min(start + pageSize, size)) as a List.subList view over the
     * source list, not a copy. A start past the end yields an empty list, as for the single page
     * of an empty section.
     */
    private List<GifEmoticonManageBean> getSubEmoticonList(List<GifEmoticonManageBean> allEmoticons, int page, int pageSize) {
        int emoticonCount = allEmoticons.size();
        int startIndex = page * pageSize;
        if (startIndex >= emoticonCount) {
            return Collections.emptyList();
        }
        int endIndex = startIndex + pageSize;
        if (endIndex > emoticonCount) {
            endIndex = emoticonCount;
        }
        return allEmoticons.subList(startIndex, endIndex);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!mIsMoving) {
            return false;
        }

        int action = motionEvent.getActionMasked();
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        // The cell size uses integer division; for example, height 400 gives 200-pixel rows, so y
        // 250 maps to row 1.
        int rowIndex = (int) (y / (view.getHeight() / ROW_COUNT));
        int columnIndex = (int) (x / (view.getWidth() / COLUMN_COUNT));

        // Clamping keeps fingers dragged outside the grid on its edge cells.
        if (rowIndex <= 0) {
            rowIndex = 0;
        }
        if (rowIndex >= ROW_COUNT) {
            rowIndex = ROW_COUNT - 1;
        }

        if (columnIndex <= 0) {
            columnIndex = 0;
        }
        if (columnIndex >= COLUMN_COUNT) {
            columnIndex = COLUMN_COUNT - 1;
        }
        // A cell past the last item snaps to the last item. For example, with 6 items,
        // lastRowIndex is 1 and lastItemCount is 2, so row 1, column 3 becomes row 5 / 4 = 1,
        // column 5 % 4 = 1, which is index 5.
        int itemCount = mCurrentAdapter.getCount();
        int lastRowIndex = itemCount / COLUMN_COUNT;
        if (rowIndex >= lastRowIndex) {
            int lastItemCount = itemCount % COLUMN_COUNT;
            if (columnIndex >= lastItemCount) {
                rowIndex = (itemCount - 1) / COLUMN_COUNT;
                columnIndex = (itemCount - 1) % COLUMN_COUNT;
            }
        }

        // Final clamp so the index never exceeds the last item.
        int index = rowIndex * COLUMN_COUNT + columnIndex;
        if (index >= itemCount) {
            index = itemCount - 1;
        }

        // Lifting or cancelling ends the drag: the preview index is reset, the pager takes back
        // its touch handling, and the window is dismissed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPreviewEmoticonIndex = -1;
            mViewPager.setShouldPassTouchEventToChild(false);
            mIsMoving = false;
            dismissPreviewWindow();
        } else {
            if (mIsMoving) {
                updatePreviewEmoticon((GridView) view, index);
            } else {
                mPreviewEmoticonIndex = -1;
            }
        }
        return true;
    }

    /**
     * The window is created lazily. The index is recorded before the bean is checked, so the -3
     * placeholder counts as previewed but shows nothing.
     */
    private void showPreview(View view, int position) {
        if (mWindow == null) {
            mWindow = new GifPreviewWindow(getContext());
        }
        mPreviewEmoticonIndex = position;
        GifEmoticonManageBean bean = mCurrentAdapter.getItem(position).getBean();
        if (bean.pId == -3) return;
        mWindow.showOrUpdate(view, bean);
    }

    @SuppressWarnings("ConstantConditions")
    private void updatePreviewEmoticon(GridView gridView, int index) {
        // update preview emoticon image.
        if (index != mPreviewEmoticonIndex && index >= 0) {
            // Re-shows the preview only when the finger has moved to a new cell; the anchor view
            // is looked up by child index in the grid.
            showPreview(gridView.getChildAt(index), index);
        }
    }

    private void dismissPreviewWindow() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    /**
     * Host callbacks for item taps; each one is skipped when no host is attached.
     */
    public interface ChatEmoticonInteractions {
        void sendGifEmoticon(GifEmoticonMsgBean gifEmoticonMsgBean);

        void sendEmoji(GifEmoticonManageBean bean);

        void delete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEmotion(DeleteEmoticonEvent event) {
        Logg.i(TAG, "DeleteEmoticonEvent");
        isNeedRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddEmotion(AddEmoticonEvent event) {
        Logg.i(TAG, "AddEmotion");
        isNeedRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEmotion(CollectEmoticonEvent event) {
        Logg.i(TAG, "onCollectEmotion");
        refreshData(true);
    }
}
