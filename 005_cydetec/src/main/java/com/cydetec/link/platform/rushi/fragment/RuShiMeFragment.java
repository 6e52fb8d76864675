/*
 * Builds a profile screen from the current agent's info: name, organisation, mobile number and a
 * circular avatar. Below that it shows a menu list taken from PlatformBusUtil.getMymenu().
 * onCreateView inflates the layout, binds the views and then fills them, so bindView must run
 * before bindData. Each menu row shows a bundled icon or a downloaded one. A row's actionUrl
 * prefix picks the screen it opens; any other URL goes to the generic scheme handler.
 */
package com.cydetec.link.platform.rushi.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.UrlSchemeUtils;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.calculator.LoanCalculatorActivity;
import com.cydetec.link.platform.rushi.RuShiSettingsActivity;
import com.cydetec.link.platform.self.AboutAllianceActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class RuShiMeFragment extends BaseFragment {
    private TextView vAgentName;
    private TextView vAgentOrg;
    private TextView vAgentTel;
    private ImageView vAgentAvatar;
    private LinearLayout vContainer;
    private RecyclerView vItemsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rs_me, container, false);
        // The status-bar spacer is only made visible on KitKat and later; on older versions it
        // keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBar = rootView.findViewById(R.id.statusbar);
            statusBar.setVisibility(View.VISIBLE);
        }
        bindView(rootView);
        bindData();
        return rootView;
    }

    private void bindView(View view) {
        vAgentAvatar = view.findViewById(R.id.iv_agent_icon);
        vAgentName = view.findViewById(R.id.tv_agent_name);
        vAgentOrg = view.findViewById(R.id.tv_agent_org);
        vAgentTel = view.findViewById(R.id.tv_agent_tel);
        vContainer = view.findViewById(R.id.ll_items_container);
        vItemsList = view.findViewById(R.id.rv_items_list);
    }

    /**
     * With no agent info it returns before anything is set, so the header keeps its layout
     * defaults and the menu list gets no adapter.
     */
    private void bindData() {
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        if (agentInfo == null) {
            return;
        }

        vAgentName.setText(agentInfo.name);
        vAgentOrg.setText(agentInfo.orgName);
        vAgentTel.setText(agentInfo.mobile);
        // The same avatar drawable is passed twice, presumably as the placeholder and as the image
        // shown when loading fails.
        ImageUtil.loadCenterCropWithCircle(getActivity(), agentInfo.avatar,
                R.drawable.img_avatar_new, R.drawable.img_avatar_new, vAgentAvatar);
        ItemsAdapter itemsAdapter = new ItemsAdapter(getActivity().getLayoutInflater(), PlatformBusUtil.getMymenu());
        vItemsList.setLayoutManager(new LinearLayoutManager(getContext()));
        vItemsList.setAdapter(itemsAdapter);
    }

    private void call(String tel) {
        ContactUtil.goToCall(getActivity(), tel);
    }

    /**
     * Binds each ConfigItemVo menu entry to a row showing its title and icon. It also sends a
     * tapped row to a screen chosen by the entry's actionUrl.
     */
    class ItemsAdapter extends RecyclerView.Adapter<ItemVH> {
        LayoutInflater mLayoutInflater;
        List<ConfigItemVo> mMenuList;

        public ItemsAdapter(LayoutInflater inflater, List<ConfigItemVo> menuList) {
            mLayoutInflater = inflater;
            mMenuList = menuList;
        }

        @Override
        public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.view_rushi_me_item, parent, false);
            ItemVH itemVH = new ItemVH(itemView);
            return itemVH;
        }

        @Override
        public void onBindViewHolder(final ItemVH holder, int position) {
            final ConfigItemVo itemInfoVo = mMenuList.get(position);
            holder.mItemText.setText(itemInfoVo.title);
            // Clears any icon left from a recycled row before a new one is chosen.
            holder.mItemText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Tagging the text view with its entry lets the async image callback detect that the
            // holder was rebound in the meantime.
            holder.mItemText.setTag(itemInfoVo);
            int local = UrlSchemeUtils.getMyMenuImageByImgUrl(itemInfoVo.imageUrl);
            // A value of -1 means no bundled icon matches the URL; only then, and only for a
            // non-empty URL, is the image downloaded.
            if (local != -1) {
                holder.mItemText.setCompoundDrawablesWithIntrinsicBounds(local, 0, 0, 0);
            } else if (!TextUtils.isEmpty(itemInfoVo.imageUrl)) {
                ImageUtil.loadWithBitmapListener(getContext(), ImageUtil.getRealImgUrl(itemInfoVo.imageUrl, ImageUtil.ImageType.TABITEMS), new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Drops the bitmap when this row now shows a different entry, so a late
                        // download cannot put the wrong icon on a recycled row.
                        if (holder.mItemText.getTag() != itemInfoVo) {
                            return;
                        }
                        Drawable ddd = new BitmapDrawable(bitmap);
                        // Fixed 72 x 72 pixel bounds, because setCompoundDrawables needs explicit
                        // bounds, unlike the intrinsic-bounds call used for local icons.
                        ddd.setBounds(0, 0, 72, 72);
                        holder.mItemText.setCompoundDrawables(ddd, null, null, null);
                    }

                    @Override
                    public void onFail() {

                    }
                });

            }

            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The first four prefixes open in-app screens directly. Order matters only if
                    // one prefix begins with another; every other actionUrl goes to SchemeAction.
                    if (itemInfoVo.actionUrl.startsWith("lianjiaatom://mymenu_rssetting")) {
                        IntentUtils.goToActivity(getActivity(), RuShiSettingsActivity.class, null);
                    } else if (itemInfoVo.actionUrl.startsWith("lianjiaatom://calculator")) {
                        IntentUtils.goToActivity(getActivity(), LoanCalculatorActivity.class, null);
                    } else if (itemInfoVo.actionUrl.startsWith("lianjiaatom://colleague")) {
                        CommonMethodRouterUtil.goToContactsListActivity(getPluginContext());
                    } else if (itemInfoVo.actionUrl.startsWith("lianjiaatom://mymenu_rsabout")) {
                        IntentUtils.goToActivity(getActivity(), AboutAllianceActivity.class, null);
                    } else {
                        SchemeAction.doUriAction(getContext(), itemInfoVo.actionUrl);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMenuList.size();
        }
    }

    /**
     * Holds the title text and the clickable container of one menu row, so lookups happen once per
     * inflated row.
     */
    class ItemVH extends RecyclerView.ViewHolder {
        TextView mItemText;
        LinearLayout mContainer;

        public ItemVH(View itemView) {
            super(itemView);
            mItemText = itemView.findViewById(R.id.text_item_title);
            mContainer = itemView.findViewById(R.id.ll_me_setting);
        }
    }
}
