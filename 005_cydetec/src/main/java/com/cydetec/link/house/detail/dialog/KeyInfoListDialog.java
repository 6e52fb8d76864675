/*
 * Shows a full-width dialog at the bottom of the screen listing key holders, one row per KeyInfo,
 * labelled "钥匙1", "钥匙2" and so on, with the organisation and user name. Tapping a row opens that
 * user's page through HouseBusUtil, and the close button dismisses the dialog. The content view
 * and window position are set up in the constructor, so the dialog is ready before show() is
 * called.
 */
package com.cydetec.link.house.detail.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.bean.HouseDetailVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Locale;

public class KeyInfoListDialog extends SafeDialog {

    private Context mContext;
    /**
     * May be null, in which case getItemCount reports 0 and no rows are bound.
     */
    private List<HouseDetailVo.KeyInfo> mKeyInfoList;

    public KeyInfoListDialog(@NonNull Context context, List<HouseDetailVo.KeyInfo> keyInfoList) {
        super(context, R.style.dialog_at_bottom);
        mContext = context;
        this.mKeyInfoList = keyInfoList;
        // Sets the content first, then the window attributes.
        initView(context);
        initWindowPosition();
    }

    /**
     * Stretches the window to the full screen width and anchors it to the bottom edge.
     */
    private void initWindowPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The dialog layout is inflated without a parent, because setContentView attaches it.
        View contentView = inflater.inflate(R.layout.house_dialog_key_list, null);
        contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                dismiss();
            }
        });

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview_key_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        });
        // The adapter reads mKeyInfoList, which the constructor has already assigned.
        recyclerView.setAdapter(new KeyListAdapter());
        setContentView(contentView);
    }

    private class KeyListAdapter extends RecyclerView.Adapter<KeyListViewHolder> {

        @Override
        public KeyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated without a parent view group.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_dialog_item_key_info, null);
            return new KeyListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(KeyListViewHolder holder, int position) {
            HouseDetailVo.KeyInfo keyInfo = mKeyInfoList.get(position);
            // The label counts from 1, so position 0 shows "钥匙1".
            holder.keyNumber.setText(String.format(Locale.getDefault(), "钥匙%d", position + 1));
            // Shows the organisation and user name separated by " · ", for example "OrgA · Li".
            holder.keyInfo.setText(String.format("%s · %s", keyInfo.orgName, keyInfo.userName));
            // A new listener is set on every bind, capturing this position's keyInfo, so a
            // recycled holder always opens the user it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    // Opens the user page for the key holder's userId.
                    HouseBusUtil.goToUserActivity(mContext, keyInfo.userId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return (mKeyInfoList != null) ? mKeyInfoList.size() : 0;
        }
    }

    private class KeyListViewHolder extends RecyclerView.ViewHolder {

        private TextView keyNumber, keyInfo;

        public KeyListViewHolder(View itemView) {
            super(itemView);
            keyNumber = itemView.findViewById(R.id.tv_key_number);
            keyInfo = itemView.findViewById(R.id.tv_key_info);
        }
    }
}
