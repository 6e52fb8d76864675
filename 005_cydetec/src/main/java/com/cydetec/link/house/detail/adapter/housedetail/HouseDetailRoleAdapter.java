/*
 * Binds each responsible-person Role to a row showing a circular avatar, source tags, role type,
 * name and optional organisation. It also wires three tap targets: the avatar opens the user page,
 * the phone icon dials and the IM icon opens a chat. Each tap first passes through the analytics
 * bridge, which can stop it. The divider is hidden under the last row only.
 */
package com.cydetec.link.house.detail.adapter.housedetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.manager.rolesource.RoleSourceUIManager;
import com.cydetec.link.house.detail.bean.HouseDetailVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseDetailRoleAdapter extends RecyclerView.Adapter<HouseDetailRoleAdapter.ViewHolder> {
    private Context context;
    private List<HouseDetailVo.Role> items;

    public HouseDetailRoleAdapter(Context context, List<HouseDetailVo.Role> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.house_source_detail_role_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The role is final so the anonymous listeners below can capture it. The listeners are
        // replaced on every bind, so a recycled row never acts on a previously bound role.
        final HouseDetailVo.Role role = items.get(holder.getAdapterPosition());
        // 头像
        String avatar = role.avatar;
        ImageView avatorIv = holder.avatorIv;
        // The same placeholder drawable is passed for both image-slot arguments.
        ImageUtil.loadCenterCropWithCircle(context, avatar, R.drawable.house_icon_avator_placeholder, R.drawable.house_icon_avator_placeholder, avatorIv);
        avatorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onViewClick returns 1 the handler stops here; any other value lets the
                // navigation go ahead. The phone and IM handlers follow the same rule.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                HouseBusUtil.goToUserActivity(context, role.id);
            }
        });

        // 来源
        RoleSourceUIManager.showSourceWithTag(context, role.source, holder.tagLayout);

        // 身份
        holder.typeTv.setText(role.role);
        // 姓名
        holder.nameTv.setText(role.name);
        // 组织名称
        if (!TextUtils.isEmpty(role.orgName)) {
            // The organisation follows the name after a middle dot, e.g. " · " + orgName; a null
            // or empty orgName clears the text.
            holder.orgTv.setText(" · " + role.orgName);
        } else {
            holder.orgTv.setText("");
        }

        // Phone
        holder.phoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                // With no mobile number the tap does nothing.
                if (role.mobile != null) {
                    ContactUtil.goToCall(context, role.mobile);
                }
            }
        });

        // Im
        holder.imIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                // With no role id the chat is not opened; the avatar tap above passes role.id
                // without this check.
                if (role.id != null) {
                    HouseBusUtil.goToChat(context, role.id);
                }
            }
        });

        // 最后一条，隐藏分割线
        if (position == items.size() - 1) {
            // INVISIBLE keeps the divider's space. The else branch is needed because a recycled
            // holder may still carry the hidden state from having been the last row.
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatorIv;
        private TextView typeTv;
        private TextView nameTv;
        private TextView orgTv;
        private ImageView phoneIv;
        private ImageView imIv;
        private View divider;
        private FlowLayout tagLayout;

        public ViewHolder(View view) {
            super(view);
            avatorIv = (ImageView) view.findViewById(R.id.house_detail_role_avator_iv);
            typeTv = (TextView) view.findViewById(R.id.house_detail_role_type_tv);
            nameTv = (TextView) view.findViewById(R.id.house_detail_role_name_tv);
            orgTv = (TextView) view.findViewById(R.id.house_detail_role_org_tv);
            phoneIv = (ImageView) view.findViewById(R.id.house_detail_role_phone_iv);
            imIv = (ImageView) view.findViewById(R.id.house_detail_role_im_iv);
            divider = (View) view.findViewById(R.id.house_detail_role_divider);
            tagLayout = (FlowLayout) view.findViewById(R.id.house_detail_role_tags_container);
        }
    }
}
