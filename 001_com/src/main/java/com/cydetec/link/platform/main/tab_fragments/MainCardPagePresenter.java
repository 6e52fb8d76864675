/*
 * Builds the main card page from a MainpageConfigVo and keeps its two function cards (top five and
 * selected) in step with later changes. setupCardInfoList always adds those two cards first and
 * adds feed cards only for network data. cacheData and fetchDataFromCache store and read the page
 * config through MainPageConfigSPUtil. Event-bus handlers on the main thread change the card
 * objects kept from the last setup and redraw them, so they do nothing until setup has run.
 * updatePersonDetail refreshes the agent info in the background at most once a day.
 */
package com.cydetec.link.platform.main.tab_fragments;

import android.text.TextUtils;

import com.cydetec.alliance.common.card.CardInfo;
import com.cydetec.alliance.common.card.GlobalCardInfoFactory;
import com.cydetec.alliance.common.cardpage.CardListPresenter;
import com.cydetec.alliance.common.cardpage.DeliveryCardList;
import com.cydetec.alliance.common.event.ConfigUpdateEvent;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.SelectedFunCardInfo;
import com.cydetec.link.platform.main.card.cardinfo.TopFiveFunCardInfo;
import com.cydetec.link.platform.main.event.NewClickEvent;
import com.cydetec.link.platform.main.event.TreasureChangePositionEvent;
import com.cydetec.link.platform.utils.PlatformSpInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;

public class MainCardPagePresenter extends CardListPresenter<MainpageConfigVo> {
    private static final String TITLE_ALL = "全部";

    /**
     * Used only by updatePersonDetail; getPageDataHttpCall creates a new service each time it is
     * called.
     */
    private MainApi mMainApi=ServiceGenerator.createService(MainApi.class);

    public MainCardPagePresenter(MainCardPageFragment mainCardFragement) {
        super(mainCardFragement);
    }

    /**
     * These hold the same objects added to the list in setupCardInfoList, so the event handlers
     * can change them in place and redraw them; both are null before the first setup.
     */
    private TopFiveFunCardInfo mTopFiveFunCardInfo;
    private SelectedFunCardInfo mSelectedFunCardInfo;

    @Override
    public void setupCardInfoList(MainpageConfigVo pageDataVo, DeliveryCardList feedCardList, CardListPresenter.LoadMeta loadMeta) {

        // The two function cards are both built from pageDataVo.box, and PlatformBusUtil splits it
        // into the top-five and selected groups.
        List<ConfigItemVo> topFiveVos = PlatformBusUtil.getTopFiveItems(pageDataVo.box);
        List<ConfigItemVo> selectedVos = PlatformBusUtil.getSelectedItems(pageDataVo.box);

        List<FeedCardsVo> feedCardsVos = PlatformBusUtil.getFeedCard(pageDataVo);

        mTopFiveFunCardInfo = new TopFiveFunCardInfo();
        mTopFiveFunCardInfo.mTopFiveItems = topFiveVos;
        feedCardList.addCardInfo(mTopFiveFunCardInfo);

        mSelectedFunCardInfo = new SelectedFunCardInfo();
        mSelectedFunCardInfo.mSelectedItems = selectedVos;
        feedCardList.addCardInfo(mSelectedFunCardInfo);

        // For cached data only the two function cards are built; feed cards appear only once a
        // network response arrives.
        if (!loadMeta.isLoadFromCache()) {
            for (FeedCardsVo feedCardsVo : feedCardsVos) {
                // The factory picks the card type from feedCardsVo.type; when it returns null the
                // entry is skipped rather than added.
                CardInfo cardInfo = GlobalCardInfoFactory.getInstance().genCardInfo(feedCardsVo.type, feedCardsVo);
                if (cardInfo != null) {
                    feedCardList.addCardInfo(cardInfo);
                }
            }
        }
    }

    @Override
    public void cacheData(MainpageConfigVo pageData, LoadMeta loadMeta) {
        super.cacheData(pageData, loadMeta);
        // Saving the whole config here is what lets fetchDataFromCache return it on the next load.
        MainPageConfigSPUtil.getInstance().saveMainPageConfig(pageData);
    }

    /**
     * 从缓存取数据
     */
    @Override
    public MainpageConfigVo fetchDataFromCache() {
        return MainPageConfigSPUtil.getMainPageConfigVo();
    }

