/*
 * Shows a vertical timeline of clue records in a RecyclerView, where each row is either a demand
 * row listing key/value pairs or a remark row with text and an optional voice clip. Playback
 * callbacks from the shared MediaPlayerManager arrive through one listener, which finds the row
 * whose local file path matches, writes duration, position and state into that row's
 * SoundPlayData, and refreshes the row with a payload only while it is on screen. A payload bind
 * only pushes that SoundPlayData to the player view, while a full bind rebuilds the row and
 * attaches a download listener that records the local file once it is fetched. bindMediaPlayer
 * must be called to receive callbacks, and release frees the shared player only if this adapter's
 * listener is still the registered one.
 */
package com.cydetec.link.customer.clue.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.soundplay.onPlayListener;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueRemarkListVo;

import java.io.File;
import java.util.List;

/**
 * The row kind comes straight from each item's dataType, and the same item objects carry the
 * playback state that callbacks and binds share.
 */
public class PublicClueDetailAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is held by reference, so its items' playData objects are the state that
     * playback callbacks, download callbacks and binds all read and write.
     */
    private List<ClueRemarkListVo> mListData;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Used only to test whether a row is on screen before refreshing it; release sets it to null,
     * after which updateVoiceView refreshes nothing.
     */
    private LinearLayoutManager mLLManager;
    /**
     * Index of the row that last reported STATE_PLAYING; it starts at 0, so stopCurPlayView looks
     * at row 0 if nothing has played yet.
     */
    private int mCurPlayingPos;
    //列表条目类型
    public static final int PUBLIC_CLUE_ALL = 0;
    /**
     * onCreateViewHolder tests only for PUBLIC_CLUE_DEMAND; every other dataType, including 0 and
     * 2, gets the remark layout.
     */
    public static final int PUBLIC_CLUE_DEMAND = 1;
    public static final int PUBLIC_CLUE_REMARK = 2;

    /**
     * The play listener is built here but receives nothing until bindMediaPlayer registers it with
     * the shared player.
     */
    public PublicClueDetailAdapter(Context context, List<ClueRemarkListVo> list, LinearLayoutManager llManager) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mListData = list;
        this.mContext = context;
        this.mLLManager = llManager;
        initVoice();
    }

    /**
     * release compares this exact object with the player's current listener to decide whether it
     * owns the player.
     */
    private onPlayListener mOnPlayListener;

    private void initVoice() {
        // Rows are matched by their downloaded local file path, not by url, so a row whose
        // playData has no filePath yet never receives progress.
        mOnPlayListener = new onPlayListener() {
            @Override
            public void onPlay(String playFile, int status, int nowTime, int totalTime) {
                if (!TextUtils.isEmpty(playFile)) {
                    Pair<Integer, SoundPlayData> playData = findPlayDataByFile(playFile);
                    if (null != playData) {
                        int pos = playData.first;
                        //避免数组越界
                        if (CollectionUtil.size(mListData) < pos) {
                            return;
                        }
                        ClueRemarkListVo data = mListData.get(pos);
                        // Progress is written to the model rather than the view, so a row scrolled
                        // away and back shows the latest values at its next full bind.
                        data.playData.duration = totalTime;
                        data.playData.currentPosition = nowTime;
                        data.playData.soundState = status;
                        //3：播放中
                        if (status == SoundPlayData.STATE_PLAYING) {
                            // Only a playing state moves the remembered row; pause or stop reports
                            // leave it pointing at the last row that played.
                            mCurPlayingPos = playData.first;
                        }
                        updateVoiceView(playData.first);
                    }
                }
            }

            @Override
            public void onError(String playFileUrl, int what, int extra) {
                // The toast is shown even when no row matches the failing file.
                ToastUtilWrapper.toast(R.string.play_error_please_retry);
                if (!TextUtils.isEmpty(playFileUrl)) {
                    Pair<Integer, SoundPlayData> playData = findPlayDataByFile(playFileUrl);
                    if (null != playData) {
                        //避免数组越界
                        if (CollectionUtil.size(mListData) < playData.first) {
                            return;
                        }
                        ClueRemarkListVo data = mListData.get(playData.first);
                        // The row is reset to the file's full duration at position 0 in state
                        // SoundPlayData.STATE_STOP, which the payload bind treats as a stop.
                        data.playData.duration = MediaPlayerManager.getMediaDuration(playData.second.filePath);
                        data.playData.currentPosition = 0;
                        data.playData.soundState = SoundPlayData.STATE_STOP;
                        updateVoiceView(playData.first);
                    }
                }
            }

        };
    }

    /**
     * Moves the remembered row from state SoundPlayData.STATE_PLAYING to state
     * SoundPlayData.STATE_PAUSE and refreshes it with a payload. It does nothing on an empty list
     * or when that row is not in state SoundPlayData.STATE_PLAYING.
     */
    public void stopCurPlayView() {
        if (CollectionUtil.isEmpty(mListData)) {
            return;
        }
        ClueRemarkListVo data = mListData.get(mCurPlayingPos);
        SoundPlayData soundPlayData = data.playData;
        if (soundPlayData != null && soundPlayData.soundState == SoundPlayData.STATE_PLAYING) {
            soundPlayData.soundState = SoundPlayData.STATE_PAUSE;
            notifyItemChanged(mCurPlayingPos, 1);
        }
    }

    /**
     * Refreshes the row with a payload only when pos lies within the visible range, e.g. with rows
     * 3 to 8 visible, pos 10 returns at once and that row picks up its model state when next bound
     * in full. When nothing is visible both ends are RecyclerView.NO_POSITION (-1), so any pos of
     * 0 or more is skipped.
     */
    public void updateVoiceView(int pos) {
        if (mLLManager != null) {
            int firstVisibleItem = mLLManager.findFirstVisibleItemPosition();
            int lastVisibleItem = mLLManager.findLastVisibleItemPosition();
            if (pos < firstVisibleItem || pos > lastVisibleItem) {
                return;
            } else {
                // Any non-empty payload sends the bind down the light path that only updates the
                // voice player.
                notifyItemChanged(pos, 1);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Demand rows get their own layout; any other view type falls to the remark layout.
        if (viewType == PUBLIC_CLUE_DEMAND) {
            return new DemandItemViewHolder(mLayoutInflater.inflate(R.layout.cu_public_clue_demand_item, parent, false));
        } else {
            return new RemarkItemViewHolder(mLayoutInflater.inflate(R.layout.cu_public_clue_remark_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // An empty payload list means a full rebind, for example on first display or after a plain
        // notifyItemChanged.
        if (CollectionUtil.isEmpty(payloads)) {
            onBindViewHolder(viewHolder, position);
        } else {
            // Demand rows have no voice state, so payload refreshes leave them untouched.
            if (viewHolder instanceof RemarkItemViewHolder) {
                if (CollectionUtil.size(mListData) < position) {
                    return;
                }
                RemarkItemViewHolder holder = (RemarkItemViewHolder) viewHolder;
                SoundPlayData soundPlayData = mListData.get(position).playData;
                if (soundPlayData != null) {
                    holder.mSoundPlayer.updateData(soundPlayData, null);
                    // States SoundPlayData.STATE_PAUSE and SoundPlayData.STATE_STOP also stop the
                    // shared player for this data.
                    if (soundPlayData.soundState == SoundPlayData.STATE_PAUSE ||
                            soundPlayData.soundState == SoundPlayData.STATE_STOP) {
                        SoundPlayerView.stopPlayer(soundPlayData);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Both row kinds draw the same timeline: row 0 gets the highlighted tag and blue time
        // text, every other row the gray ones.
        if (viewHolder instanceof DemandItemViewHolder) {
            DemandItemViewHolder demandItemViewHolder = (DemandItemViewHolder) viewHolder;
            ClueRemarkListVo data = mListData.get(position);
            demandItemViewHolder.mIvTimeTag.setBackgroundResource(position == 0 ? R.drawable.cu_public_clue_timetag_light : R.drawable.cu_public_clue_timetag_gray);
            demandItemViewHolder.mTvTime.setTextColor(position == 0 ? UIUtils.getColor(R.color.color_3498f7) : UIUtils.getColor(R.color.main_text_sub));
            demandItemViewHolder.mTvTime.setText(data.operationTime);
            // The last row hides the connecting line so the timeline ends there; INVISIBLE keeps
            // its space so row heights stay the same.
            demandItemViewHolder.mTimeLine.setVisibility(position == CollectionUtil.size(mListData) - 1 ? View.INVISIBLE : View.VISIBLE);
            // Holders are reused, so old sub rows are removed before the current item's pairs are
            // added; otherwise a recycled row would show both items' details.
            demandItemViewHolder.mLlDemandDetail.removeAllViews();
            if (!CollectionUtil.isEmpty(data.detailVoList)) {
                for (int i = 0; i < CollectionUtil.size(data.detailVoList); i++) {
                    addSubItem(demandItemViewHolder.mLlDemandDetail, data.detailVoList.get(i).key, data.detailVoList.get(i).value);
                }
            }

        } else if (viewHolder instanceof RemarkItemViewHolder) {
            RemarkItemViewHolder holder = (RemarkItemViewHolder) viewHolder;
            ClueRemarkListVo data = mListData.get(position);
            holder.mIvTimeTag.setBackgroundResource(position == 0 ? R.drawable.cu_public_clue_timetag_light : R.drawable.cu_public_clue_timetag_gray);
            holder.mTvTime.setTextColor(position == 0 ? UIUtils.getColor(R.color.color_3498f7) : UIUtils.getColor(R.color.main_text_sub));
            holder.mTvTime.setText(data.operationTime);
            holder.mTimeLine.setVisibility(position == CollectionUtil.size(mListData) - 1 ? View.INVISIBLE : View.VISIBLE);
            if (!TextUtils.isEmpty(data.remark)) {
                holder.mTvRemark.setVisibility(View.VISIBLE);
                holder.mTvRemark.setText(data.remark);
            } else {
                holder.mTvRemark.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.soundUrl)) {
                holder.mSoundPlayer.setVisibility(View.VISIBLE);
                // The view first gets a fresh SoundPlayData with the operation time, then the
                // item's kept playData, which is created once per item and reused so progress and
                // download state outlive view recycling.
                holder.mSoundPlayer.updateData(new SoundPlayData(data.soundUrl), data.operationTime);
                if (data.playData == null) {
                    data.playData = new SoundPlayData(data.soundUrl);
                }
                holder.mSoundPlayer.updateData(data.playData, null);
                AgentInfoVo info = CommonMethodRouterUtil.getAgentInfo();
                if (info != null) {
                    // findPlayDataByFilePath combines this same user code with each row's url to
                    // work out the cached file name, so both must see the same agent info.
                    holder.mSoundPlayer.setUserCode(info.usercode);
                }
                // The listener captures this bind's item and holder, and writes the result into
                // that item's playData before pushing it to the view.
                holder.mSoundPlayer.setDownloadListener(new VoiceCacheManager.OnFileDownloadListener() {
                    @Override
                    public void OnDownloaded(String fileName, String filePath) {
                        //下载完成后，activity可能已经被销毁，如果销毁了，下面代码就不在执行
                        if (mContext == null || ((Activity) mContext).isFinishing()) {
                            return;
                        }
                        if (CollectionUtil.isEmpty(mListData)) {
                            return;
                        }

                        // A finished download is ignored unless some row's url, combined with the
                        // current user code, maps to the downloaded file's name.
                        if (!TextUtils.isEmpty(filePath) && findPlayDataByFilePath(filePath) == null) {
                            return;
                        }

                        // A non-empty path marks the download as finished at that path; an empty
                        // one reports failure under the requested file name.
                        if (!TextUtils.isEmpty(filePath)) {
                            data.playData.downloadFileFinish(filePath);
                        } else {
                            data.playData.downloadFileFailed(fileName);
                        }
                        holder.mSoundPlayer.updateData(data.playData, null);
                    }
                });
            } else {
                holder.mSoundPlayer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers this adapter's listener on the shared MediaPlayerManager instance; release later
     * checks for this same listener.
     */
    public void bindMediaPlayer() {
        //播放控件的绑定
        MediaPlayerManager.getInstance().setOnPlayListener(mOnPlayListener);
    }

    /**
     * Clearing mLLManager stops later updateVoiceView calls from refreshing rows, and the player
     * is freed only while this adapter's listener is still registered, so a newer listener's
     * player is left running.
     */
    public void release() {
        this.mLLManager = null;
        if (mOnPlayListener == MediaPlayerManager.getInstance().getOnPlayListener()) {
            //释放播放工具类
            MediaPlayerManager.release(MediaPlayerManager.getInstance());
        }
    }

    /**
     * Compares only the file's name, the last path part, with the cache name VoiceCacheManager
     * computes from each row's url and the current user code. Without agent info no row can match
     * and the result is null, which makes OnDownloaded ignore the download.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFilePath(String filePath) {
        for (int i = 0; i < getItemCount(); i++) {
            SoundPlayData soundPlayData = mListData.get(i).playData;
            AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
            if (agentInfoVo != null) {
                String userCode = agentInfoVo.usercode;
                if (filePath != null &&
                        soundPlayData != null &&
                        TextUtils.equals(new File(filePath).getName(),
                                VoiceCacheManager.calFileName(soundPlayData.url, userCode, null))) {
                    return new Pair<>(i, soundPlayData);
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mListData);
    }

    /**
     * The item's dataType is passed through unchanged as the view type.
     */
    public int getItemViewType(int position) {
        return mListData.get(position).dataType;
    }

    /**
     * Each pair becomes one inflated sub row appended to the container, with a full-width colon
     * added after the title.
     */
    private void addSubItem(ViewGroup ll, String title, String value) {
        View itemView = mLayoutInflater.inflate(R.layout.cu_public_clue_demand_sub_item, null);
        TextView key = (TextView) itemView.findViewById(R.id.demand_key);
        key.setText(title + "：");
        TextView keyValue = (TextView) itemView.findViewById(R.id.demand_value);
        keyValue.setText(value);

        ll.addView(itemView);
    }

    /**
     * Searches every row.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFile(String fileUrl) {
        return findPlayDataByFile(fileUrl, 0, getItemCount());
    }

    /**
     * The range is half-open and clamped: start above end returns null, a negative start becomes 0
     * and end is cut to the item count, e.g. start -2, end 50 with 10 items scans rows 0 to 9. A
     * row matches only when its playData.filePath equals fileUrl exactly; rows with no file path
     * are skipped.
     */
    public Pair<Integer, SoundPlayData> findPlayDataByFile(String fileUrl, int start, int end) {
        if (start > end) {
            return null;
        }
        if (start < 0) {
            start = 0;
        }
        if (end > getItemCount()) {
            end = getItemCount();
        }
        for (int i = start; i < end; i++) {
            ClueRemarkListVo data = mListData.get(i);
            if (data.playData != null && !TextUtils.isEmpty(data.playData.filePath)) {
                if (data.playData.filePath.equals(fileUrl)) {
                    return new Pair<>(i, data.playData);
                }
            }
        }
        return null;
    }

    /**
     * Holds the time tag, time text, connecting line and the container that receives one sub row
     * per key/value pair.
     */
    class DemandItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvTimeTag;
        TextView mTvTime;
        View mTimeLine;
        LinearLayout mLlDemandDetail;

        public DemandItemViewHolder(View itemView) {
            super(itemView);
            mIvTimeTag = (ImageView) itemView.findViewById(R.id.clue_demand_time_tag);
            mTimeLine = itemView.findViewById(R.id.clue_demand_time_line);
            mLlDemandDetail = (LinearLayout) itemView.findViewById(R.id.clue_demand_container);
            mTvTime = (TextView) itemView.findViewById(R.id.clue_demand_detail_time);
        }
    }

    /**
     * Holds the timeline views plus the remark text and the voice player, either of which is
     * hidden when its data is empty.
     */
    class RemarkItemViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvTimeTag;
        SoundPlayerView mSoundPlayer;
        TextView mTvRemark;
        TextView mTvTime;
        View mTimeLine;

        public RemarkItemViewHolder(View itemView) {
            super(itemView);
            mIvTimeTag = (ImageView) itemView.findViewById(R.id.clue_remark_time_tag);
            mTimeLine = itemView.findViewById(R.id.clue_remark_time_line);
            mTvRemark = (TextView) itemView.findViewById(R.id.clue_remark_detail_text);
            mSoundPlayer = (SoundPlayerView) itemView.findViewById(R.id.clue_remark_detail_voice);
            mTvTime = (TextView) itemView.findViewById(R.id.clue_remark_detail_time);
        }
    }
}
