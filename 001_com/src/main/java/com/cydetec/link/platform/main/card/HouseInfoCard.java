/*
 * Shows a house information card whose content is fetched over the network rather than supplied up
 * front. createCardView keeps the Context. Each ON_RESUME of the page requests the url carried by
 * the card's FeedCardsVo, and a correct reply is stored on the card info before updateSelf is
 * called. setupCard fills the view only once data is present, so the card stays blank until a
 * fetch succeeds.
 */
package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.cydetec.lib.network.callback.LinkSilentCallback;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.HouseCardInfo;
import com.cydetec.link.platform.main.model.HouseInfoBean;
import com.cydetec.link.platform.main.view.HouseInfoCardView;
import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;

import retrofit2.Response;

public class HouseInfoCard extends SimpleVHCard<HouseCardInfo> {

    private Context mContext;

    @Override
    protected boolean onlySetupViewOnce() {
        // Returns false, where every other card in this package returns true.
        return false;
    }

    @Override
    protected View createCardView(Context context, ViewGroup viewGroup) {
        mContext = context;
        return new HouseInfoCardView(context);
    }

    @Override
    protected void setupCard(CardViewHolder holder, final HouseCardInfo info) {
        // Before the first successful fetch, data is null and the view is left exactly as created.
        if (info == null || info.data == null) {
            return;
        }
        HouseInfoCardView cardView = (HouseInfoCardView) holder.itemView;
        cardView.setTitle(info.feedCardsVo.name);
        cardView.setTopDividerVisible(true);
        cardView.fillView(info.data);
    }

    @Override
    protected void onPageLifecycleChange(LifecycleOwner owner, Lifecycle.Event event) {
        if(event == Lifecycle.Event.ON_RESUME){
            fetchCardData();
        }
    }

    private void fetchCardData() {
        // mContext is assigned in createCardView, so this request expects the card view to have
        // been created first.
        ServiceGenerator.createService(MainApi.class).getHouseInfo(getCardInfo().feedCardsVo.url).enqueue(new LinkSilentCallback<Result<HouseInfoBean>>(mContext){
            @Override
            public void onResponse(Result<HouseInfoBean> response, Response<?> rawResponse, Throwable t) {
                // The super call runs before dataCorrect is read; data is replaced and updateSelf
                // called only when that flag holds.
                super.onResponse(response, rawResponse, t);
                if (dataCorrect) {
                    getCardInfo().data = response.data;
                    updateSelf();
                }
            }
        });
    }
}