    /**
     * 页面网络数据的Http调用控制的实例对象
     */
    @Override
    public HttpCall<Result<MainpageConfigVo>> getPageDataHttpCall() {
        return ServiceGenerator.createService(MainApi.class).getMainPageResourceConfig();
    }

    /**
     * 距上次更新超过一天时重新拉取经纪人信息
     */
    public void updatePersonDetail(){
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfo();
        String userId = agentInfoVo == null ? null : agentInfoVo.id;
        // 86400000 ms is 24 hours: if the last save was at time T, a request is only sent once the
        // current time passes T + 86,400,000.
        boolean isTime= System.currentTimeMillis()-PlatformSpInfoUtils.getUpdateAgentInfoTime() > 86400000L;
        if(isTime&&!TextUtils.isEmpty(userId)){
            // Both the request and onNext run on the io scheduler, so the preferences are written
            // off the main thread. The timestamp is only saved when data is not null, so a failed
            // call is tried again on the next invocation.
            mMainApi.getDetail(userId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new SimpleSubscriber<Result<AgentInfoVo>>() {
                        @Override
                        public void onNext(Result<AgentInfoVo> agentInfoVoResult) {
                            if(agentInfoVoResult!=null&&agentInfoVoResult.data!=null){
                                ConfigSpUtils.saveAgentInfoVo(agentInfoVoResult.data);
                                PlatformSpInfoUtils.setUpdateAgentInfoTime(System.currentTimeMillis());
                            }
                        }
                    });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConfig(ConfigUpdateEvent event) {
        // The event's contents are not read; updateTreasureBox reloads both item lists through
        // PlatformBusUtil's no-argument getters.
        updateTreasureBox();
    }

    private void updateTreasureBox() {
        if (mTopFiveFunCardInfo != null) {
            List<ConfigItemVo> topFiveItems = PlatformBusUtil.getTopFiveItems();
            // A null list leaves the card as it was instead of clearing it.
            if (topFiveItems != null) {
                mTopFiveFunCardInfo.mTopFiveItems = topFiveItems;
                mCardListView.updateCard(mTopFiveFunCardInfo);
            }
        }
        if (mSelectedFunCardInfo != null) {
            List<ConfigItemVo> selectedItems = PlatformBusUtil.getSelectedItems();
            if (selectedItems != null) {
                mSelectedFunCardInfo.mSelectedItems = selectedItems;
                mCardListView.updateCard(mSelectedFunCardInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewClick(NewClickEvent newClickEvent) {
        if (mTopFiveFunCardInfo != null) {
            // Only the first item whose code matches is cleared and only its card is redrawn; the
            // early return means the selected list is not searched when the item is found in the
            // top five.
            for (ConfigItemVo t : mTopFiveFunCardInfo.mTopFiveItems) {
                if (newClickEvent.item.code.equals(t.code)) {
                    t.isNew = 0;
                    mCardListView.updateCard(mTopFiveFunCardInfo);
                    return;
                }
            }
        }
        if (mSelectedFunCardInfo != null) {
            for (ConfigItemVo t : mSelectedFunCardInfo.mSelectedItems) {
                if (newClickEvent.item.code.equals(t.code)) {
                    t.isNew = 0;
                    mCardListView.updateCard(mSelectedFunCardInfo);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTreasurePositionChanged(TreasureChangePositionEvent event) {
        // The new box order is the top-five items, then the selected items, then the TITLE_ALL
        // entry if one is found; it is saved first and then reloaded by updateTreasureBox.
        List<ConfigItemVo> tmpList = new ArrayList<>();
        tmpList.addAll(event.topFiveItems);
        tmpList.addAll(event.selectedItems);
        // Reads the card's current selected list, which still holds the order from before this
        // event.
        ConfigItemVo configItemVo = getConfigAll();
        if (configItemVo != null) {
            tmpList.add(configItemVo);
        }
        PlatformBusUtil.setTreasureBox(tmpList);
        updateTreasureBox();
    }

    private ConfigItemVo getConfigAll() {
        ConfigItemVo result = null;
        List<ConfigItemVo> tmpList = mSelectedFunCardInfo.mSelectedItems;
        if (!CollectionUtil.isEmpty(tmpList)) {
            // Searches from the end and returns the last item whose title equals TITLE_ALL, or
            // null when the list is empty or has no such item.
            for (int i = tmpList.size() - 1; i >= 0; i--) {
                if (tmpList.get(i).title.equals(TITLE_ALL)) {
                    result = tmpList.get(i);
                    break;
                }
            }
        }

        return result;
    }
}
