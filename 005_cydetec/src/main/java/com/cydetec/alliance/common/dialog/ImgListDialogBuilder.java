/*
 * Fills a bottom dialog with one inflated row per ImgListDialogVo, plus an optional help row and a
 * cancel row. The help row is shown only when a knowledge location id is set and
 * KnowledgeNotificationHelper finds details for it; tapping it opens that page instead of calling
 * back. Item rows, the help row and cancel all dismiss the dialog before they act.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;

import java.util.List;

/**
 * Bottom "more" dialog: one row per item (icon and text) and a cancel row. A tap on a row closes
 * the dialog and hands the row to the callback. With a knowledge location id set and a knowledge
 * page known for it, a help row opens that page.
 */
public class ImgListDialogBuilder {
    private final Context mContext;
    /**
     * Rows are built from this list's contents when show() runs; a null list gives no item rows.
     */
    private final List<ImgListDialogVo> mItems;
    private ImgListDialogCallback mCallback;
    private String mKnowledgeLocationId;
    /**
     * Set by show(); null before that.
     */
    private Dialog mDialog;

    public ImgListDialogBuilder(Context context, List<ImgListDialogVo> items) {
        mContext = context;
        mItems = items;
    }

    public ImgListDialogBuilder setImgListDialogCallback(ImgListDialogCallback callback) {
        mCallback = callback;
        return this;
    }

    public ImgListDialogBuilder setKnowledgeLocationId(String locationId) {
        mKnowledgeLocationId = locationId;
        return this;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public Dialog show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.alliance_img_list_dialog, null);
        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                // Index and item are captured per row, so each click reports its own position and
                // ImgListDialogVo.
                final int position = i;
                final ImgListDialogVo vo = mItems.get(i);
                // Inflated against the container with attach set to false, so the row gets its
                // layout params before addView.
                View row = inflater.inflate(R.layout.alliance_img_list_dialog_item, container, false);
                ((ImageView) row.findViewById(R.id.iv_icon)).setImageResource(vo.imgRes);
                ((TextView) row.findViewById(R.id.tv_text)).setText(vo.text);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (mCallback != null) {
                            mCallback.onItemClick(v, position, vo);
                        }
                    }
                });
                container.addView(row);
            }
        }
        View knowledge = contentView.findViewById(R.id.tv_knowledge);
        // Needs both a non-null id and a non-null knowledge detail for it; otherwise the help row
        // is hidden.
        if (mKnowledgeLocationId != null
                && KnowledgeNotificationHelper.getKnowledgeDetailByLocationId(mKnowledgeLocationId) != null) {
            knowledge.setVisibility(View.VISIBLE);
            knowledge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Navigates without calling the callback.
                    KnowledgeNotificationHelper.gotoKnowledgePageByLocationID(mContext, mKnowledgeLocationId);
                }
            });
        } else {
            knowledge.setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog = dialog;
        dialog.show();
        // Bottom placement is applied after show().
        DialogUtils.layoutDialogAtBottom(dialog);
        return dialog;
    }

    public interface ImgListDialogCallback {
        void onItemClick(View view, int position, ImgListDialogVo vo);

        /**
         * A default no-op, called only from the cancel row after dismiss.
         */
        default void onCancel() {
        }
    }
}
