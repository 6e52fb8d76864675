/*
 * The presenter loads the data and answers through handleTopFiveFunctions, handleSelectedFunctions
 * and handleAllFunctions. mSelected is the one list the selected grid shows. The isSelected flags
 * on mAll mirror it: the adapter listeners add or remove in mSelected and set or clear flags in
 * mAll. handleAllFunctions marks only from what mSelected holds at that moment, so the selected
 * list must arrive first for the marks to show. The edit button enters edit mode; the next press
 * sends the codes, and edit mode ends only when the save completes.
 */
package com.cydetec.link.platform.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.adapter.AllTreasureBoxAdapter;
import com.cydetec.link.platform.main.adapter.SelectedTreasureBoxAdapter;
import com.cydetec.link.platform.main.adapter.SmallTreasureBoxAdapter;
import com.cydetec.link.platform.main.itf.NewTreasureBoxContract;

import java.util.ArrayList;
import java.util.List;

/**
 * All functions (platform/allChannels): the fixed first row, the agent's own choice and every
 * function by group. In edit mode functions are added to or removed from the choice (at most
 * MAX_SELECTED); saving sends the chosen codes, comma separated.
 */
public class NewTreasureBoxActivity extends PluginBaseActivity implements NewTreasureBoxContract.View, View.OnClickListener {
    /**
     * A cap of 10 means the eleventh add gets a toast and is refused.
     */
    public static final int MAX_SELECTED = 10;

