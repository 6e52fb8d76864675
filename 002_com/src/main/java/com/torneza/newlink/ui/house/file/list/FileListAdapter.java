/*
 * Lists project file cards, showing each file's name, size, view, share and like counts, date and
 * type icon, and handles like toggles and file opening. initPresenter must run before any click,
 * because holder clicks call the presenter. Each holder stores its position at bind time and uses
 * it to pick its card and to tell the presenter which row to act on. The likeChangeState and
 * seeFilePermissionState callbacks use that position: on success they update the card's like state
 * or open FilePreviewActivity, and on failure they remove the row. The loading calls cast the
 * context to FileTabListActivity, so the adapter needs that activity as its context.
 */
package com.torneza.newlink.ui.house.file.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.house.file.preview.FilePreviewActivity;
import com.torneza.newlink.ui.house.model.ProjectFileInfo;
import com.cydetec.common.ui.view.CommonTextView;

public class FileListAdapter extends BaseListPageAdapter<ProjectFileInfo.Card, FileListAdapter.FilePreviewHolder> implements FileItemContract.ItemView {
    private FileItemPresenter mPresenter;


    /**
     * The context passed here is the one the presenter receives; the adapter's own mContext is
     * used for resources and navigation.
     */
    public void initPresenter(Context context) {
        mPresenter = new FileItemPresenter();
        mPresenter.onAttach(this);
        mPresenter.setContext(context);
    }

