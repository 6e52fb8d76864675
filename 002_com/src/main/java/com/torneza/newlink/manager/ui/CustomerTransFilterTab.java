/*
 * Builds a two-part filter bar whose left and right text views each open one shared drop-down
 * ListView, filled from whichever condition list is currently active. The host supplies both lists
 * through setData, and it must register both listeners before the user touches the list or picks
 * an item, since both are called without null checks. A picked row is marked selected, shown as
 * the text, remembered by name, and reported with the bean's own position. The name is kept so a
 * later setData can restore the same choice in a freshly built list. A Boolean tag on each text
 * view records whether its drop-down is open, so a second tap closes it.
 */
package com.torneza.newlink.manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.manager.R;
import com.torneza.newlink.libcore.model.bean.NewHouseFilterBean;
import com.torneza.newlink.manager.adapter.NewHouseTransformCustomerFilterAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;

import java.util.List;

public class CustomerTransFilterTab extends LinearLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Values passed to OnFilterClickListener and stored in mCurrentCondition to tell which list
     * the drop-down is showing.
     */
    public static final int LEFT_CONDITION = 1;
    public static final int RIGHT_CONDITION = 2;

    @BindView(R.id.tv_left_condition)
    CommonTextView mTvLeftCondition;
    @BindView(R.id.tv_right_condition)
    CommonTextView mTvRightCondition;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.container)
    View mContainer;

    /**
     * 当前选中的条件
     */
    private int mCurrentCondition = LEFT_CONDITION;

    private NewHouseTransformCustomerFilterAdapter mAdapter;

    /**
     * Both lists are kept by reference: selection flags are written into these beans, and the
     * adapter receives the same list objects.
     */
    private List<NewHouseFilterBean> mLeftCondition; // 渠道条件
    private List<NewHouseFilterBean> mRightCondition; // 地区/经纪人条件

    private OnFilterClickListener mOnFilterClickListener;
    private OnListViewTouchListener mOnListViewTouchListener;

    /**
     * These names, not positions, carry a choice across setData calls, because every reload hands
     * in new bean lists.
     */
    private String mLeftStr;//左侧选中项名称
    private String mRightStr;//右侧选中项名称

    public interface OnFilterClickListener {

        /**
         * position is the bean's position field, not the row index in the drop-down.
         */
        void onFilterClicked(int condition, int position);
    }

    public interface OnListViewTouchListener {

        /**
         * Fired for ACTION_UP and ACTION_CANCEL on the list.
         */
        void onUpCancel();

        /**
         * Fired for ACTION_DOWN and ACTION_MOVE on the list.
         */
        void onDownMove();
    }

    public CustomerTransFilterTab(Context context) {
        this(context, null);
    }

    public CustomerTransFilterTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerTransFilterTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, or the bound fields
     * would stay null.
     */
    private void initView() {
        inflate(getContext(), R.layout.tab_customertrans_layout, this);
        ButterKnife.bind(this);

        // 设置监听器
        mTvLeftCondition.setOnClickListener(this);
        mTvRightCondition.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mOnListViewTouchListener.onUpCancel();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        mOnListViewTouchListener.onDownMove();
                        break;
                }
                // Returning false leaves the event to the ListView, so it still scrolls and clicks
                // normally; the callbacks only observe the gesture.
                return false;
            }
        });
        mAdapter = new NewHouseTransformCustomerFilterAdapter(getContext());
        mListView.setAdapter(mAdapter);

        // Fires only for taps that reach this layout itself rather than a child with its own
        // listener. It closes the drop-down and clears both open tags, so the next tap on either
        // text view opens it again.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mTvLeftCondition.setTag(false);
                mTvRightCondition.setTag(false);
                mContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null or empty list leaves that side's text unchanged. Tapping that side then does nothing,
     * because onClick refuses to open an empty list.
     */
    public void setData(List<NewHouseFilterBean> channels, List<NewHouseFilterBean> districtAgent) {
        this.mLeftCondition = channels;
        this.mRightCondition = districtAgent;

        //左侧筛选
        if (mLeftCondition != null && mLeftCondition.size() > 0) {
            // Example: if mLeftStr is "B" and the new list is [A, B, C], index 1 is marked
            // selected and "B" is shown. If "B" is absent, the text keeps whatever it showed
            // before.
            int position = isFilterBeanContainsStr(mLeftStr, channels);
            if (!StringUtil.isEmpty(mLeftStr)) {
                if (position >= 0) {
                    mLeftCondition.get(position).selected = 1;
                    mTvLeftCondition.setText(mLeftCondition.get(position).name);
                }
            } else {
                // With no earlier choice, the first entry's name is the label.
                mTvLeftCondition.setText(mLeftCondition.get(0).name);
            }
        }

        //右侧筛选
        if (mRightCondition != null && mRightCondition.size() > 0) {
            int position = isFilterBeanContainsStr(mRightStr, districtAgent);
            if (!StringUtil.isEmpty(mRightStr)) {
                if (position >= 0) {
                    mRightCondition.get(position).selected = 1;
                    mTvRightCondition.setText(mRightCondition.get(position).name);
                }
            } else {
                mTvRightCondition.setText(mRightCondition.get(0).name);
            }
        }

        // Refreshes the drop-down with the new list for the side already open, so it doesn't keep
        // showing the old beans.
        if (mCurrentCondition == LEFT_CONDITION) {
            mAdapter.setDatas(mLeftCondition);
        } else if (mCurrentCondition == RIGHT_CONDITION) {
            mAdapter.setDatas(mRightCondition);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewHouseFilterBean filterBean = null;
        if (mCurrentCondition == LEFT_CONDITION) {
            mTvLeftCondition.setTag(false);

            // The bounds check guards against a stale click after the list was replaced;
            // out-of-range clicks skip the callback but still close the drop-down.
            if (mLeftCondition != null && position <= mLeftCondition.size() - 1) {
                filterBean = mLeftCondition.get(position);
                // Only one bean per list carries selected = 1, so earlier flags are cleared first.
                resetSelectedState(mLeftCondition);
                mLeftStr = filterBean.name;
                filterBean.selected = 1;

                mTvLeftCondition.setText(filterBean.name);
                // The first entry counts as the default, so the text is marked selected only for a
                // non-default choice. showFilterView reads this state.
                mTvLeftCondition.setSelected(position != 0);
            }
        } else if (mCurrentCondition == RIGHT_CONDITION) {
            mTvRightCondition.setTag(false);


            if (mRightCondition != null && position <= mRightCondition.size() - 1) {
                filterBean = mRightCondition.get(position);
                resetSelectedState(mRightCondition);
                mRightStr = filterBean.name;
                filterBean.selected = 1;

                mTvRightCondition.setText(filterBean.name);
                mTvRightCondition.setSelected(position != 0);
            }
        }

        if (filterBean != null) {
            mOnFilterClickListener.onFilterClicked(mCurrentCondition, filterBean.position);
        }
        // The drop-down closes after every item click, even if nothing matched.
        mContainer.setVisibility(View.GONE);
    }

    private void resetSelectedState(List<NewHouseFilterBean> data) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).selected = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // A true tag means this view's drop-down is already open, so the tap closes it. Both views
        // share this handler, and the other view's tag is reset when either one opens.
        if (v.getTag() != null && (boolean) v.getTag()) {
            v.setTag(false);
            mContainer.setVisibility(View.GONE);
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_left_condition) {
            if (mLeftCondition != null && mLeftCondition.size() > 0) {
                mTvLeftCondition.setTag(true);
                mTvRightCondition.setTag(false);

                mCurrentCondition = LEFT_CONDITION;
                showFilterView();
            }
        } else if (id == R.id.tv_right_condition) {
            if (mRightCondition != null && mRightCondition.size() > 0) {
                mTvRightCondition.setTag(true);
                mTvLeftCondition.setTag(false);

                mCurrentCondition = RIGHT_CONDITION;
                showFilterView();
            }
        }
    }

    private void showFilterView() {
        mContainer.setVisibility(View.VISIBLE);
        if (mCurrentCondition == LEFT_CONDITION) {
            // The adapter shows numbers only while the opposite side is still on its default first
            // entry.
            mAdapter.setShowNumber(!mTvRightCondition.isSelected());
            mAdapter.setDatas(mLeftCondition);

        } else if (mCurrentCondition == RIGHT_CONDITION) {
            mAdapter.setShowNumber(!mTvLeftCondition.isSelected());
            mAdapter.setDatas(mRightCondition);
        }
    }


    public void setOnFilterClickListener(OnFilterClickListener listener) {
        mOnFilterClickListener = listener;
    }

    public void setOnListViewTouchListener(OnListViewTouchListener listener) {
        mOnListViewTouchListener = listener;
    }

    /**
     * 查找List<NewHouseFilterBean>中名称与关键字相同的项的位置，没有则返回-1
     */
    public int isFilterBeanContainsStr(String key, List<NewHouseFilterBean> beanList) {
        for (NewHouseFilterBean bean : beanList) {
            String userName = bean.name;
            if (userName.equals(key)) {
                // Gives the index of the first bean found whose name equals key, e.g. key "C" in
                // [A, B, C] gives 2.
                return beanList.indexOf(bean);
            }
        }
        return -1;
    }

}
