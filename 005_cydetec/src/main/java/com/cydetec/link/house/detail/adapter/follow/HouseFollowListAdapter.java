/*
 * Binds follow-up rows and keeps their voice play state in step with the shared
 * MediaPlayerManager. bindView creates a SoundPlayData for each record with a voice url the first
 * time it is bound and hands it to the row's player view. After bindMediaPlayer, the player's
 * callbacks look up that data by file path, update it and redraw the list. release detaches the
 * listener only if it still belongs to this adapter. So bindMediaPlayer must be called before
 * playback for updates to reach the rows, and release when the list goes away.
 */
package com.cydetec.link.house.detail.adapter.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.alliance.common.soundplay.onPlayListener;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseFollowInfoVo;

/**
 * Rows of follow-up records: who, when, the text and the voice record. Type 1 is the short list on
 * the house detail (no actions); type 2 the full list, whose rows offer top/supplement/public-voice
 * actions. The adapter listens to the shared player while bound and keeps each record's play state.
 */
public class HouseFollowListAdapter extends ResourceListAdapter<HouseFollowInfoVo> {
    /**
     * Picked at construction; with this type every action view stays hidden.
     */
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_LIST = 2;

    public interface OnItemClickListener {
        void onItemClick(View view, HouseFollowInfoVo item, int position);
    }

    private final int mType;
    private final OnItemClickListener mListener;
    /**
     * Only stored and returned; nothing in the adapter reads it.
     */
    private ListView mListView;

    private final onPlayListener mPlayListener = new onPlayListener() {
        @Override
        public void onPlay(String filePath, int soundState, int position, int duration) {
            SoundPlayData data = findPlayData(filePath);
            if (data != null) {
                data.soundState = soundState;
                data.currentPosition = position;
                // A duration of zero or less keeps the known length, which is first seeded from
                // the server's voiceInfo.duration.
                if (duration > 0) {
                    data.duration = duration;
                }
                // The whole list is redrawn so the matching row's player view shows the new state
                // and position.
                notifyDataSetChanged();
            }
        }

        @Override
        public void onError(String filePath, int what, int extra) {
            SoundPlayData data = findPlayData(filePath);
            if (data != null) {
                // An error shows the record as stopped. Paths not found in this list are ignored.
                data.soundState = SoundPlayData.STATE_STOP;
                notifyDataSetChanged();
            }
        }
    };

    public HouseFollowListAdapter(Context context, int type, OnItemClickListener listener) {
        super(context, R.layout.house_follow_info_list_item);
        mType = type;
        mListener = listener;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public ListView getListView() {
        return mListView;
    }

    /** Makes this list the shared player's listener (again). */
    public void bindMediaPlayer() {
        // The manager holds one listener, so another list calling this takes play updates away
        // from this one.
        MediaPlayerManager.getInstance().setOnPlayListener(mPlayListener);
    }

    /** Stops listening and stops a record of this list that is playing. */
    public void release() {
        MediaPlayerManager player = MediaPlayerManager.getInstance();
        // The identity check keeps release from removing the listener of a list that bound later.
        if (player.getOnPlayListener() == mPlayListener) {
            player.setOnPlayListener(null);
            // Stops playback only when the current file belongs to one of this list's records.
            if (findPlayData(player.getFilePath()) != null) {
                player.stop();
            }
        }
    }

    /**
     * Scans the rows in order and returns the first record whose playData.filePath equals the
     * path. Records never bound have no playData and are skipped, and an empty path matches
     * nothing.
     */
    SoundPlayData findPlayData(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        for (int i = 0; i < getCount(); i++) {
            HouseFollowInfoVo vo = getItem(i);
            if (vo != null && vo.voiceInfo != null && vo.voiceInfo.playData != null
                    && TextUtils.equals(filePath, vo.voiceInfo.playData.filePath)) {
                return vo.voiceInfo.playData;
            }
        }
        return null;
    }

    @Override
    public void bindView(View view, final int position, final HouseFollowInfoVo item) {
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        // Example: name "Li" and org "A店" show "Li A店"; an empty org shows the name alone.
        name.setText(TextUtils.isEmpty(item.orgName) ? item.name : item.name + " " + item.orgName);
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.time);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        content.setText(item.content);
        content.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_top).setVisibility(item.isTop ? View.VISIBLE : View.GONE);

        SoundPlayerView player = (SoundPlayerView) view.findViewById(R.id.sound_player);
        if (item.voiceInfo != null && !TextUtils.isEmpty(item.voiceInfo.url)) {
            // The data is created once and kept on the item, so play state survives scrolling and
            // rebinding. The field is transient, so it is not carried through serialization.
            if (item.voiceInfo.playData == null) {
                item.voiceInfo.playData = new SoundPlayData(item.voiceInfo.url);
                item.voiceInfo.playData.duration = item.voiceInfo.duration;
            }
            player.setVisibility(View.VISIBLE);
            player.setListenPermission(item.listenPermission);
            AgentInfoVo agent = CommonMethodRouterUtil.getAgentInfo();
            // With no logged-in agent the player gets a null user code.
            player.setUserCode(agent == null ? null : agent.usercode);
            player.updateData(item.voiceInfo.playData, item.id);
        } else {
            player.setVisibility(View.GONE);
        }

        View supplement = view.findViewById(R.id.tv_supplement);
        View openSound = view.findViewById(R.id.tv_open_sound);
        View closeSound = view.findViewById(R.id.tv_close_sound);
        // In the detail list every action is hidden. In the full list each action also needs its
        // permission, and the two voice actions also need a voice url.
        boolean isFullList = mType == TYPE_LIST;
        boolean hasVoice = item.voiceInfo != null && !TextUtils.isEmpty(item.voiceInfo.url);
        supplement.setVisibility(isFullList && item.supplementPermission ? View.VISIBLE : View.GONE);
        // Only one of open and close shows, chosen by isPublicVoice: a public voice offers close,
        // a private one offers open.
        openSound.setVisibility(isFullList && hasVoice && item.voicePublicPermission && !item.isPublicVoice ? View.VISIBLE : View.GONE);
        closeSound.setVisibility(isFullList && hasVoice && item.voicePublicPermission && item.isPublicVoice ? View.VISIBLE : View.GONE);

        // One listener serves the name and all three actions, so the receiver tells them apart by
        // the id of the view it gets.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, item, position);
                }
            }
        };
        name.setOnClickListener(click);
        supplement.setOnClickListener(click);
        openSound.setOnClickListener(click);
        closeSound.setOnClickListener(click);
    }
}
