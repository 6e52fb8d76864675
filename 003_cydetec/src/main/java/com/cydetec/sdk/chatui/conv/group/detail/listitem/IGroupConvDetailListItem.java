/*
 * An entry of the group detail list: it names its view type, and it binds and releases a
 * RecyclerView.ViewHolder of that type. Creating the holder is left to each implementation;
 * GroupConvDetailEmptyItem does it with a static onCreateViewHolder for type 2.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import rx.Subscription;

public interface IGroupConvDetailListItem {
    /**
     * Each kind of item needs its own value so that a holder made for one kind is never bound as
     * another; e.g. the empty cell returns 2.
     */
    int getItemViewType();

    /**
     * Called when the holder is recycled, to undo what binding set up; the empty cell has nothing
     * to undo.
     */
    void onViewRecycled(RecyclerView.ViewHolder holder);

    /**
     * position is the item's position in the list being bound.
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
