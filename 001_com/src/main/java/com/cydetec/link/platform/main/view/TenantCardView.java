/*
 * Renders a feed card of tenant demands from a bean holding two lists: agent demands (list) and
 * customer demands (userDemandList). initContainerViewWithData stores the bean, builds the
 * RecyclerView adapter, then sets up either tabs or a single list, and finally fills a ViewFlipper
 * of operation prompts. The adapter must exist before the tab setup runs, because that setup
 * pushes items into it right away. mDemandType records which list is on screen and is shared by
 * the tab callback, the see-all button and each row's click handler. While attached to a window
 * the view listens on the plugin event bus, and a TenantCardUpdateEvent starts a network call that
 * refreshes only the prompts.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.recyclerview.MyDividerItemDecoration;
import com.cydetec.alliance.common.event.TenantCardUpdateEvent;
import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.model.TenantDemandCardBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class TenantCardView extends BaseFeedCardView<TenantDemandCardBean> {

    /**
     * Passed, with a per-method number, to every PatchProxy.proxy call in this class, including
     * those inside the listeners and ItemAdapter. When the returned result reports isSupported,
     * that method returns at once, with the proxied value if it has one, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = TenantCardView.class.getSimpleName();
    /**
     * Dig type strings passed as the third argument of
     * PlatformDigStatisticsManager.postTenantCardClicked, one per tracked action: tab selection,
     * row click and see-all for each demand type, plus a click on a prompt.
     */
    private static final String TENANT_DIG_TYPE_CUSTOMER_TAG = "customer_tag"; // 选中客户需求tab
    private static final String TENANT_DIG_TYPE_CUSTOMER_DEMAND = "customer_xuqiu"; // 点击客户需求条目
    private static final String TENANT_DIG_TYPE_CUSTOMER_DEMAND_MORE = "customer_quanbu"; // 客户需求 查看更多
    private static final String TENANT_DIG_TYPE_MORE = "fangketonggengduo"; // 经济人需求 查看更多
    private static final String TENANT_DIG_TYPE_BROKER_DEMAND = "fangketongxuqiu"; // 点击经济人需求条目
    private static final String TENANT_DIG_TYPE_BROKER_TAG = "jingjiren_tag"; // 选中经济人需求tab
    private static final String TENANT_DIG_TYPE_HINT_LIST = "hintlist"; // 数据跑马灯
    /**
     * These two values also serve as tab tags and as the type handed to startTenantHomeActivity.
     * Plus one, they become the type for the demand detail page, so 0 becomes 1 and 1 becomes 2.
     */
    private static final int TENANT_AGENT_DEMAND = 0; // 经济人需求
    private static final int TENANT_CUSTOMER_DEMAND = 1; // 客户需求

    /**
     * Which list is currently shown; set by initTab or updateItems and read at click time by the
     * see-all button and by each row, so those clicks report and open the list on screen.
     */
    private int mDemandType;
    /**
     * Bean from the last initContainerViewWithData call; updateItems reads both lists and both
     * counts from it when tabs switch. An update event does not replace it.
     */
    private TenantDemandCardBean mCardBean;

    private KeTabLayout mTabLayout;
    private RecyclerView mDemandRv;
    private TextView mSeeAllBtn;
    private ViewFlipper mViewFlipper;
    private ImageView mIvArrowRight;
    private ItemAdapter mAdapter;

    private final String eventBusName = PluginEventBusIPC.class.getName();

    public TenantCardView(Context context) {
        super(context);
    }

    public TenantCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TenantCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.m_p_main_card_tenant_container;
    }

    @Override
    public int getEmptyViewLayoutId() {
        return R.layout.m_p_main_card_tenant_card_empty;
    }

    /**
     * The card counts as empty if the base check says so, the bean is null, or both lists are
     * empty. A single non-empty list is enough to show the card, and initTab then shows that list
     * alone.
     */
    @Override
    public boolean isCardEmpty(TenantDemandCardBean cardBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cardBean},this,changeQuickRedirect,false,12265,new Class[]{TenantDemandCardBean.class},Boolean.TYPE);
        if (result.isSupported){
            return (Boolean) result.result;
        }
        return super.isCardEmpty(cardBean)
                || cardBean == null
                || (CollectionUtil.isEmpty(cardBean.list) && CollectionUtil.isEmpty(cardBean.userDemandList));
    }


    @Override
    public void initContainerViewWithData(View view, final TenantDemandCardBean cardBean) {
        if (PatchProxy.proxy(new Object[]{view,cardBean},this,changeQuickRedirect,false,12266,new Class[]{View.class,TenantDemandCardBean.class},Void.TYPE).isSupported){
            return;
        }
        // Stops on a null bean or a non-ViewGroup view, leaving the view fields and mCardBean as
        // they were.
        if (null == cardBean || !(view instanceof ViewGroup)) {
            return;
        }
        mCardBean = cardBean;
        mTabLayout = view.findViewById(R.id.tenant_card_tab_layout);
        mDemandRv = view.findViewById(R.id.tenant_demand_rv);
        mSeeAllBtn = (TextView) view.findViewById(R.id.tenant_demand_card_see_more);
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.tenant_demand_card_flipper);
        mIvArrowRight = (ImageView) view.findViewById(R.id.tenant_card_arrow_right);

        // Posts the see-more statistic that matches mDemandType, then opens the tenant home page
        // with that same type, so the page matches the list shown. When
        // AnalyticsEventsBridge.onViewClick returns 1, the handler stops before any of this.
        mSeeAllBtn.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(final View v) {
                         if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12274, new Class[]{View.class}, Void.TYPE).isSupported) {
                             return;
                         }
                 if (mDemandType == TENANT_AGENT_DEMAND) {
                     PlatformDigStatisticsManager.postTenantCardClicked(FeedCardsVo.TYPE_TENANT_DEMANDS, UIUtils.getString(R.string.m_p_pl_tenant_demand_square_card_title), TENANT_DIG_TYPE_MORE, null);
                 } else if (mDemandType == TENANT_CUSTOMER_DEMAND) {
                     PlatformDigStatisticsManager.postTenantCardClicked(FeedCardsVo.TYPE_TENANT_DEMANDS, UIUtils.getString(R.string.m_p_pl_tenant_demand_square_card_title), TENANT_DIG_TYPE_CUSTOMER_DEMAND_MORE, null);
                 }
                 PlatformBusUtil.startTenantHomeActivity(getContext(), mDemandType);
             }
         }

        );

        // Order matters: initRecyclerView creates mAdapter, which initTab fills right away, so
        // swapping the two would call updateItems on a null adapter. The prompts are filled last
        // and depend on neither.
        initRecyclerView();
        initTab();
        fillViewFlipper(mCardBean.operatePrompt);
    }

    /**
     * Sets up a vertical linear list with a drawable divider and a fresh ItemAdapter, which
     * receives its list only when initTab or updateItems runs.
     */
    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,12267,new Class[0],Void.TYPE).isSupported){
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mDemandRv.setLayoutManager(layoutManager);
        MyDividerItemDecoration decoration = new MyDividerItemDecoration(getContext());
        decoration.setDrawable(UIUtils.getDrawable(R.drawable.m_p_bg_divider_e1e1e1));
        mDemandRv.addItemDecoration(decoration);
        mAdapter = new ItemAdapter(getContext());
        mDemandRv.setAdapter(mAdapter);
    }

    private void initTab() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,12268,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // Tabs are shown only when both lists have entries. If either is empty, the tab bar is
        // hidden and whichever list has data is shown with its own total in the see-all text; for
        // example, with only userDemandList filled the type becomes 1 and userDemandNum fills the
        // label. If both are empty, neither branch runs and mDemandType keeps its previous value.
        if (CollectionUtil.isEmpty(mCardBean.list) || CollectionUtil.isEmpty(mCardBean.userDemandList)) {
            // 经济人需求、客户需求只显示其中一个，隐藏tab
            mTabLayout.setVisibility(GONE);
            if (CollectionUtil.isNotEmpty(mCardBean.list)) {
                mDemandType = TENANT_AGENT_DEMAND;
                mAdapter.updateItems(mCardBean.list);
                mSeeAllBtn.setText(UIUtils.getString(R.string.m_p_pl_tenant_demand_square_card_see_more, String.valueOf(mCardBean.brokerNum)));
            } else if (CollectionUtil.isNotEmpty(mCardBean.userDemandList)) {
                mDemandType = TENANT_CUSTOMER_DEMAND;
                mAdapter.updateItems(mCardBean.userDemandList);
                mSeeAllBtn.setText(UIUtils.getString(R.string.m_p_pl_tenant_demand_square_card_see_more, String.valueOf(mCardBean.userDemandNum)));
            }
        } else {
            // tab切换，需求类型
            KeTabLayout.Tab tenant = mTabLayout.newTab().setText(UIUtils.getString(R.string.m_p_pl_tenant_demand_square_card_customer_find_house));
            tenant.setTag(TENANT_CUSTOMER_DEMAND);
            KeTabLayout.Tab customer = mTabLayout.newTab().setText(UIUtils.getString(R.string.m_p_pl_tenant_demand_square_card_agent_demand));
            customer.setTag(TENANT_AGENT_DEMAND);

            // 默认选中经济人需求
            mTabLayout.addTab(customer);
            // The agent-demand tab was added just before this one, so it comes first in the bar.
            mTabLayout.addTab(tenant);
            // The listener is attached before customer.select() below, so the initial selection
            // already goes through updateItems and fills the list and the label.
            mTabLayout.addOnTabSelectedListener(new KeTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(KeTabLayout.Tab tab) {
                    if (PatchProxy.proxy(new Object[]{tab},this,changeQuickRedirect,false,12275,new Class[]{KeTabLayout.Tab.class},Void.TYPE).isSupported){
                        return;
                    }
                    updateItems(tab.getTag());
                }

                @Override
                public void onTabUnselected(KeTabLayout.Tab tab) {
                    if (PatchProxy.proxy(new Object[]{tab},this,changeQuickRedirect,false,12276,new Class[]{KeTabLayout.Tab.class},Void.TYPE).isSupported){
                        return;
                    }
                    // The tab being left needs no refill; onTabSelected loads the new tab's list.
                }

                @Override
                public void onTabReselected(KeTabLayout.Tab tab) {
                    if (PatchProxy.proxy(new Object[]{tab},this,changeQuickRedirect,false,12277,new Class[]{KeTabLayout.Tab.class},Void.TYPE).isSupported){
                        return;
                    }
                    // Reselection also reloads, so the first selection fills the list whether
                    // select() reports it as a new selection or as a reselection of a tab that was
                    // already selected when it was added.
                    updateItems(tab.getTag());
                }
            });
            // Makes the agent-demand tab the starting one.
            customer.select();
        }
    }

    /**
     * Casts the tag back to the int set in initTab, and any tag other than the agent type is
     * handled as the customer type. Each call posts a tab statistic, including the one caused by
     * the initial select(), then swaps the adapter list and rewrites the see-all count; for
     * example, brokerNum 12 formats the label with "12".
     */
    private void updateItems(Object tag) {
        if (PatchProxy.proxy(new Object[]{tag},this,changeQuickRedirect,false,12269,new Class[]{Object.class},Void.TYPE).isSupported){
            return;
        }
        List<TenantDemandCardBean.CardItem> items;
        String num;
        mDemandType = (Integer) (tag);
        if (mDemandType == TENANT_AGENT_DEMAND) {
            PlatformDigStatisticsManager.postTenantCardClicked(FeedCardsVo.TYPE_TENANT_DEMANDS, UIUtils.getString(R.string.m_p_pl_tenant_demand_square_card_title), TENANT_DIG_TYPE_BROKER_TAG, null);
            items = mCardBean.list;
            num = String.valueOf(mCardBean.brokerNum);
        } else {
            PlatformDigStatisticsManager.postTenantCardClicked(FeedCardsVo.TYPE_TENANT_DEMANDS, UIUtils.getString(R.string.m_p_pl_tenant_demand_square_card_title), TENANT_DIG_TYPE_CUSTOMER_TAG, null);
            items = mCardBean.userDemandList;
            num = String.valueOf(mCardBean.userDemandNum);
        }
        mAdapter.updateItems(items);
        mSeeAllBtn.setText(UIUtils.getString(R.string.m_p_pl_tenant_demand_square_card_see_more, num));
    }

    /**
     * Called at setup and again from the update event. Because of that second call, removeAllViews
     * is needed so a refresh does not stack old prompts under new ones. An empty prompt list hides
     * both the flipper and the arrow.
     */
    private void fillViewFlipper(List<TenantDemandCardBean.BroadcastItem> operatePrompt) {
        if (PatchProxy.proxy(new Object[]{operatePrompt},this,changeQuickRedirect,false,12270,new Class[]{List.class},Void.TYPE).isSupported){
            return;
        }
        if (mViewFlipper == null) {
            return;
        }

        // 业务运营提示
        if (CollectionUtil.isEmpty(operatePrompt)) {
            mViewFlipper.setVisibility(GONE);
            mIvArrowRight.setVisibility(GONE);
        } else {
            mViewFlipper.setVisibility(VISIBLE);
            mIvArrowRight.setVisibility(VISIBLE);
            mViewFlipper.removeAllViews();
            // Each prompt becomes a 12dp grey, end-aligned TextView. Its click opens
            // broadcast.schema and posts the hint-list statistic, with broadcast.type as the extra
            // value.
            for (final TenantDemandCardBean.BroadcastItem broadcast : operatePrompt) {
                TextView tv = new TextView(getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.setTextColor(UIUtils.getColor(R.color.color_666666));
                tv.setText(broadcast.content);
                tv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                tv.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12278, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                  return;
                                              }
                                      SchemeAction.doUriAction(getContext(), broadcast.schema);
                                      PlatformDigStatisticsManager.postTenantCardClicked(FeedCardsVo.TYPE_TENANT_DEMANDS, UIUtils.getString(R.string.m_p_pl_tenant_demand_square_card_title), TENANT_DIG_TYPE_HINT_LIST, String.valueOf(broadcast.type));
                                  }
                              }

                );
                mViewFlipper.addView(tv);
            }
            // A single prompt has nothing to cycle through, so flipping starts only when there are
            // two or more.
            if (CollectionUtil.size(operatePrompt) > 1) {
                mViewFlipper.startFlipping();
            }
        }
    }

    @Override
    public void initMoreViewWithData(TextView moreTextView, TenantDemandCardBean cardBean) {

    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,12271,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.onAttachedToWindow();
        // Registers with the plugin event bus so that TenantCardUpdateEvent reaches
        // onResumeToUpdate. It then restarts the flipping that onDetachedFromWindow stopped, using
        // the same more-than-one-child rule as fillViewFlipper.
        PluginEventBusUtil.register(this);
        if (mViewFlipper != null && mViewFlipper.getVisibility() == VISIBLE && mViewFlipper.getChildCount() > 1) {
            mViewFlipper.startFlipping();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,12272,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.onDetachedFromWindow();

        // Mirrors onAttachedToWindow: a detached card stops animating its prompts and is
        // unregistered from update events.
        if (mViewFlipper != null) {
            mViewFlipper.stopFlipping();
        }
        PluginEventBusUtil.unregister(this);
    }


    /**
     * 收到更新事件后重新请求卡片数据，刷新运营提示
     */
    @Subscribe
    public void onResumeToUpdate(final TenantCardUpdateEvent event) {
        if (PatchProxy.proxy(new Object[]{event},this,changeQuickRedirect,false,12273,new Class[]{TenantCardUpdateEvent.class},Void.TYPE).isSupported){
            return;
        }
        // Cancels a request still in flight, so only the newest response refreshes the prompts.
        if (mTenantCall != null) {
            mTenantCall.cancel();
        }
        mTenantCall = ServiceGenerator.createService(MainApi.class).updateTenantCard();
        // When the view is hosted in a BaseActivity, the call is handed to that activity's
        // lifeCycle tracking.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).lifeCycle(mTenantCall);
        }

        // Only operatePrompt is taken from the response; the lists, the tabs and mCardBean stay as
        // they were first bound.
        mTenantCall.enqueue(new LinkCallbackAdapter<Result<TenantDemandCardBean>>(getContext()) {
            @Override
            public void onResponse(Result<TenantDemandCardBean> body, Response<?> orginResponse, Throwable error) {
                if (PatchProxy.proxy(new Object[]{body,orginResponse,error},this,changeQuickRedirect,false,12279,new Class[]{Result.class,Response.class,Throwable.class},Void.TYPE).isSupported){
                    return;
                }
                super.onResponse(body, orginResponse, error);
                // dataCorrect is read after the superclass has handled the response; a response
                // without data leaves the current prompts in place.
                if (dataCorrect && body.data != null) {
                    fillViewFlipper(body.data.operatePrompt);
                }
            }
        });
    }

    /**
     * Latest update request, kept so that the next event can cancel it.
     */
    private HttpCall<Result<TenantDemandCardBean>> mTenantCall;

    /**
     * Row adapter for whichever demand list is active. It holds only a reference to the bean's
     * list, set by updateItems, and shows at most MAX_SHOW_COUNT rows.
     */
    class ItemAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<TenantDemandCardBean.CardItem> items;
        private final int MAX_SHOW_COUNT = 3;

        ItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Reports the bind to the analytics bridge, then forwards to the typed overload below.
            // The raw Adapter signature would not reach that overload on its own.
            AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
            onBindViewHolder((ViewHolder) holder, position);
        }

        @Override
        public ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType},this,changeQuickRedirect,false,12280,new Class[]{ViewGroup.class,int.class},ItemAdapter.ViewHolder.class);
            if (result.isSupported){
                return (ItemAdapter.ViewHolder) result.result;
            }
            return new ItemAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.m_p_main_card_tenant_demand_item, parent, false));
        }

        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (PatchProxy.proxy(new Object[]{holder,position},this,changeQuickRedirect,false,12281,new Class[]{ViewHolder.class,int.class},Void.TYPE).isSupported){
                return;
            }
            // position is always below getItemCount, so at most index 2 is read, even when the
            // list is longer.
            final TenantDemandCardBean.CardItem item = items.get(position);
            holder.titleTv.setText(item.title);

            // The listener reads mDemandType when the row is clicked, not when it is bound. Rows
            // are rebound whenever the tab changes, so the two stay in step.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12284, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                           return;
                                                       }
                                            if (mDemandType == TENANT_AGENT_DEMAND) {
                                                PlatformDigStatisticsManager.postTenantCardClicked(FeedCardsVo.TYPE_TENANT_DEMANDS, item.title, TENANT_DIG_TYPE_BROKER_DEMAND, null);
                                            } else if (mDemandType == TENANT_CUSTOMER_DEMAND) {
                                                PlatformDigStatisticsManager.postTenantCardClicked(FeedCardsVo.TYPE_TENANT_DEMANDS, item.title, TENANT_DIG_TYPE_CUSTOMER_DEMAND, null);
                                            }
                                            // The statistic is posted even without a demandId, but
                                            // the detail page opens only when one is present, with
                                            // the type shifted by one; for example, an agent row
                                            // (0) opens with 1.
                                            if (!TextUtils.isEmpty(item.demandId)) {
                                                PlatformBusUtil.startTenantCustomerDemandDetailActivity(context, item.demandId, mDemandType + 1);
                                            }
                                        }
                                    }

            );
        }

        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,12282,new Class[0],Integer.TYPE);
            if (result.isSupported){
                return (Integer) result.result;
            }
            // Caps the row count at MAX_SHOW_COUNT: 5 items show 3, and 2 items show 2.
            return Math.min(CollectionUtil.size(items), MAX_SHOW_COUNT);
        }

        /**
         * Replaces the list reference without copying it and redraws every row.
         */
        void updateItems(List<TenantDemandCardBean.CardItem> items) {
            if (PatchProxy.proxy(new Object[]{items},this,changeQuickRedirect,false,12283,new Class[]{List.class},Void.TYPE).isSupported){
                return;
            }
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Holds the title TextView from the m_p_main_card_tenant_demand_item layout, which
         * onBindViewHolder fills with the item's title.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;

            ViewHolder(View view) {
                super(view);
                titleTv = view.findViewById(R.id.tenant_demand_card_title);
            }
        }
    }

}
