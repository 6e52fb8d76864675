/*
 * Lays out a card's ConfigItemVo entries in a grid whose column count each subclass gives.
 * BoxAdapter is built afresh on each setupCard. A tap opens the entry's action and is always
 * reported to dig statistics. For an entry marked new, the tap also calls pressNew, and the
 * response handler clears the item's isNew and posts NewClickEvent. The adapter reads the same
 * ConfigItemVo objects, so the cleared flag hides the badge at the next bind.
 */
package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.card.CardInfo;
import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.event.NewClickEvent;

import java.util.List;

import retrofit2.Response;

/**
 * A treasure box card: its function entries in a grid. Tapping one opens its action url; an entry
 * marked new is reported to the server (pressNew) and then posts NewClickEvent, so every box
 * drops the mark.
 */
public abstract class FunBoxCard<T extends CardInfo> extends SimpleVHCard<T> {

    protected abstract List<ConfigItemVo> items(T info);

    protected abstract int spanCount();

    @Override
    public int getLayoutResId() {
        return R.layout.m_p_main_card_fun_box;
    }

    @Override
    protected void setupCard(CardViewHolder holder, T info) {
        RecyclerView grid = holder.findViewById(R.id.fun_list);
        // A new layout manager and adapter are set on every bind, so a recycled holder shows the
        // current info's items and span count.
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), spanCount()));
        grid.setAdapter(new BoxAdapter(items(info)));
    }

    private static void onItemClick(final Context context, final ConfigItemVo item) {
        // An empty actionUrl opens nothing, but the new-flag handling and the dig report below
        // still run.
        if (!TextUtils.isEmpty(item.actionUrl)) {
            SchemeAction.doUriAction(context, item.actionUrl);
        }
        // Any non-zero isNew counts as new, the same test onBindViewHolder uses for the badge.
        if (item.isNew != 0) {
            ServiceGenerator.createService(MainApi.class).pressNew(item.code).enqueue(new LinkCallbackAdapter<Result>(context) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable error) {
                    super.onResponse(result, response, error);
                    // isNew is cleared on the shared item object, so any list holding it shows no
                    // badge once rebound.
                    item.isNew = 0;
                    PluginEventBusUtil.post(new NewClickEvent(item));
                }
            });
        }
        // The dig report goes out on every tap, new or not, and does not wait for pressNew.
        PlatformDigStatisticsManager.postTreasureBoxClicked(item.hitKey, item.title);
    }

    private static class BoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ConfigItemVo> mItems;

        BoxAdapter(List<ConfigItemVo> items) {
            mItems = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_p_main_card_fun_item, parent, false);
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ConfigItemVo item = mItems.get(position);
            ((TextView) holder.itemView.findViewById(R.id.fun_title)).setText(item.title);
            holder.itemView.findViewById(R.id.fun_new).setVisibility(item.isNew == 0 ? View.GONE : View.VISIBLE);
            // The listener captures this position's item, so the tap acts on that exact object
            // even after the list is rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v.getContext(), item);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list from items() gives an empty grid instead of a crash.
            return mItems == null ? 0 : mItems.size();
        }
    }
}
