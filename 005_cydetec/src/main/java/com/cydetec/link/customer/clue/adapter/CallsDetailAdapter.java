/*
 * Shows a list of call records: each row gets date, an unconnected label, source, an optional
 * house card and, when the call has a recording, a sound player section. Playback and download
 * callbacks both locate the affected item by matching its SoundPlayData, update that data in
 * place, then refresh only that row's player if the row is on screen. bindMediaPlayer must install
 * the shared play listener on the MediaPlayerManager singleton before playback callbacks reach
 * this adapter. release drops the list view and frees the shared player only when this adapter's
 * listener is still the installed one.
 */
package com.cydetec.link.customer.clue.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.VoiceCacheManager;
import com.cydetec.alliance.common.soundplay.onPlayListener;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.CallInfoVo;
import com.cydetec.link.customer.clue.presenter.CallSoundViewHolder;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.common.utils.SoundPermissionHelper;

import java.io.File;

public class CallsDetailAdapter extends ResourceListAdapter<CallInfoVo>
        implements VoiceCacheManager.OnFileDownloadListener {

    /**
     * Used to turn an adapter index into a visible child view; release sets it to null, after
     * which OnDownloaded returns early.
     */
    private ListView mListView;
    private Context mContext;

    private onPlayListener mOnPlayListener;

    /**
     * Starts true and is read only when an ItemHolder is built, so setListenPermission affects
     * only holders created after the call.
     */
    private boolean mListenPermission;

    public CallsDetailAdapter(Context context, ListView listView) {
        super(context, R.layout.cu_calls_detail_item);
        mListView = listView;
        mContext = context;
        mListenPermission = true;
        // Callbacks carry only a file path, so the item is found by its local file; the state is
        // written into the item's SoundPlayData so a later rebind shows the same progress.
        mOnPlayListener = new onPlayListener() {

            @Override
            public void onPlay(String filePath, int soundState, int position, int duration) {
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                Pair<Integer, SoundPlayData> pair = findPlayDataByFile(filePath);
                if (pair != null) {
                    pair.second.duration = duration;
                    pair.second.currentPosition = position;
                    pair.second.soundState = soundState;
                    // Child index is adapter position minus first visible list position plus
                    // header count, e.g. item 7, first visible 5, one header gives child 3.
                    updateView(mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount()), pair.first);
                }
            }

            @Override
            public void onError(String filePath, int what, int extra) {
                ToastUtilWrapper.toast(R.string.play_error_please_retry);
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                Pair<Integer, SoundPlayData> pair = findPlayDataByFile(filePath);
                if (pair != null) {
                    // On error the item is reset to stopped at position 0, with the duration
                    // re-read from the file rather than kept from the failed playback.
                    pair.second.duration = MediaPlayerManager.getMediaDuration(pair.second.filePath);
                    pair.second.currentPosition = 0;
                    pair.second.soundState = SoundPlayData.STATE_STOP;
                    updateView(mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount()), pair.first);
                }
            }
        };
    }


    @Override
    public void OnDownloaded(String url, String path) {
        // The constructor's context must be an Activity for this cast; callbacks arriving after
        // the Activity is finishing are dropped.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mListView == null) {
            return;
        }
        // A null path matches no file name, so a failed download with no path is matched by its
        // URL instead.
        Pair<Integer, SoundPlayData> pair = TextUtils.isEmpty(path) ? findPlayDataByUrl(url) : findPlayDataByFilePath(path);
        if (pair == null) {
            return;
        }
        // An empty path marks a failed download, so the item is told of the failure by URL instead
        // of being given a file.
        if (!TextUtils.isEmpty(path)) {
            pair.second.downloadFileFinish(path);
        } else {
            pair.second.downloadFileFailed(url);
        }
        updateView(mListView.getChildAt(pair.first - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount()), pair.first);
    }

    @Override
    public void bindView(View view, int position, CallInfoVo item) {
        ItemHolder holder;
        // A holder is built only when the row view has no tag; the tag is set only when agent info
        // exists, so without it a fresh holder is built on every bind.
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
            if (agentInfoVo != null) {
                holder.mCallHolder.mPlayerView.setUserCode(agentInfoVo.usercode);
                holder.mCallHolder.mPlayerView.setDownloadListener(this);
                view.setTag(holder);
            }
        } else {
            holder = (ItemHolder) view.getTag();
        }

        loadCommonLayout(holder, item);
        loadHouseCard(holder, item);
        loadVoiceLayout(holder, item);
    }

    private void loadCommonLayout(ItemHolder holder, CallInfoVo item) {
        holder.mDate.setText(item.startTime);

        // Only the blocked status shows the label; every other status hides it so recycled rows
        // don't keep a stale label.
        if (item.connectStatus == CallInfoVo.CONNECT_STATUS_BLOCK) {
            holder.mStatus.setVisibility(View.VISIBLE);
            holder.mStatus.setText("未接通");
        } else {
            holder.mStatus.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.source)) {
            holder.mSource.setVisibility(View.GONE);
        } else {
            holder.mSource.setVisibility(View.VISIBLE);
            holder.mSource.setText(item.source);
        }
    }


    private void loadVoiceLayout(ItemHolder holder, CallInfoVo item) {
        // With no voice URL the whole player section is hidden; for a recording that is not the
        // agent's own, only the self-layout text is filled and no player data is bound.
        if (!TextUtils.isEmpty(item.voiceUrl)) {
            holder.mSpLayout.setVisibility(View.VISIBLE);
            holder.mCallHolder.loadSelfLayout(item.isSelfVoice,item.lastBrokerName,item.voiceCallTimeStr);

            if(item.isSelfVoice){
                // playData is created once per item and kept on the item, so playback state
                // survives scrolling; if the cached file already exists it is marked downloaded at
                // once and nothing is fetched again.
                if (item.playData == null) {
                    item.playData = new SoundPlayData(item.voiceUrl);
                    AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
                    if (agentInfoVo != null) {
                        String path = VoiceCacheManager.getFile(item.voiceUrl, agentInfoVo.usercode, item.id);
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            item.playData.downloadFileFinish(path);
                        }
                    }
                }
                holder.mCallHolder.mPlayerView.updateData(item.playData,item.id);
                // The item's own permission overrides the adapter-wide value applied when the
                // holder was built.
                SoundPermissionHelper.setPermissionControl(holder.mCallHolder.mPlayerView,item.listenPermission);
            }
        } else {
            holder.mSpLayout.setVisibility(View.GONE);
        }
    }

    private void loadHouseCard(ItemHolder holder, CallInfoVo callInfoVo) {
        holder.mHouseCardLayout.setVisibility(callInfoVo.hasHouseCard() ? View.VISIBLE : View.GONE);
        if (callInfoVo.hasHouseCard()) {
            HouseCardHelper.showHouseCardAndCanClick(holder.mHouseCard, callInfoVo.houseData);
        }
    }

    private Pair<Integer, SoundPlayData> findPlayDataByFile(String filePath) {
        return findPlayDataByFile(filePath, 0, getCount());
    }

    /**
     * Scans the half-open range from start to end, clamped to the item count; start greater than
     * end yields null, e.g. start -2 and end 100 with 10 items scans 0 to 9.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFile(String filePath, int start, int end) {
        if (start > end) {
            return null;
        }
        if (start < 0) {
            start = 0;
        }
        if (end > getCount()) {
            end = getCount();
        }
        for (int i = start; i < end; i++) {
            CallInfoVo item = getItem(i);
            SoundPlayData playData = item.playData;
            // The first item whose downloaded file path equals the given path wins; items with no
            // local file never match.
            if (playData != null && !TextUtils.isEmpty(playData.filePath) && playData.filePath.equals(filePath)) {
                return new Pair<>(i, playData);
            }
        }
        return null;
    }

    /**
     * Matches by rebuilding the expected cache file name from each item's URL, user code and id
     * and comparing it with the path's last segment, which works before playData.filePath is set,
     * as it is when a download has just finished.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByFilePath(String filePath) {
        for (int i = 0; i < getCount(); i++) {
            CallInfoVo item = getItem(i);
            SoundPlayData playData = item.playData;
            if (playData == null) {
                continue;
            }
            AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
            if (filePath != null && agentInfoVo != null
                    && TextUtils.equals(new File(filePath).getName(), VoiceCacheManager.calFileName(playData.url, agentInfoVo.usercode, item.id))) {
                return new Pair<>(i, playData);
            }

        }
        return null;
    }

    /**
     * Used for failed downloads, where only the URL is known; the first item with that URL is
     * returned.
     */
    private Pair<Integer, SoundPlayData> findPlayDataByUrl(String url) {
        for (int i = 0; i < getCount(); i++) {
            SoundPlayData playData = getItem(i).playData;
            if (playData != null && !TextUtils.isEmpty(url) && url.equals(playData.url)) {
                return new Pair<>(i, playData);
            }
        }
        return null;
    }

    private void updateView(View view, int position) {
        // getChildAt gives null when the computed child index is out of range, as for a row
        // scrolled off screen.
        if (view == null) {
            return;
        }
        // Only the player part of the row is refreshed, and only for a position inside the visible
        // range.
        if (mListView.getFirstVisiblePosition() <= position && position <= mListView.getLastVisiblePosition()) {
            ItemHolder holder = (ItemHolder) view.getTag();
            SoundPlayData playData = getItem(position).playData;
            holder.mCallHolder.mPlayerView.updateData(playData,getItem(position).id);
        }
    }

    public void release() {
        mListView = null;
        // The shared player is released only if no other screen has since installed its own
        // listener, so another screen's playback isn't stopped.
        if (mOnPlayListener == MediaPlayerManager.getInstance().getOnPlayListener()) {
            MediaPlayerManager.release(MediaPlayerManager.getInstance());
        }
    }

    public void bindMediaPlayer() {
        // Replaces whatever listener the singleton held, so the latest adapter to call this
        // receives all playback callbacks.
        MediaPlayerManager.getInstance().setOnPlayListener(mOnPlayListener);
    }

    public void setListenPermission(boolean listenPermission) {
        mListenPermission = listenPermission;
    }

    /**
     * Inner, not static, so it can read the adapter's mListenPermission when built.
     */
    public class ItemHolder {
        TextView mDate;         //日期
        TextView mStatus;       //未接通
        TextView mSource;       //来源
        LinearLayout mHouseCard;  //房源卡片
        LinearLayout mHouseCardLayout;
        LinearLayout mSpLayout;

        CallSoundViewHolder mCallHolder;

        public ItemHolder(View view) {
            mDate = view.findViewById(R.id.cu_tv_call_detail_item_date);
            mStatus = view.findViewById(R.id.cu_tv_call_detail_item_status);
            mSource = view.findViewById(R.id.cu_tv_call_detail_item_source);
            mHouseCard = view.findViewById(R.id.cu_tv_call_detail_item_hs);
            mHouseCardLayout = view.findViewById(R.id.ll_customer_housecard);
            mSpLayout = view.findViewById(R.id.ll_sp);

            mCallHolder = new CallSoundViewHolder(mSpLayout);

            SoundPermissionHelper.setPermissionControl(mCallHolder.mPlayerView,mListenPermission);
        }
    }
}
