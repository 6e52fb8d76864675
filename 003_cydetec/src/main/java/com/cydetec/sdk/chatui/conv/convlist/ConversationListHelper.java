/*
 * Builds a sorted list of conversation items from raw conversation beans by passing them to the
 * shared OfficialAccountConfigResolver singleton and reading back its sorted output. The
 * two-argument form passes true for the fill-position flag.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;

import java.util.List;

public class ConversationListHelper {

    @Nullable
    public static List<IConvListItem> getSortedConvList(@Nullable List<ConvBean> list,
                                                        @NonNull IChatConvListDependency dependency) {
        return getSortedConvList(list, true, dependency);
    }

    @Nullable
    public static List<IConvListItem> getSortedConvList(@Nullable List<ConvBean> list, boolean shouldFillPosition,
                                                        @NonNull IChatConvListDependency dependency) {
        // A null input returns null without touching the resolver, while an empty list still goes
        // through it.
        if (list == null) {
            return null;
        }
        OfficialAccountConfigResolver accountConfigResolver = OfficialAccountConfigResolver.getInstance();
        // resolve must run before getSortedConvList, because the result is read back from the same
        // singleton instance.
        accountConfigResolver.resolve(list, shouldFillPosition, dependency);
        return accountConfigResolver.getSortedConvList();
    }

}