    private NewTreasureBoxContract.Presenter mPresenter;
    private ProgressLayout mProgressLayout;
    private TextView mEditButton;
    private SmallTreasureBoxAdapter mTopFiveAdapter;
    private SelectedTreasureBoxAdapter mSelectedAdapter;
    private AllTreasureBoxAdapter mAllAdapter;
    /**
     * Final, because the selected adapter is given this very list; it is refilled in place, never
     * replaced.
     */
    private final List<ConfigItemVo> mSelected = new ArrayList<>();
    /**
     * Replaced wholesale by each handleAllFunctions call, and read by the removal listener to
     * clear flags.
     */
    private List<ConfigItemVo> mAll = new ArrayList<>();
    private boolean mIsEditing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_activity_new_treasure_box);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mEditButton = (TextView) findViewById(R.id.tv_treasure_box_edit);
        mEditButton.setOnClickListener(this);

        mTopFiveAdapter = new SmallTreasureBoxAdapter(this);
        ((GridView) findViewById(R.id.gv_top_five)).setAdapter(mTopFiveAdapter);

        mSelectedAdapter = new SelectedTreasureBoxAdapter(this);
        // The adapter shows mSelected itself, so each change here is followed by
        // notifyDataSetChanged.
        mSelectedAdapter.setData(mSelected);
        mSelectedAdapter.setOnItemRemovedListener(new SelectedTreasureBoxAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(ConfigItemVo bean, int removedPosition) {
                // A removal from the chosen grid clears the flag on the item and on every
                // non-title entry of mAll with the same code, so the all grid shows it as free
                // again.
                bean.isSelected = false;
                for (ConfigItemVo vo : mAll) {
                    if (!vo.isTitle && vo.code != null && vo.code.equals(bean.code)) {
                        vo.isSelected = false;
                    }
                }
                mAllAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView selected = (RecyclerView) findViewById(R.id.rv_selected);
        selected.setLayoutManager(new GridLayoutManager(this, 5));
        selected.setAdapter(mSelectedAdapter);

        mAllAdapter = new AllTreasureBoxAdapter(this);
        mAllAdapter.setOnItemChangedListener(new AllTreasureBoxAdapter.OnItemChangedListener() {
            @Override
            public boolean onItemAdded(ConfigItemVo item) {
                // Returning false tells the adapter the add was refused.
                if (mSelected.size() >= MAX_SELECTED) {
                    ToastUtilWrapper.toast(getString(R.string.pl_treasure_box_full, MAX_SELECTED));
                    return false;
                }
                mSelected.add(item);
                mSelectedAdapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public void onItemRemoved(ConfigItemVo item) {
                // Unselecting in the all grid removes every matching entry from the chosen list.
                removeSelected(item);
            }
        });
        mAllAdapter.setOnItemNewClickListener(new AllTreasureBoxAdapter.OnItemNewClickListener() {
            @Override
            public void onNewClick(ConfigItemVo item) {
                // Taps on new items go to the presenter.
                mPresenter.onNewClick(item);
            }
        });
        RecyclerView all = (RecyclerView) findViewById(R.id.rv_all);
        final GridLayoutManager manager = new GridLayoutManager(this, 5);
        // A group title takes the whole row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows span all 5 columns and functions take 1, matching the grid's span
                // count.
                return mAllAdapter.getItemViewType(position) == AllTreasureBoxAdapter.VIEW_TYPE_TITLE ? 5 : 1;
            }
        });
        all.setLayoutManager(manager);
        all.setAdapter(mAllAdapter);

        // The presenter is made after every adapter exists, because its callbacks write to them.
        mPresenter = new NewTreasureBoxPresenter(this, this);
        mPresenter.loadData();
    }

    private void removeSelected(ConfigItemVo item) {
        // The loop runs backwards so removals do not skip entries. It matches the same object or
        // the same code, and drops duplicates too. An item whose code is null matches only itself.
        for (int i = mSelected.size() - 1; i >= 0; i--) {
            ConfigItemVo vo = mSelected.get(i);
            if (vo == item || (vo.code != null && vo.code.equals(item.code))) {
                mSelected.remove(i);
            }
        }
        mSelectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the edit/save button is handled.
        if (v.getId() != R.id.tv_treasure_box_edit) {
            return;
        }
        if (mIsEditing) {
            // In edit mode a press saves. The chosen items A, B, C become "A,B,C", and an empty
            // choice sends "". If the save fails, edit mode stays on.
            StringBuilder codes = new StringBuilder();
            for (ConfigItemVo vo : mSelected) {
                if (codes.length() > 0) {
                    codes.append(',');
                }
                codes.append(vo.code);
            }
            mPresenter.saveChanges(codes.toString());
        } else {
            setEditing(true);
        }
    }

    private void setEditing(boolean editing) {
        mIsEditing = editing;
        // The button reads "save" while editing and "edit" otherwise, and the all grid switches
        // mode to match.
        mEditButton.setText(editing ? R.string.pl_treasure_box_save : R.string.pl_treasure_box_edit);
        mAllAdapter.setIsEditing(editing);
    }

    @Override
    public void showLoading() {
        mProgressLayout.showLoading();
    }

    @Override
    public void showLoading(boolean transparent) {
        mProgressLayout.showLoading(transparent);
    }

    @Override
    public void showContent() {
        mProgressLayout.showContent();
    }

    @Override
    public void showFailed() {
        mProgressLayout.showFailed();
    }

    @Override
    public void handleTopFiveFunctions(List<ConfigItemVo> topFive) {
        mTopFiveAdapter.setDatas(topFive);
    }

    @Override
    public void handleSelectedFunctions(List<ConfigItemVo> selected) {
        // Cleared and refilled in place so the adapter keeps the same list.
        mSelected.clear();
        mSelected.addAll(selected);
        mSelectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleAllFunctions(List<ConfigItemVo> all) {
        // The adapter marks what is chosen by isSelected.
        for (ConfigItemVo vo : all) {
            // This only ever sets flags, never clears them, and title rows are skipped. The check
            // is a plain nested loop, each function against each chosen item.
            for (ConfigItemVo chosen : mSelected) {
                if (!vo.isTitle && vo.code != null && vo.code.equals(chosen.code)) {
                    vo.isSelected = true;
                }
            }
        }
        mAll = all;
        mAllAdapter.setData(all);
    }

    @Override
    public void onSaveComplete() {
        // Edit mode ends only here, after the presenter reports the save done.
        setEditing(false);
        ToastUtilWrapper.toast(R.string.pl_treasure_box_saved);
    }

    @Override
    protected void onDestroy() {
        // The pending request is cancelled before teardown.
        mPresenter.cancelCall();
        super.onDestroy();
    }
}