    @Override
    public FilePreviewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_file_preview, parent, false);
        return new FilePreviewHolder(view);

    }

    @Override
    protected void convert(FilePreviewHolder holder, int position, ProjectFileInfo.Card item) {
        // The position is stored first, so a later click on this holder reads this row's card.
        holder.bindPosition(position);
        ProjectFileInfo.Card card = getItem(position);
        if (!TextUtils.isEmpty(card.name)) {
            holder.mTvTitle.setText(card.name);
        }
        if (!TextUtils.isEmpty(card.size)) {
            holder.mTvSize.setText(card.size);
        }
        if (!TextUtils.isEmpty(card.viewCount + "")) {
            // The count is turned into a string and filled into the format resource.
            holder.mTvSeeNum.setText(mContext.getResources().getString(R.string.project_file_see, card.viewCount + ""));  //访问量
        }
        if (!TextUtils.isEmpty(card.forwardCount + "")) {
            holder.mTvShareNum.setText(mContext.getResources().getString(R.string.project_file_share, card.forwardCount + ""));  //分享数
        }
        if (!TextUtils.isEmpty(card.time)) {
            holder.mTvDate.setText(card.time);
        }
        if (!TextUtils.isEmpty(card.likeCount + "")) {
            holder.mTvZanNum.setText(card.likeCount + "");  //点赞数
        }


        // The match is exact and case-sensitive. For example, "pdf" gives icon_pdf, while "PDF" or
        // any type not listed leaves the icon as it was.
        if (!TextUtils.isEmpty(card.fileType)) {  //文件类型
            if (card.fileType.equals("doc") || card.fileType.equals("docx")) {
                holder.mIvFile.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_word));
            } else if (card.fileType.equals("xls") || card.fileType.equals("xlsx")) {
                holder.mIvFile.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_excel));
            } else if (card.fileType.equals("txt")) {
                holder.mIvFile.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_txt));
            } else if (card.fileType.equals("pdf")) {
                holder.mIvFile.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_pdf));
            }
        }

        // A liked card shows icon_zan with its count in the theme base color; otherwise it shows
        // icon_no_zan with its count in the agent_file_preview color.
        if (card.isSelfLiked) {   //是否点过赞
            holder.mIvZan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_zan));
            holder.mTvZanNum.setTextColor(ThemeHelper.getColor(mContext,R.attr.theme_color_app_base_color));
        } else {
            holder.mIvZan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_no_zan));
            holder.mTvZanNum.setTextColor(mContext.getResources().getColor(R.color.agent_file_preview));
        }
        // Only the last row hides its divider. For example, with 5 items, position 4 is hidden and
        // positions 0 to 3 are shown.
        if (getItemCount() - 1 == position) {
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The data drops the index before the removal is notified; the rows after it are rebound so
     * their holders store their new positions.
     */
    private void removeItem(int position) {
        getData().remove(position);
        notifyItemRemoved(position);
        // For example, removing index 2 from 5 cards leaves 4, so positions 2 and 3 are rebound.
        notifyItemRangeChanged(position, getData().size() - position);
    }


    public class FilePreviewHolder extends RecyclerView.ViewHolder {
        /**
         * The adapter position from the last bind; it changes only when the row is bound again.
         */
        private int mPosition;
        @BindView(R.id.iv_file)
        ImageView mIvFile;
        @BindView(R.id.tv_title)
        CommonTextView mTvTitle;
        @BindView(R.id.tv_size)
        CommonTextView mTvSize;
        @BindView(R.id.tv_see_num)
        CommonTextView mTvSeeNum;
        @BindView(R.id.tv_share_num)
        CommonTextView mTvShareNum;
        @BindView(R.id.tv_date)
        CommonTextView mTvDate;
        @BindView(R.id.tv_zan_num)
        CommonTextView mTvZanNum;
        @BindView(R.id.iv_zan)
        ImageView mIvZan;
        @BindView(R.id.divider)
        View mDivider;

        public void bindPosition(int position) {
            mPosition = position;
        }

        public FilePreviewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.tv_zan_num, R.id.iv_zan, R.id.file_list_root_layout})
        public void onClick(View view) {
            // A stale position at or beyond the list size, such as after the last rows were
            // removed, makes the click do nothing.
            if (mPosition >= getData().size()) {
                return;
            }
            ProjectFileInfo.Card card = getData().get(mPosition);
            switch (view.getId()) {
                case R.id.tv_zan_num:
                case R.id.iv_zan:
                    // Both like views record the same click event with the card id and name. An
                    // already-liked card then sends an unlike request, and any other card a like
                    // request.
                    DigStatisticsManager.saveClickEventWithAction("newh/detail/material", new DigActionParams.Builder().put("doc_id", card.id)
                                    .put("project_name", card.name)
                                    .put("linkxinfangapp_click", "10060")
                                    .build()
                    );
                    if (card.isSelfLiked) {
                        mPresenter.requestProjectNotLike(card.id, mPosition);
                    } else {
                        mPresenter.requestProejctLike(card.id, mPosition);
                    }
                    break;
                case R.id.file_list_root_layout:
                    DigStatisticsManager.saveClickEventWithAction("newh/detail/material", new DigActionParams.Builder().put("doc_id", card.id)
                                    .put("project_name", card.name)
                                    .put("linkxinfangapp_click", "10059")
                                    .build()
                    );
                    // The file opens only after the permission check; the presenter reports the
                    // result through seeFilePermissionState.
                    mPresenter.requestSeeFilePermission(card.id, mPosition);
                    break;
            }
        }
    }

    @Override
    public void likeChangeState(int state, boolean isSucc, int position) {
        if (isSucc) {
            ProjectFileInfo.Card card = getData().get(position);
            if (state == 0) {
                card.likeCount--;
            } else {
                card.likeCount++;
            }
            card.isSelfLiked = !card.isSelfLiked;
            // The row is rebound from its card, whichever holder shows it now, if any; the payload
            // keeps that holder instead of swapping in a new one.
            notifyItemChanged(position, card);
        } else {
            removeItem(position);
        }
    }


    @Override
    public void seeFilePermissionState(boolean isSucc, int position) {


        if (isSucc) {
            ProjectFileInfo.Card card = getData().get(position);
            Bundle bundle = new Bundle();
            // Every card detail the preview screen reads goes in one bundle. forwardPermission is
            // stored as 1 or 0 rather than as a boolean.
            bundle.putLong("fileSize", card.sizeValue);
            bundle.putString("fileDownloadUrl", card.downloadUrl);
            bundle.putString("fileId", card.id);
            bundle.putString("fileType", card.fileType);
            bundle.putInt("forwardPermission", card.forwardPermission ? 1 : 0);
            bundle.putString("fileName", card.name);
            bundle.putString("fileUrl", card.url);
            IntentUtil.goToOthers(mContext, FilePreviewActivity.class, bundle);
        } else {
            removeItem(position);
        }
    }

    @Override
    public void showLoading() {
        ((FileTabListActivity) mContext).showLoading();
    }

    @Override
    public void dismissLoading() {
        // Returns without action when the adapter has no context.
        if (mContext == null) return;
        ((FileTabListActivity) mContext).dismissLoading();
    }

    /**
     * Releases the presenter's link to this adapter; it needs initPresenter to have run first.
     */
    public void onDetchPresenter() {
        mPresenter.onDetach();
    }
}
