/*
 * Shows a dialog that lists the conflicting house visit cards given to the constructor, with a
 * notice that includes how many there are. Both buttons report through the same listener and then
 * dismiss the dialog. The commit button passes RESULT_IGNORE and the close icon passes
 * RESULT_RESET, each with a null second argument. The list and listener are only stored at
 * construction and read in onCreate, so the list must be non-null by the time the dialog is shown.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.TimeConflictHouseAdapter;
import com.cydetec.link.customer.bookshow.model.HouseVisitCard;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 带看时间冲突弹窗
 */
public class TimeConflictDialog extends SafeDialog {
    /**
     * Result codes passed as the listener's first argument: the commit button sends 0 and the
     * close icon sends 1.
     */
    public static final int RESULT_IGNORE = 0;
    public static final int RESULT_RESET = 1;

    private ListView mList;
    private TextView mTvNotice;
    private TimeConflictHouseAdapter mAdapter;

    OnItemClickListener mCommitListener;
    private List<HouseVisitCard> mDatas;

    public TimeConflictDialog(@NonNull Context context, List<HouseVisitCard> datas, OnItemClickListener commitListener) {
        super(context, R.style.dialog);
        mDatas = datas;
        mCommitListener = commitListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_time_conflict_dialog);
        mTvNotice = (TextView) findViewById(R.id.tv_conflict_content);
        // The number of conflicting houses is formatted into the HTML string, and the styled
        // text is shown as parsed.
        mTvNotice.setText(StringUtil.getFromHtmlString(UIUtils.getString(R.string.cu_time_conflict_content), mDatas.size()));
        mList = (ListView) findViewById(R.id.lv_houses);
		// A null divider removes the lines ListView would otherwise draw between rows.
		mList.setDivider(null);
        mAdapter = new TimeConflictHouseAdapter(getContext());
        mAdapter.setDatas(mDatas);
        mList.setAdapter(mAdapter);
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped, so there is no
                // callback and no dismiss.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                mCommitListener.onItemClick(RESULT_IGNORE, null, v);
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mCommitListener.onItemClick(RESULT_RESET, null, v);
                dismiss();
            }
        });

    }
}
