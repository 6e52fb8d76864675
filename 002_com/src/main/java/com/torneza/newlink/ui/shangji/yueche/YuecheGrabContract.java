package com.torneza.newlink.ui.shangji.yueche;

import com.com.homelink.newlink.libbase.base.BasePresenter;
import com.com.homelink.newlink.libbase.base.BaseView;
import com.torneza.newlink.ui.shangji.model.YuecheBean;
import com.torneza.newlink.ui.shangji.model.YuecheListBean;

import java.util.Map;

/** The car-viewing opportunities (约车) an owner grabs: what the list shows and asks for. */
public interface YuecheGrabContract {

    interface OwnerGrabView extends BaseView {
        /** A page of the owner's chances, with the recall countdowns kept by chance id. */
        void setOwnerGrabData(YuecheListBean data, Map<Integer, YuecheBean> localRecordDatas);

        /** Called each second while the countdowns run. */
        void updateOwnerGrabCountDownTime(Map<Integer, YuecheBean> localRecordDatas);

        /** The list failed: true for a network failure. */
        void showErrroState(boolean netError);

        /** The shown list is out of date (a chance was taken back): load it again. */
        void refreshCurrentList();
    }

    interface OwnerGrabPresenter extends BasePresenter<OwnerGrabView> {
        void requestOwnerGrabList(int limit, int offset, boolean reset);

        void requestAddPrivateCustomer(int chance_id);

        void requestCheckReCallState(int chanceId);

        void requestCheckRecordState(String customerId);
    }
}
