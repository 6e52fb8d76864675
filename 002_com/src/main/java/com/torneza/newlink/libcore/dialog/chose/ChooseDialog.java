/*
 * Shows a list of ChooseDialogInfo items in a full-width dialog pinned to the bottom of the
 * screen, in either single-select or multi-select mode. Callers set it up through the chained
 * setters and then call show(), which builds the views on first use, applies the height cap and
 * title bar, hands mInfos to ChooseDialogAdapter and scrolls to the first selected item. In single
 * mode a row click records mSingleIndex, updates the bound TextView, notifies
 * OnSingleItemClickListener and dismisses. In multi mode clicks toggle rows, and only the confirm
 * or cancel button closes the dialog and reports to OnMultiClickListener. Selection flags are
 * written into the caller's own ChooseDialogInfo objects, so the list passed to setData changes in
 * place.
 */
package com.torneza.newlink.libcore.dialog.chose;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.cydetec.common.utils.base.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏 底部弹出的 选择 对话框
 * 对话框可以手动设置消失
 */
public class ChooseDialog extends Dialog
        implements
        AdapterView.OnItemClickListener,
        View.OnClickListener {


    /**
     * Receives the outcome of a multi-select session; onClick calls it after dismissing, with
     * getSelectInfos() as the list.
     */
    public interface OnMultiClickListener {
        /**
         * 确定或取消时的回调
         *
         * @param dialog
         * @param view
         * @param datas  List
         * @param isOk   是否是确定操作  true  点击确定/false  点击取消
         */
        void clickChoseBtn(ChooseDialog dialog, View view, List<ChooseDialogInfo> datas, boolean isOk);
    }

    /**
     * Called from onItemClick in single mode after mSingleIndex and the bound TextView are updated
     * and before the dialog is dismissed.
     */
    public interface OnSingleItemClickListener {
        /**
         * 列表点击回调
         *
         * @param dialog
         * @param position   选择的索引
         * @param choseInfo  选择的信息项目
         * @param sameBefore 与上次点击的相同
         */
        void onSingleItemClick(ChooseDialog dialog, int position, ChooseDialogInfo choseInfo, boolean sameBefore);
    }

    protected Context mContext;
    private View mTitleBar;//标题栏
    private TextView mtvDialogTitle;//对话框标题
    private TextView mBtnConfirm, mBtnCancel;//点击确定,点击取消
    private ListView mListView;
    private String mDialogTitle;//对话框标题
    /**
     * Turned on by a non-null listener in the three-argument constructor or by setMulti; it
     * decides the title bar buttons, how row clicks are handled and which getters return data.
     */
    private boolean mIsMultiSelect;//是否多选
    /**
     * Holds the caller's list by reference after setData; selection and highlight flags are
     * written straight into its items.
     */
    private List<ChooseDialogInfo> mInfos = new ArrayList<>();
    /**
     * Compared with mInfos.size() in checkHeight; only a list longer than this limit gets a fixed
     * height.
     */
    private int mMaxItemCount = -1;//限制最多显示的项数,-1为不限制,默认不限制
    /**
     * Used only in multi mode and only when it lies in 0..size-1; any other value makes every row
     * a plain toggle.
     */
    private int noLimitIndex = -1;//不限定  索引
    private TextView mTvBindTextView;//绑定的展示选值的控件
    private ChooseDialogAdapter mAdapter;
    /**
     * Set from the first isSelect item on each show in single mode and by row clicks; -1 means
     * nothing is chosen, which makes getSelectInfo and getSelectContent return null.
     */
    private int mSingleIndex = -1;//选择的索引
    private Object mTag;
    private OnSingleItemClickListener mOnSingleItemClickListener;
    private OnMultiClickListener mOnMultiClickListener;
    /**
     * Read once, when initView builds the adapter, so setItemTextColorId must come before the
     * first show; -1 lets the adapter pick a theme default.
     */
    private int mColorId = -1;

    /**
     * @param context
     * @param title          对话框标题
     * @param clickListener
     */
    public ChooseDialog(Context context, String title, OnMultiClickListener clickListener) {
        // A non-null listener switches to multi mode here, but unlike setMulti this path leaves
        // cancel-on-touch-outside unchanged.
        super(context, R.style.dialog_bottom);
        mContext = context;
        mOnMultiClickListener = clickListener;
        if (mOnMultiClickListener != null) {
            mIsMultiSelect = true;
        }
        mDialogTitle = title;
    }

    public ChooseDialog(Context context) {
        this(context, null, null);
    }

    /**
     * Runs on the first show(); widening the window to MATCH_PARENT with BOTTOM gravity is what
     * makes the dialog span the screen at the bottom.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_dialog_chose);
        this.setCancelable(true);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }
        initView();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.dialog_chose_titlebar);
        mtvDialogTitle = (TextView) mTitleBar.findViewById(R.id.dialog_chose_title);
        mBtnConfirm = (TextView) mTitleBar.findViewById(R.id.dialog_chose_confirm);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel = (TextView) mTitleBar.findViewById(R.id.dialog_chose_cancel);
        mBtnCancel.setOnClickListener(this);
        mtvDialogTitle.setText(mDialogTitle);
        // In single mode the title text is set only here, so a setTitle after the first show
        // changes the bar's visibility but not its text.
        resetTitleBar();
        mListView = (ListView) findViewById(R.id.dialog_chose_list);
        mAdapter = new ChooseDialogAdapter(mContext, mColorId);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * super.show() must come first: it triggers onCreate on the first call, and the views used
     * below exist only after that.
     */
    @Override
    public void show() {
        super.show();
        if (mIsMultiSelect) {
            mtvDialogTitle.setText(mDialogTitle);
            // Multi mode calls updateSelectInfo(false) on every item at each opening; confirm
            // later calls it with true, and cancel calls neither.
            updateSelectInfo(false);
        }
        checkHeight();
        resetTitleBar();
        refresh();
        // With no selected item calFirstSelectIndex returns -1, which is clamped to 0 so the list
        // scrolls to the top; in single mode this call also resets mSingleIndex.
        final int selection = Math.max(calFirstSelectIndex(), 0);
        // Posted so that the selection is applied after the list has laid out the new data.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(selection);
            }
        });
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnSingleItemClickListener(OnSingleItemClickListener listener) {
        mOnSingleItemClickListener = listener;
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnMultiClickListener(OnMultiClickListener listener) {
        mOnMultiClickListener = listener;
    }

    /**
     * 获取 setTag 的对象
     *
     * @return
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * 设置 对象
     *
     * @param obj
     * @return
     */
    public ChooseDialog setTag(Object obj) {
        mTag = obj;
        return this;
    }

    public List<ChooseDialogInfo> getDatas() {
        return mInfos;
    }

    public void setItemTextColorId(int colorId) {
        mColorId = colorId;
    }

    /**
     * 绑定TextView控件
     * 点击后的 选择值设置显示
     *
     * @param textView
     * @return
     */
    public ChooseDialog bindTextView(TextView textView) {
        mTvBindTextView = textView;
        return this;
    }

    /**
     * 不限定选项
     * 仅多选下生效
     * 仅一个
     *
     * @param index 索引位置
     * @return
     */
    public ChooseDialog setNoLimitIndex(int index) {
        noLimitIndex = index;
        return this;
    }

    /**
     * 设置 dialog 的标题
     *
     * @param title
     * @return
     */
    public ChooseDialog setTitle(String title) {
        mDialogTitle = title;
        return this;
    }

    /**
     * 设置是否多选
     *
     * @param isMulti
     * @return
     */
    public ChooseDialog setMulti(boolean isMulti) {
        mIsMultiSelect = isMulti;
        // Multi mode blocks closing by an outside tap, so the session ends through confirm or
        // cancel, and both report to the listener.
        setCanceledOnTouchOutside(!mIsMultiSelect);
        return this;
    }

    /**
     * 不限制最大显示项数
     *
     * @return
     */
    public ChooseDialog setItemCountUnLimit() {
        return setMaxItemCount(-1);
    }

    /**
     * 设置 最大显示项数,默认-1,不限制
     *
     * @param count
     * @return
     */
    public ChooseDialog setMaxItemCount(int count) {
        mMaxItemCount = count;
        return this;
    }

    /**
     * 绑定 数据
     *
     * @param infos
     * @return
     */
    public ChooseDialog setData(List<ChooseDialogInfo> infos) {
        // The list is kept by reference, so later edits to it are picked up on the next show or
        // refresh.
        mInfos = infos;
        return this;
    }

    /**
     * 重置标题栏
     * 是否多选 - 显示"确定","取消"等按钮
     *
     * @return
     */
    private ChooseDialog resetTitleBar() {
        // Multi mode always shows the bar with both buttons; single mode shows the bar without
        // buttons only when a title is set, and hides it otherwise.
        if (mIsMultiSelect) {
            mTitleBar.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mDialogTitle)) {
            mTitleBar.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.GONE);
            mBtnConfirm.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 获取返回的选择的索引
     * 仅当为 single 时 有效
     *
     * @return
     */
    public int getSelectIndex() {
        // Only meaningful in single mode; multi mode never updates it, so it stays at its last
        // single-mode value, -1 by default.
        return mSingleIndex;
    }

    /**
     * 获取多选的索引值集合
     *
     * @return
     */
    public List<Integer> getMultiChoseIndex() {
        // Unlike getSelectInfos this works in either mode, listing every index whose isSelect is
        // true in list order.
        List<Integer> indexs = new ArrayList<>();
        for (int i = 0; i < mInfos.size(); i++) {
            if (mInfos.get(i).isSelect) {
                indexs.add(i);
            }
        }
        return indexs;
    }

    /**
     * 获取选择项
     * 仅返回 single 时 有效
     */
    public ChooseDialogInfo getSelectInfo() {
        // Reads through mAdapter, so it needs the views that the first show builds.
        if (mSingleIndex < 0 || mSingleIndex >= mInfos.size()) {
            return null;
        }
        return mAdapter.getItem(mSingleIndex);
    }

    /**
     * 获取选择的所有项
     *
     * @return
     */
    public List<ChooseDialogInfo> getSelectInfos() {
        List<ChooseDialogInfo> result = new ArrayList<>();
        if (!mIsMultiSelect) {
            //不是多选 返回 空链表
            return result;
        }
        for (int i = 0; i < mInfos.size(); i++) {
            if (mInfos.get(i).isSelect) {
                result.add(mInfos.get(i));
            }
        }
        return result;
    }

    /**
     * 获取选择的文字
     *
     * @return
     */
    public String getSelectContent() {
        // Reads mInfos directly, so unlike getSelectInfo it works before the first show.
        if (mSingleIndex < 0 || mSingleIndex >= mInfos.size()) {
            return null;
        }
        return mInfos.get(mSingleIndex).text;
    }

    /**
     * 获取选择的文字List
     *
     * @return
     */
    public List<String> getSelectContents() {
        List<String> results = new ArrayList<>();
        // Returns an empty list, not null, in single mode or when there is no data.
        if (mInfos == null || !mIsMultiSelect) {
            return results;
        }
        for (int i = 0; i < mInfos.size(); i++) {
            if (mInfos.get(i).isSelect) {
                results.add(mInfos.get(i).text);
            }
        }
        return results;
    }

    /**
     * check height
     */
    private void checkHeight() {
        // Example: with a limit of 5, 8 items and an item height of 48 px, the list gets 240 px;
        // with 5 or fewer items, or no limit, it wraps its content.
        if (mInfos == null) return;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        if (mMaxItemCount == -1 || mInfos.size() <= mMaxItemCount) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = mMaxItemCount * mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_chose_item_height);
        }
    }

    /**
     * cal first select index
     */
    private int calFirstSelectIndex() {
        // Returns the first index with isSelect set, or -1 if none; in single mode it also stores
        // that index in mSingleIndex, so a pre-selected item counts as the current choice.
        int index = -1;
        if (mInfos != null)
            for (int i = 0; i < mInfos.size(); i++)
                if (mInfos.get(i).isSelect) {
                    index = i;
                    break;
                }
        if (!mIsMultiSelect) {
            mSingleIndex = index;
        }
        return index;
    }

    private void refresh() {
        // Hands mInfos to the adapter again; show and onItemClick call it after changing flags, so
        // the rows are drawn from the current state.
        mAdapter.setDatas(mInfos);
    }

    /**
     * set one select
     */
    private void selectOne(int index) {
        // In single mode this makes index the only selected item. In both modes it makes index the
        // only highlighted one, which is how the no-limit row clears the other rows' highlights in
        // multi mode without touching their isSelect.
        for (int i = 0; i < mInfos.size(); i++) {
            ChooseDialogInfo info = mInfos.get(i);
            if (!mIsMultiSelect) {
                info.isSelect = index == i;
            }
            info.isHighlight = index == i;
        }
    }

    /**
     * reset content text
     */
    public void resetContentText() {
        // Does nothing unless bindTextView was called; in single mode the text is null when no
        // item is chosen.
        if (mTvBindTextView == null) {
            return;
        }
        if (mIsMultiSelect) {
            mTvBindTextView.setText(getMultiSelectContent());
        } else {
            mTvBindTextView.setText(getSelectContent());
        }
    }

    /**
     * 获取多选的内容
     *
     * @return
     */
    public String getMultiSelectContent() {
        // Built from getSelectContents, which is empty in single mode.
        return StringUtil.stringListToString(getSelectContents());
    }

    /**
     * 更新选择项状态
     *
     * @param isSelect
     */
    private void updateSelectInfo(boolean isSelect) {
        for (int i = 0; i < mInfos.size(); i++) {
            mInfos.get(i).updateSelect(isSelect);
        }
    }

    @Override
    public void onClick(View v) {
        // Items are updated before dismiss, the bound TextView is refreshed afterwards, and the
        // listener is called last, so it sees the confirmed state.
        if (v.getId() == R.id.dialog_chose_confirm) {//点击确定
            updateSelectInfo(true);
            dismiss();
            resetContentText();
            if (mOnMultiClickListener != null) {
                mOnMultiClickListener.clickChoseBtn(this, v, getSelectInfos(), true);
            }
        } else if (v.getId() == R.id.dialog_chose_cancel) {//点击取消
            // Cancel skips updateSelectInfo and resetContentText, so the bound TextView keeps its
            // previous text.
            dismiss();
            if (mOnMultiClickListener != null) {
                mOnMultiClickListener.clickChoseBtn(this, v, getSelectInfos(), false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!mIsMultiSelect) {//单选
            // Clicking the current choice, for example row 2 when mSingleIndex is 2, skips the
            // state update but still notifies with sameBefore true and closes the dialog.
            boolean isSame = mSingleIndex == position;
            if (!isSame) {
                mSingleIndex = position;
                selectOne(position);
                resetContentText();
            }
            if (mOnSingleItemClickListener != null) {
                mOnSingleItemClickListener.onSingleItemClick(this, position, mAdapter.getItem(position), isSame);
            }
            dismiss();
        } else if (noLimitIndex > -1 && noLimitIndex < mInfos.size()) {//多选 存在不限制
            //选择其他选项 清空不限制 选中
            if (position == noLimitIndex) {
                selectOne(noLimitIndex);
            } else {
                mAdapter.getItem(noLimitIndex).isHighlight = false;
                mAdapter.getItem(position).toggle();
            }
        } else {//多选
            mAdapter.getItem(position).toggle();
        }
        // Runs in every branch, including single mode after dismiss.
        refresh();
    }
}
