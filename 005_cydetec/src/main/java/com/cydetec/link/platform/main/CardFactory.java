/*
 * Builds the views for the home feed's cards. getCard dispatches on the card's type to one builder
 * per kind of card. Most builders inflate a shared frame, fill its title row and optional "more"
 * link through initTitle, and then inflate either a type-specific body or an empty placeholder
 * into the frame's single ViewStub. Whether a bean counts as empty is decided by reflection in
 * isCardEmpty. Click handlers first let AnalyticsEventsBridge.onViewClick consume the click, then
 * open a scheme URI or screen and post statistics through PlatformDigStatisticsManager. The banner
 * card uses its own layout and remembers which positions have already reported an impression.
 */
package com.cydetec.link.platform.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.AdListVo;
import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.platform.BannerCardBean;
import com.cydetec.alliance.common.newdig.event.impl.ClickEvent;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BannerView;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.adapter.TuringWeeklyAdapter;
import com.cydetec.link.platform.main.model.BroadcastCardBean;
import com.cydetec.link.platform.main.model.ContentCardBean;
import com.cydetec.link.platform.main.model.ContentCardListVo;
import com.cydetec.link.platform.main.model.ContentTagEnum;
import com.cydetec.link.platform.main.model.TenantDemandCardBean;
import com.cydetec.link.platform.main.model.TodoCardBean;
import com.cydetec.link.platform.main.model.TuringWeeklyCardBean;
import com.cydetec.link.platform.main.view.TuringWeeklyGridItemDecoration;
import com.cydetec.link.platform.view.TagTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardFactory {
    //轮播图的默认位置
    public static final int DEFAULT_POINT_POSITION = 0;

    /**
     * Upper bound on the rows built for the content and tenant demand cards; longer lists are cut
     * to their first entries.
     */
    private static final int  MAX_ITEM = 3;

    /**
     * The bean arrives as a plain Object and each builder checks its type itself, so a bean whose
     * type does not match its card type ends up as an empty or unfilled body rather than an
     * exception. cardInfo is dereferenced first and must not be null. An unrecognised type returns
     * null, so the caller has to cope with having no view.
     */
    public static View getCard(final Context context, ViewGroup container, final FeedCardsVo cardInfo,
                               final Object cardBean){
        switch (cardInfo.type){
            case FeedCardsVo.TYPE_DEALNEWS:
                return getDealNewsCard(context,container,cardInfo,cardBean);

            case FeedCardsVo.TYPE_TODO:
                return getTodoListCard(context,container,cardInfo,cardBean);

            case FeedCardsVo.TYPE_TENANT_DEMANDS:
                return getTenantCard(context,container,cardInfo,cardBean);

            case FeedCardsVo.TYPE_BANNER:
                // 轮播图
                return getBanner(context,container,cardInfo,cardBean);

            case FeedCardsVo.TYPE_TURING_WEEKLY:
                return getTuringWeeklyCard(context, container,cardInfo,cardBean);

            case FeedCardsVo.TYPE_MARKETING_CONTENT:
                return getContentCard(context, container,cardInfo,cardBean);
            default:
                return null;
        }
    }

    /**
     * attachToRoot is false so the caller decides when to add the frame; container is still passed
     * so the root's layout params are resolved against it.
     */
    private static View getView(Context context, ViewGroup container){
        View view = LayoutInflater.from(context).inflate(R.layout.main_card_container, container, false);
        return view;
    }

    /**
     * Title-only variant: the null url makes the full overload hide the more link.
     */
    private static void initTitle(View view,String title){
        initTitle(view,title,"",null,null);
    }

    /**
     * Sets the title, then either hides the more link when url is null or empty, or shows text on
     * it and attaches the listener if one is given. The url only decides visibility; the listener
     * decides where a click goes, which is why every caller in this class passes the same URI to
     * both.
     */
    private static void initTitle(View view, String title, String text, final String url, final View.OnClickListener onClickListener){
        TextView titleTv = (TextView)view.findViewById(R.id.title);
        titleTv.setText(title);
        TextView more = getTextView(view, R.id.more);
        if(TextUtils.isEmpty(url)){
            more.setVisibility(View.GONE);
        }else{
            more.setText(text);
            if(onClickListener != null) {
                more.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * The title row is filled only when the bean is a TuringWeeklyCardBean. A non-empty bean of
     * another type leaves the stub uninflated, while a null or empty bean of any type gets the
     * empty placeholder.
     */
    private static View getTuringWeeklyCard(final Context context, ViewGroup container, final FeedCardsVo cardInfo, final Object object) {
        View view = getView(context, container);
        if(object instanceof TuringWeeklyCardBean) {
            String title = cardInfo.name;
            initTitle(view, title, ((TuringWeeklyCardBean) object).getUrlName(), ((TuringWeeklyCardBean) object).getUrl(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A result of 1 from the analytics bridge means the click was consumed there,
                    // so nothing else runs; every click handler in this class opens with this same
                    // guard.
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    SchemeAction.doUriAction(context, ((TuringWeeklyCardBean) object).getUrl());
                }
            });
        }

        ViewStub stub = getViewStub(view);
        if(object != null && !isCardEmpty(object)) {
            if (object instanceof TuringWeeklyCardBean) {
                showTuringWeekly(stub, (TuringWeeklyCardBean) object, cardInfo);
            }
        }else{
            showEmpty(stub);
        }
        return view;
    }

    /**
     * The body is built only when the bean is a ContentCardListVo whose voList has at least one
     * entry. Otherwise the plain title and the empty placeholder are shown.
     */
    private static View getContentCard(final Context context, ViewGroup container, final FeedCardsVo cardInfo, final Object object) {
        View view = getView(context, container);
        ViewStub stub = getViewStub(view);
        if(object instanceof ContentCardListVo && ((ContentCardListVo)object).voList.size() > 0) {
            final ContentCardListVo contentCardListVo = (ContentCardListVo) object;
            // The more link is offered only when the vo's more flag is set; its click opens
            // actionUrl and posts a separate "more clicked" statistic.
            if(contentCardListVo.more) {
                initTitle(view, cardInfo.name, contentCardListVo.title, contentCardListVo.actionUrl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                            return;
                        }
                        SchemeAction.doUriAction(context, contentCardListVo.actionUrl);
                        PlatformDigStatisticsManager.postContentSelectionCardMoreClicked();
                    }
                });
            } else {
                initTitle(view, cardInfo.name);
            }

            // The layout has to be set before inflate. A ViewStub can be inflated only once, so
            // each path through a builder inflates the stub exactly once.
            stub.setLayoutResource(R.layout.recommend_card);
            LinearLayout container_linearlayout = (LinearLayout) stub.inflate().findViewById(R.id.container);
            // For example, a list of 5 entries gives size = min(3, 5) = 3, and a list of 2 gives
            // 2.
            int size = Math.min(MAX_ITEM, contentCardListVo.voList.size());
            for (int i = 0; i < size; i++) {
                Object bean = contentCardListVo.voList.get(i);
                // Entries of other types, and entries for which getContentItem returns null
                // because img_count and the picture count disagree, are skipped. In that case
                // fewer rows than size appear. An impression statistic is posted only for rows
                // that were actually added.
                if(bean instanceof ContentCardBean) {
                    ContentCardBean cardItem = (ContentCardBean) bean;
                    View contentItem = getContentItem(container_linearlayout.getContext(), container_linearlayout, cardItem);
                    if(contentItem != null) {
                        container_linearlayout.addView(contentItem);
                        PlatformDigStatisticsManager.postContentSelectionCardShowed(cardItem.content_id,cardItem.position);
                    }
                }
            }
        } else {
            initTitle(view, cardInfo.name);
            showEmpty(stub);
        }
        return view;
    }

    /**
     * The target scheme depends on ManagerPredictor.isXinxuan(). Because the scheme is never
     * empty, the more link is always visible on this card.
     */
    private static View getDealNewsCard(final Context context, ViewGroup container, final FeedCardsVo cardInfo, Object object) {
        final String scheme;
        if(ManagerPredictor.isXinxuan()){
            scheme = "lianjiaatom://xinxuan/dealnews?type=0";
        }else{
            scheme = "lianjiaatom://newhouse/dealnews?type=0";
        }
        View view = getView(context, container);
        initTitle(view, cardInfo.name, "查看更多", scheme, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                SchemeAction.doUriAction(context, scheme);
            }
        });
        ViewStub stub = getViewStub(view);
        // The instanceof test comes last. isCardEmpty accepts any non-null object, so a non-empty
        // bean of the wrong type still falls through to the empty placeholder.
        if(object != null && !isCardEmpty(object) &&
                object instanceof BroadcastCardBean){
            showBroadcastCard(stub, (BroadcastCardBean)object, cardInfo);
        }else{
            showEmpty(stub);
        }
        return view;
    }

    private static View getTodoListCard(final Context context, ViewGroup container, final FeedCardsVo cardInfo, Object object) {
        View view = getView(context, container);
        initTitle(view,cardInfo.name,"查看更多","lianjiaatom://franchisee/todolist", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                SchemeAction.doUriAction(context, "lianjiaatom://franchisee/todolist");
            }
        });
        ViewStub stub = getViewStub(view);
        if(object != null && !isCardEmpty(object) &&
                object instanceof TodoCardBean){
            showTodoListCard(stub, (TodoCardBean) object, cardInfo);
        }else{
            showEmpty(stub);
        }
        return view;
    }

    /**
     * This card has no header link; its "see more" row is added inside the body by
     * showTenantDemandListCard.
     */
    private static View getTenantCard(final Context context, ViewGroup container, final FeedCardsVo cardInfo, Object object) {
        View view = getView(context, container);
        initTitle(view,cardInfo.name);
        ViewStub stub = getViewStub(view);
        if(object != null && !isCardEmpty(object) &&
                object instanceof TenantDemandCardBean){
            showTenantDemandListCard(stub, (TenantDemandCardBean) object, cardInfo);
        }else{
            showEmpty(stub);
        }
        return view;
    }

    /**
     * Inflates a dedicated banner layout instead of the shared frame. It sizes the BannerView to
     * the screen width minus 40 dp at a fixed 85:335 aspect ratio, then binds the picture URLs and
     * the click and show listeners.
     */
    private static View getBanner(final Context context,
                                      ViewGroup container,
                                      final FeedCardsVo cardInfo, final Object object) {

        final List<BannerCardBean> items = getBannerCardBean(object);
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner,container,false);
        final BannerView bannerView = (BannerView) view.findViewById(R.id.banner_view);
        int width = context.getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(LibConfig.getContext(), 40f);
        // Integer arithmetic. For example, a width of 960 px gives 960 * 85 / 335 = 81600 / 335 =
        // 243 px, with the fraction dropped.
        int height = width * 85 / 335;
        // The existing params object is changed in place, so the banner picks up the new size when
        // it is laid out.
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        // getBannerCardBean returns either pubContent or a new empty list, so both null and empty
        // have to be checked here.
        if (items != null && items.size() > 0) {
            final List<String> itemsUrl = new ArrayList<>();
            // Position 0 is recorded and reported at once because it is the page visible when the
            // banner is bound. The map is captured by the show listener, so each position reports
            // at most one impression for the lifetime of this view, even as the banner cycles
            // through its pages.
            final Map<Integer, BannerCardBean> shownBanners = new HashMap<>();// 记录已上报展示的位置，去重
            shownBanners.put(DEFAULT_POINT_POSITION, items.get(DEFAULT_POINT_POSITION));
            PlatformDigStatisticsManager.postBannerShowed(items.get(DEFAULT_POINT_POSITION).digV);

            for(BannerCardBean item: items) {
                itemsUrl.add(item.picUrl);
            }
            if (itemsUrl.size() == 0) {
                itemsUrl.add(null);
            }
            bannerView.setBannerUrl(itemsUrl);
            bannerView.setOnItemClickListener(new BannerView.OnBannerClickListener() {
                @Override
                public void onBannerItemClick(int position) {

                    // Positions the item list does not have are ignored, so a page index from the
                    // banner cannot index past items.
                    if (position >= items.size()) {
                        return;
                    }

                    String url = items.get(position).action;
                    // The click event is posted for every in-range click, but navigation and the
                    // banner click statistic happen only when the item has a non-empty action.
                    new ClickEvent("20769").post();
                    if (!TextUtils.isEmpty(url)) {
                        SchemeAction.doUriAction(context, url);
                        PlatformDigStatisticsManager.postBannerClicked(items.get(position).digV);
                    }
                }
            });

            bannerView.setOnItemShowListener(new BannerView.OnBannerShowListener() {
                @Override
                public void onBannerItemShow(int position) {
                    // 判断越界
                    if (position >= items.size()) {
                        return;
                    }

                    // 判断重复
                    if (shownBanners.containsKey(position) == false) {
                        shownBanners.put(position, items.get(position));
                        PlatformDigStatisticsManager.postBannerShowed(items.get(position).digV);
                    }

                }
            });

        } else {//还是占位图
            // With no items, the banner still gets one page to render.
            List<String> itemsUrl = new ArrayList<>();
            itemsUrl.add("");//设置默认占位图
            bannerView.setBannerUrl(itemsUrl);
        }

        return view;
    }

    /**
     * Accepts only a ListVo whose first element is an AdListVo and returns that element's
     * pubContent. Later elements are ignored, and any other shape gives a new empty list. The
     * generic casts are unchecked, so the instanceof on the first element is the only runtime type
     * check.
     */
    private static List<BannerCardBean> getBannerCardBean(Object object){
        if (object != null && object instanceof ListVo) {
            final ListVo<AdListVo<BannerCardBean>> data = ((ListVo<AdListVo<BannerCardBean>>) (object));
            if (data.voList != null && data.voList.size()!= 0 && ((Object) data.voList.get(0)) instanceof AdListVo){
                AdListVo<BannerCardBean> adListVo = (AdListVo<BannerCardBean>) data.voList.get(0);
                List<BannerCardBean> pubContent = adListVo.pubContent;
                return pubContent;
            }
        }
        return new ArrayList<>();
    }


    public static class DigOnClickListener implements View.OnClickListener{
        FeedCardsVo mCardInfo;

        public DigOnClickListener(FeedCardsVo cardInfo){
            mCardInfo = cardInfo;
        }

        @CallSuper
        @Override
        public void onClick(View v) {
            if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                return;
            }
            PlatformDigStatisticsManager.postContentCardClicked(mCardInfo.type,mCardInfo.name);
        }
    }

    /**
     * Inflates the weekly data body, fills the role and update-time labels, and shows the bean's
     * list in a three-column grid. The first argument of the divider decoration matches the grid's
     * span count of 3, and the divider colour is read from the main_divider resource.
     */
    public static void showTuringWeekly(ViewStub stub, TuringWeeklyCardBean object, final FeedCardsVo cardInfo) {
        stub.setLayoutResource(R.layout.main_card_turing_weekly_data);
        View view = stub.inflate();

        TextView currentRole = (TextView) view.findViewById(R.id.tv_left_bottom_content);
        currentRole.setText(object.getCurrentRole());

        TextView updateTime = (TextView) view.findViewById(R.id.tv_right_bottom_content);
        updateTime.setText(object.getUpdateTime());

        RecyclerView recyclerViewIndex = (RecyclerView) view.findViewById(R.id.rv_index_list);
        recyclerViewIndex.setLayoutManager(new GridLayoutManager(recyclerViewIndex.getContext(), 3));
        TuringWeeklyGridItemDecoration divider = new TuringWeeklyGridItemDecoration(3, 2, new ColorDrawable(recyclerViewIndex.getContext().getResources().getColor(R.color.main_divider)));
        recyclerViewIndex.addItemDecoration(divider);
        TuringWeeklyAdapter turingWeeklyAdapter = new TuringWeeklyAdapter(recyclerViewIndex.getContext(), object.getList(), recyclerViewIndex);
        recyclerViewIndex.setAdapter(turingWeeklyAdapter);
    }


    /**
     * 显示租客需求卡片
     */
    private static void showTenantDemandListCard(ViewStub stub, TenantDemandCardBean object, final FeedCardsVo cardInfo) {
        // If list is null the body is inflated but stays empty, with no rows and no "see more"
        // row.
        stub.setLayoutResource(R.layout.recommend_card);
        LinearLayout container = (LinearLayout) stub.inflate().findViewById(R.id.container);
        if(object.list != null) {
            int size = Math.min(MAX_ITEM, object.list.size());
            for (int i = 0; i < size; i++) {
                TenantDemandCardBean.CardItem cardItem = object.list.get(i);
                // Each row gets its own click listener. The "see more" row is appended after the
                // capped rows and shows totalNum, so it can announce more demands than the rows
                // shown.
                container.addView(getTenantDemandItem(container.getContext(), container, cardItem, cardInfo));
            }
            //查看更多
            container.addView(getTenantDemandMoreItem(container.getContext(), container, object.totalNum, cardInfo));
        }
    }

    /**
     * 租客需求一条卡片
     */
    private static View getTenantDemandItem(final Context context, ViewGroup container, final TenantDemandCardBean.CardItem cardItem, final FeedCardsVo cardInfo) {
        // A click posts a statistic with the fixed code 11 and the item's title, then opens the
        // detail screen for the item's demandId.
        View view = LayoutInflater.from(context).inflate(R.layout.main_card_tenant_demand_item, container, false);
        TextView title = getTextView(view, R.id.tenant_demand_card_title);
        title.setText(cardItem.title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                PlatformDigStatisticsManager.postContentCardClicked(11,cardItem.title,"fangketongxuqiu");
                PlatformBusUtil.startTenantDemandDetailActivity(context, cardItem.demandId);
            }
        });
        return view;
    }

    /**
     * 租客需求底部更多
     */
    private static View getTenantDemandMoreItem(final Context context, ViewGroup container, int totalNum, final FeedCardsVo cardInfo) {
        // totalNum is formatted into a string resource as text. A click posts the statistic under
        // the card's name and opens the fixed tenant home URI.
        View view = LayoutInflater.from(context).inflate(R.layout.main_card_tenant_more_item, container, false);
        TextView title = getTextView(view, R.id.tenant_demand_card_see_more);
        title.setText(UIUtils.getString(R.string.pl_tenant_demand_square_card_see_more,String.valueOf(totalNum)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                PlatformDigStatisticsManager.postContentCardClicked(11,cardInfo.name,"fangketonggengduo");
                SchemeAction.doUriAction(context,"lianjiaatom://tenant/homepage");
            }
        });
        return view;
    }

    /**
     * 快讯新闻卡片
     */
    public static void showBroadcastCard(ViewStub stub, @NonNull final BroadcastCardBean object, final FeedCardsVo cardInfo) {
        // Fills up to two fixed slots from the first two entries of the list. A single entry hides
        // the second slot, and a null or empty list leaves the inflated layout as the resource
        // defines it. content is rendered as HTML, while description and time are set as plain
        // text.
        stub.setLayoutResource(R.layout.broadcast_card);
        View view = stub.inflate();
        if(object.list != null && object.list.size() > 0) {
            final BroadcastCardBean.CardItem cardItem1 = object.list.get(0);
            getTextView(view,R.id.title1).setText(Html.fromHtml(cardItem1.content));
            getTextView(view,R.id.des1).setText(cardItem1.description);
            getTextView(view,R.id.time1).setText(cardItem1.time);
            // After the analytics guard, super.onClick posts the card click statistic; the item's
            // URL is then opened only if it is non-empty.
            view.findViewById(R.id.first_layout).setOnClickListener(new DigOnClickListener(cardInfo) {
                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    super.onClick(v);
                    if(!TextUtils.isEmpty(cardItem1.url)) {
                        SchemeAction.doUriAction(v.getContext(), cardItem1.url);
                    }
                }
            });

            if (object.list.size()> 1) {
                final BroadcastCardBean.CardItem cardItem2 = object.list.get(1);
                getTextView(view, R.id.title2).setText(Html.fromHtml(cardItem2.content));
                getTextView(view, R.id.des2).setText(cardItem2.description);
                getTextView(view, R.id.time2).setText(cardItem2.time);
                view.findViewById(R.id.second_layout).setOnClickListener(new DigOnClickListener(cardInfo) {
                    @Override
                    public void onClick(View v) {
                        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                            return;
                        }
                        super.onClick(v);
                        if (!TextUtils.isEmpty(cardItem2.url)) {
                            SchemeAction.doUriAction(v.getContext(), cardItem2.url);
                        }
                    }
                });
            }else {
                view.findViewById(R.id.second_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 内容精选单条卡片，按图片数量选择布局
     */
    private static View getContentItem(final Context context, ViewGroup container, final ContentCardBean cardItem) {
        // img_count picks the layout, but a layout is inflated only when pic holds exactly that
        // many URLs. Any other count, such as 2, or a mismatch such as img_count 3 with two
        // pictures, leaves item null, and the method returns null. Picture loads use the same
        // default drawable both while loading and on failure.
        View item = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (cardItem.img_count){
            case 0:
                item = inflater.inflate(R.layout.card_content_no_pic, container, false);
                break;
            case 1:
                if(cardItem.pic.size() == 1) {
                    item = inflater.inflate(R.layout.card_content_one_pic, container, false);
                    ImageUtil.loadCenterCrop(context,cardItem.pic.get(0),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            (ImageView) item.findViewById(R.id.iv_pic));
                }
                break;
            case 3:
                if(cardItem.pic.size() == 3) {
                    item = inflater.inflate(R.layout.card_content_three_pics, container, false);

                    ImageUtil.loadCenterCrop(context, cardItem.pic.get(0),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            (ImageView) item.findViewById(R.id.iv_pic1));

                    ImageUtil.loadCenterCrop(context,cardItem.pic.get(1),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            (ImageView) item.findViewById(R.id.iv_pic2));

                    ImageUtil.loadCenterCrop(context,cardItem.pic.get(2),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            UIUtils.getDrawable(R.drawable.icon_content_pic_default),
                            (ImageView) item.findViewById(R.id.iv_pic3));
                }
                break;
        }
        if(item != null) {
            // These views are filled after the switch for every layout, so all three content
            // layouts have to contain these ids. On the title, is_guide 0 gives an empty marker,
            // and any other value gives the guide label.
            getTextView(item, R.id.tv_author).setText(cardItem.prirevio_name);
            getTextView(item, R.id.tv_time).setText(cardItem.show_time);
            getTextView(item, R.id.tv_read_count).setText(cardItem.read_count);
            ((TagTextView) item.findViewById(R.id.tv_title)).setContent(cardItem.title,cardItem.is_guide == 0 ? "" : "导购");

            TextView tag = getTextView(item, R.id.tv_tag);
            // The tag shows only when article_tag maps to an enum entry with a non-empty name;
            // otherwise the label is hidden. A shown tag also takes the entry's text colour.
            ContentTagEnum tagEnum = ContentTagEnum.getTagEnum(cardItem.article_tag);
            if(tagEnum == null) {
                tag.setVisibility(View.GONE);
            }else {
                if(TextUtils.isEmpty(tagEnum.tagName)) {
                    tag.setVisibility(View.GONE);
                }else {
                    tag.setText(tagEnum.tagName);
                    tag.setTextColor(tagEnum.textColor);
                }
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    // The click posts the same content_id and position pair that getContentCard
                    // posted for this item's impression.
                    SchemeAction.doUriAction(context, cardItem.url);
                    PlatformDigStatisticsManager.postContentSelectionCardClicked(cardItem.content_id,cardItem.position);
                }
            });
        }

        return item;
    }

    /**
     * 待办卡片
     */
    public static void showTodoListCard(ViewStub stub, TodoCardBean object, final FeedCardsVo cardInfo) {
        // The code only ever switches rows 2 and 3 and their dividers to visible and never hides
        // them, so their starting state comes from the layout. Lists longer than three show only
        // their first three titles.
        stub.setLayoutResource(R.layout.main_card_todo);
        View view = stub.inflate();
        View divider2 = view.findViewById(R.id.divider_2);
        View divider3 = view.findViewById(R.id.divider_3);

        if(object != null && object.list != null && object.list.isEmpty()==false) {
            if(object.list.size() == 1){
                TextView tv_todo_1 = getTextView(view,R.id.tv_title_1);
                tv_todo_1.setText(object.list.get(0).todoTitle);
            }else if(object.list.size() == 2){
                divider2.setVisibility(View.VISIBLE);
                TextView tv_todo_2 = getTextView(view,R.id.tv_title_2);
                tv_todo_2.setVisibility(View.VISIBLE);

                TextView tv_todo_1 = getTextView(view,R.id.tv_title_1);
                tv_todo_1.setText(object.list.get(0).todoTitle);
                tv_todo_2.setText(object.list.get(1).todoTitle);
            }else if(object.list.size()>=3){
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);

                TextView tv_todo_2 = getTextView(view,R.id.tv_title_2);
                tv_todo_2.setVisibility(View.VISIBLE);
                TextView tv_todo_3 = getTextView(view,R.id.tv_title_3);
                tv_todo_3.setVisibility(View.VISIBLE);

                TextView tv_todo_1 = getTextView(view,R.id.tv_title_1);
                tv_todo_1.setText(object.list.get(0).todoTitle);
                tv_todo_2.setText(object.list.get(1).todoTitle);
                tv_todo_3.setText(object.list.get(2).todoTitle);
            }
        }else{
            TextView tv_todo_1 = getTextView(view,R.id.tv_title_1);
            tv_todo_1.setText("暂无待办事项");
        }
    }

    /**
     * 空卡片
     * @param stub ViewStub
     */
    private static void showEmpty(ViewStub stub) {
        // Uses the stub's single inflation, so it must not follow another inflate on the same
        // stub.
        stub.setLayoutResource(R.layout.main_card_empty);
        stub.inflate();
    }

    /**
     * Every shared card frame places its body placeholder under this id.
     */
    private static ViewStub getViewStub(View view) {
        return (ViewStub)view.findViewById(R.id.viewstub);
    }

    private static TextView getTextView(View view, int viewId) {
        return (TextView)view.findViewById(viewId);
    }

    /**
     * Inspects only the fields declared by the bean's own class, not inherited ones. Any non-zero
     * number, true boolean, non-empty List or any other non-null value, including an empty String,
     * makes the card non-empty at once. Only when every field is null, zero, false or an empty
     * list does it return true. For example, a bean with an empty list and totalNum 0 is empty,
     * while totalNum 5 alone makes it non-empty.
     */
    private static boolean isCardEmpty(Object object) {
        Field[] declaredFields = object.getClass().getDeclaredFields();

        try {
            if(declaredFields != null) {
                for (Field field : declaredFields) {
                    // setAccessible lets the loop read private fields, which the getters-free
                    // beans rely on.
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null) {
                        if (value instanceof Integer) {
                            if(((Integer) value).intValue() != 0) {
                                return false;
                            }
                        } else if (value instanceof Long) {
                            if(((Long) value).longValue() != 0) {
                                return false;
                            }
                        } else if (value instanceof Float) {
                            if(((Float) value).floatValue() != 0) {
                                return false;
                            }
                        } else if (value instanceof Double) {
                            if(((Double) value).doubleValue() != 0) {
                                return false;
                            }
                        } else if (value instanceof Boolean) {
                            if(((Boolean) value).booleanValue()) {
                                return false;
                            }
                        } else if (value instanceof List) {
                            if(((List)value).size() > 0) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // An access failure ends the scan early, and the method then returns true, treating
            // the card as empty.
            e.printStackTrace();
        }

        return true;
    }

    private static CharSequence getHighLightString(String source) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int from = 0;
        int itemStart;
        while(true){
            int begin = source.indexOf("<em>", from);
            if(begin < 0) {
                ssb.append(source.substring(from));
                return ssb;
            }
            ssb.append(source.substring(from, begin));
            itemStart = begin + "<em>".length();
            int end = source.indexOf("</em>", itemStart);
            if(end < 0) {
                break;
            }
            String item = source.substring(itemStart, end);
            int start = ssb.length();
            ssb.append(item);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f66452"));
            ssb.setSpan(colorSpan, start, start + item.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            from = end + "</em>".length();
        }
        // 未闭合的<em>，其后内容按普通文本追加
        ssb.append(source.substring(itemStart));
        return ssb;
    }
}
