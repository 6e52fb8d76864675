/*
 * Renders a house's source in the UI in two static ways, with no shared state. One appends a
 * bordered tag view to a FlowLayout, with colors chosen by the source text. The other builds a
 * display string that joins role source and channel.
 */
package com.cydetec.link.house.common.manager.rolesource;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.manager.HouseRoleSource;

/**
 * 货源UI展示管理器
 */
public class RoleSourceUIManager {

    /**
     * 展示是非特殊的房源，带边框的文本
     */
    public static void showSourceWithTag(@NonNull Context context, @HouseRoleSource String source, @NonNull FlowLayout flContainer) {
        // A null or empty source adds nothing, so the container is left unchanged.
        if (!TextUtils.isEmpty(source)) {
            int textColorRes = R.color.main_color;      // 文本颜色
            int boderColorRes = R.color.main_color;     // 边框颜色
            // Only a case-insensitive match of this one literal switches text and border to green;
            // any other source keeps main_color for both.
            if ("\u94fe\u5bb6".equalsIgnoreCase(source)) {
                // 链家
                textColorRes = R.color.main_cydetec_green;
                boderColorRes = R.color.main_cydetec_green;
            }

            // Each call appends one more tag with a transparent background, so only text and
            // border show; nothing here removes tags added earlier.
            flContainer.addView(new TagColorView(context)
                    .setTagText(source)
                    .setTagTextColor(UIUtils.getColor(textColorRes))
                    .setTagBorderColor(UIUtils.getColor(boderColorRes))
                    .setTagBackgroundColor(UIUtils.getColor(R.color.transparent))
                    .build());
        }
    }

    /**
     * 展示房源来源，格式为：角色来源-渠道，比如：工号-贝壳；角色来源为空时只返回渠道
     */
    public static String showSourceWithName(String houseSourceChannel, String roleSource) {
        // Example: "工号" and "贝壳" give "工号-贝壳". With a non-empty role and a null channel,
        // String.format prints "null" for the channel.
        if (!TextUtils.isEmpty(roleSource)) {
            return String.format("%s-%s", roleSource, houseSourceChannel);
        } else {
            return houseSourceChannel;
        }
    }
}
