package com.torneza.newlink.ui.shangji.taojin;

import com.com.homelink.newlink.libbase.base.BaseView;
import com.torneza.newlink.ui.shangji.model.TaojinBean;
import com.torneza.newlink.ui.shangji.model.TaojinListBean;

import java.util.Map;

/** The gold-panning pool: what its screen shows and what it asks the presenter for. */
public interface TaojinLibraryContract {

    interface View extends BaseView {
        /** The answer to a grab: 1 got it, anything else missed it. */
        void grabResponseSuccess(int status);

        /** The waiting list (tab 0) with the countdowns kept by chance id. */
        void onGrabResponseSuccess(TaojinListBean taojinListBean, int currentTabIndex, Map<Integer, TaojinBean> localDatas);

        /** A page of the history (tab 1) or mine (tab 2) list. */
        void onResponseSuccess(TaojinListBean taojinListBean, int currentTabIndex);

        /** How many chances wait to be grabbed (the first tab's title). */
        void refreshTaojinCount(int count);

        /** Called each second while the waiting list counts down. */
        void refreshItemCountDownTime(Map<Integer, TaojinBean> taojinIdMap);

        /** A list load failed: true for a network failure. */
        void onResponseFail(boolean scroll);

        /** The shown list is out of date (e.g. a chance was taken back): load it again. */
        void refreshCurrentTab();
    }

    interface Presenter {
        void requestTaojinBeingDataList(boolean changeTab);

        void requestTaojinHistoryDataList(int limit, int offset);

        void requestTaojinMineDataList(int limit, int offset);

        void grabGoldRequest(int id, int pannlingGrabType);

        void requestCheckRecallStatus(int customerId, int contactType, int appType, String name, String phone, String buildingName);

        void requestAddCustomer(String customerId);
    }
}
