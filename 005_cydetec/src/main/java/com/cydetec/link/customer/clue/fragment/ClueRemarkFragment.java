/*
 * Shows one list of clue detail entries, either all entries or only the demand or remark ones, and
 * manages media playback in the adapter that shows them. initData reads the full list and a type
 * from the fragment arguments, splits the list by each entry's dataType, and builds one
 * PublicClueDetailAdapter for the chosen type. The fragment registers with
 * PublicClueDetailActivity as its update listener, so the activity can call updateMediaStatus to
 * bind the media player in one adapter and release the others. onPause stops playback, while
 * onDestroyView and clearAll release adapters and drop list references.
 */
package com.cydetec.link.customer.clue.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.activity.PublicClueDetailActivity;
import com.cydetec.link.customer.clue.adapter.PublicClueDetailAdapter;
import com.cydetec.link.customer.clue.model.ClueRemarkListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the adapter picked by mType is ever created in an instance, so at most one of the three
 * adapter fields is non-null at a time.
 */
public class ClueRemarkFragment extends BaseFragment implements PublicClueDetailActivity.UpdateFragmentListener {
    private RecyclerView mRecyclerView;
    private PublicClueDetailAdapter mClueListAdapter;
    private PublicClueDetailAdapter mDemandListAdapter;
    private PublicClueDetailAdapter mRemarkListAdapter;
    private LinearLayoutManager mLLManager;
    private List<ClueRemarkListVo> mClueDetailList;
    private List<ClueRemarkListVo> mRemarkList;
    private List<ClueRemarkListVo> mDemandList;
    /**
     * Type read from the "type" argument; it picks the adapter in initData and decides which
     * adapter onDestroyView releases.
     */
    private int mType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain public_clue_recyclerview, because initData sets the layout
        // manager and adapter on it straight away.
        View view = inflater.inflate(R.layout.cu_fragment_clue_remark, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.public_clue_recyclerview);
        initData();
        return view;
    }

    /**
     * Needs arguments with "data" (a serializable ArrayList of ClueRemarkListVo) and "type"; there
     * is no null check on getArguments, so a fragment created without arguments fails here.
     */
    private void initData() {
        mClueDetailList = new ArrayList<>();
        mRemarkList = new ArrayList<>();
        mDemandList = new ArrayList<>();
        mClueDetailList = (ArrayList<ClueRemarkListVo>) getArguments().getSerializable("data");
        mLLManager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the RecyclerView size itself to its content when it sits inside a
        // parent that measures it with wrap_content.
        mLLManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLLManager);
        // Entries whose dataType matches neither the demand nor the remark constant go into
        // neither sublist, but they stay in the full list used by PUBLIC_CLUE_ALL; the split is
        // skipped when the list is empty.
        if (!CollectionUtil.isEmpty(mClueDetailList)) {
            for (ClueRemarkListVo vo : mClueDetailList) {
                if (vo.dataType == PublicClueDetailAdapter.PUBLIC_CLUE_DEMAND) {
                    mDemandList.add(vo);
                } else if (vo.dataType == PublicClueDetailAdapter.PUBLIC_CLUE_REMARK) {
                    mRemarkList.add(vo);
                }
            }
        }

        mType = getArguments().getInt("type");
        switch (mType) {
            case PublicClueDetailAdapter.PUBLIC_CLUE_ALL:
                mClueListAdapter = new PublicClueDetailAdapter(getActivity(), mClueDetailList,mLLManager);
                // Only the full-list adapter binds the media player at creation; the demand and
                // remark adapters bind theirs later through updateMediaStatus.
                mClueListAdapter.bindMediaPlayer();
                mRecyclerView.setAdapter(mClueListAdapter);
                break;
            case PublicClueDetailAdapter.PUBLIC_CLUE_DEMAND:
                mDemandListAdapter = new PublicClueDetailAdapter(getActivity(), mDemandList,mLLManager);
                mRecyclerView.setAdapter(mDemandListAdapter);
                break;
            case PublicClueDetailAdapter.PUBLIC_CLUE_REMARK:
                mRemarkListAdapter = new PublicClueDetailAdapter(getActivity(), mRemarkList,mLLManager);
                mRecyclerView.setAdapter(mRemarkListAdapter);
                break;
            // An unknown type leaves the RecyclerView without an adapter and all three adapter
            // fields null.
            default:
                break;
        }
        // Registering only works when the host is a PublicClueDetailActivity; under any other host
        // updateMediaStatus is never called through this path.
        if (getActivity() instanceof PublicClueDetailActivity) {
            ((PublicClueDetailActivity) getActivity()).setUpdateFragmentLisener(this);
        }
    }

    @Override
    public void updateMediaStatus(int type) {
        // Case 0 works on the full-list adapter, 1 on the demand adapter and 2 on the remark
        // adapter; if the adapter for the requested case was never created, the method returns
        // early and releases nothing.
        switch (type) {
            case 0:
                if (mClueListAdapter == null) {
                    return;
                }
                mClueListAdapter.bindMediaPlayer();
                if (mDemandListAdapter != null) {
                    mDemandListAdapter.release();
                }
                if (mRemarkListAdapter != null) {
                    mRemarkListAdapter.release();
                }
                break;
            case 1:
                if (mDemandListAdapter == null) {
                    return;
                }
                mDemandListAdapter.bindMediaPlayer();
                if (mClueListAdapter != null) {
                    mClueListAdapter.release();
                }
                if (mRemarkListAdapter != null) {
                    mRemarkListAdapter.release();
                }
                break;
            case 2:
                if (mRemarkListAdapter == null) {
                    return;
                }
                mRemarkListAdapter.bindMediaPlayer();
                if (mClueListAdapter != null) {
                    mClueListAdapter.release();
                }
                if (mDemandListAdapter != null) {
                    mDemandListAdapter.release();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Stops whatever view is playing in any adapter that exists, so playback does not go on
        // while the fragment is paused.
        super.onPause();
        if (mClueListAdapter != null) {
            mClueListAdapter.stopCurPlayView();
        }
        if (mDemandListAdapter != null) {
            mDemandListAdapter.stopCurPlayView();
        }
        if (mRemarkListAdapter != null) {
            mRemarkListAdapter.stopCurPlayView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the literals 0, 1 and 2 to pick the adapter to release; it is then set to null
        // together with its list, so a later clearAll skips it.
        switch (mType) {
            case 0:
                if (mClueListAdapter != null) {
                    mClueListAdapter.release();
                    mClueListAdapter = null;
                    mClueDetailList = null;
                }
                break;
            case 1:
                if (mDemandListAdapter != null) {
                    mDemandListAdapter.release();
                    mDemandListAdapter = null;
                    mDemandList = null;
                }
                break;
            case 2:
                if (mRemarkListAdapter != null) {
                    mRemarkListAdapter.release();
                    mRemarkListAdapter = null;
                    mRemarkList = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releases every adapter that still exists and nulls it with its list; the null checks make
     * repeated calls do nothing.
     */
    public void clearAll() {
        if (mClueListAdapter != null) {
            mClueListAdapter.release();
            mClueListAdapter = null;
            mClueDetailList = null;
        }
        if (mDemandListAdapter != null) {
            mDemandListAdapter.release();
            mDemandListAdapter = null;
            mDemandList = null;
        }
        if (mRemarkListAdapter != null) {
            mRemarkListAdapter.release();
            mRemarkListAdapter = null;
            mRemarkList = null;
        }
    }
}
