package com.torneza.newlink.ui.shangji.yueche;

import android.support.v7.widget.RecyclerView;

import com.com.homelink.newlink.libbase.base.BaseListActivity;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.shangji.model.YuecheBean;
import com.torneza.newlink.ui.shangji.model.YuecheListBean;
import com.torneza.newlink.ui.shangji.yueche.owner.YuecheOwnerGrabPresenter;

import java.util.Map;

/**
 * 约车 chances the agent has grabbed (route lianjiaatom://newhouse/vipopportunity), through the
 * plug-in's YuecheOwnerGrabPresenter: each row counts down to its recall, and offers calling the
 * customer (checked against a recall first), adding them as a private customer and recording
 * their visit. The first commit lacks this page; it is written here around that presenter.
 */
public class YuecheGrabActivity extends BaseListActivity<YuecheBean> implements YuecheGrabContract.OwnerGrabView,
        YuecheOwnerAdapter.OnItemEventListener {

    private YuecheOwnerGrabPresenter mPresenter;
    private YuecheOwnerAdapter mOwnerAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_yueche_grab);
        setTitle(R.string.plain_title_yueche_grab);
        mPresenter = new YuecheOwnerGrabPresenter(this);
        mPresenter.onAttach(this);
    }

    @Override
    protected BaseListPageAdapter<YuecheBean, ? extends RecyclerView.ViewHolder> getAdapter() {
        mOwnerAdapter = new YuecheOwnerAdapter(this);
        return mOwnerAdapter;
    }

    @Override
    public void buildRequest() {
        mPresenter.requestOwnerGrabList(getPageSize(), getOffset(), getOffset() == 0);
    }

    @Override
    public void setOwnerGrabData(YuecheListBean data, Map<Integer, YuecheBean> localRecordDatas) {
        setDatas(data.list, data.more);
    }

    @Override
    public void updateOwnerGrabCountDownTime(Map<Integer, YuecheBean> localRecordDatas) {
        mOwnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrroState(boolean netError) {
        error(netError);
    }

    @Override
    public void refreshCurrentList() {
        getListDelegate().loadingRefresh();
    }

    @Override
    public void onCall(YuecheBean item) {
        mPresenter.requestCheckReCallState(item.chance_id);
    }

    @Override
    public void onAddCustomer(YuecheBean item) {
        mPresenter.requestAddPrivateCustomer(item.chance_id);
    }

    @Override
    public void onRecordVisit(YuecheBean item) {
        mPresenter.requestCheckRecordState(item.customer_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach();
    }
}
