/*
 * Hosts a three-page question-and-answer screen whose pages all use AllQuestionFragment, under a
 * tab strip and a bar with filter and sort buttons. Each page keeps its own chosen filter and sort
 * in this activity's fields. setTabDatas must supply a page's menu before that page's buttons open
 * a dialog; until then a toast is shown instead. Picking an entry in a dialog stores its id and
 * list position, passes them to that page's fragment through setCurrentMenuOption and calls
 * onRefresh. Switching pages redraws the shared filter and sort labels from the positions stored
 * for the page now shown.
 */
package com.cydetec.link.platform.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.BaseDialog;
import com.cydetec.alliance.common.dialog.BaseDialogListAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.PagerSlidingTabStrip;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.view.MyViewPager;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.adapter.QAViewPagerAdapter;
import com.cydetec.link.platform.message.dialog.FAQsMenuDialog;
import com.cydetec.link.platform.message.fragment.AllQuestionFragment;
import com.cydetec.link.platform.message.model.FAQsMenuVo;
import com.cydetec.link.platform.message.model.FAQsTabMenuVo;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答
 */
@Route({"lianjiaatom://platform/questionAnswer",
        "lianjiaatom://faqs/list"})
public class QuestionAnswerActivity extends PluginBaseActivity implements View.OnClickListener {

    // onCreate looks up both of these extra keys through ExtraUtil.getInt, while startActivity
    // writes only the index key.
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_TAB = "tab";
    private PagerSlidingTabStrip mTabs;
    private MyViewPager mPager;
    private DisplayMetrics mDM;
    // 2 级菜单选中条目下标 和 id
    private Integer mTab1Filter2Index;
    private String mTab1Filter2Id;
    // 1 级菜单选中条目下标
    private Integer mTab1Filter1Index;
    // Fields named Tab1, Tab2 and Tab3 belong to pager pages 0, 1 and 2. A non-null id marks that
    // a level was picked, and the matching index is the picked entry's position in its dialog
    // list; the labels are rebuilt from the index.
    private String mTab1Filter1Id;
    // Page 1 has a single filter level, so it has no Filter2 pair, and its fragment always gets
    // null as the second filter.
    private Integer mTab2Filter1Index;
    private String mTab2Filter1Id;
    private Integer mTab3Filter1Index;
    private String mTab3Filter1Id;
    private Integer mTab3Filter2Index;
    private String mTab3Filter2Id;
    private TextView mFilterText;
    private TextView mSortText;
    // Menus supplied by setTabDatas for pages 0, 1 and 2. Each stays null until then, and the
    // click and page-change code check for that before use.
    private FAQsTabMenuVo mAllQuestionMenu;
    private FAQsTabMenuVo mAskMeMenu;
    private FAQsTabMenuVo mCommentsMenu;
    // Sort choices are kept as strings. Order is the chosen entry's id passed through
    // String.valueOf, and OrderIndex is its list position, parsed back with Integer.valueOf when
    // the sort dialog reopens. For example, picking position 2 with id 5 stores "5" and "2".
    private String mTab1Order;
    private String mTab1OrderIndex;
    private String mTab2Order;
    private String mTab2OrderIndex;
    private String mTab3Order;
    private String mTab3OrderIndex;
    // The three pages share one fragment class and differ only by the index given to newInstance;
    // these references let the dialogs refresh the right page.
    private AllQuestionFragment mAllQuesFragment;
    private AllQuestionFragment mSend2MeFragment;
    private AllQuestionFragment mMyCommentsFragment;

    // Opens the screen on the page given by index. Values 0 and 1 select those pages, and any
    // other value selects page 2.
    public static void startActivity(Context context, int index) {
        Intent intent = new Intent(context, QuestionAnswerActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qusetion_answer);
        mDM = getResources().getDisplayMetrics();
        mPager = (MyViewPager) findViewById(R.id.pager);
        //初始化头部TitleBar
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        // Sets the title bar's top padding to zero and keeps its left, right and bottom padding.
        titleBar.setPadding(titleBar.getPaddingLeft(), 0,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());

        // Order in this list fixes the pager positions that every getCurrentItem switch in the
        // class relies on: 0 is mAllQuesFragment, 1 is mSend2MeFragment and 2 is
        // mMyCommentsFragment.
        ArrayList<Fragment> fragments = new ArrayList<>();
        mAllQuesFragment = AllQuestionFragment.newInstance(0);
        mSend2MeFragment = AllQuestionFragment.newInstance(1);
        mMyCommentsFragment = AllQuestionFragment.newInstance(2);
        fragments.add(mAllQuesFragment);
        fragments.add(mSend2MeFragment);
        fragments.add(mMyCommentsFragment);
        QAViewPagerAdapter adapter = new QAViewPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);

        mTabs = (PagerSlidingTabStrip) findViewById(R.id.answer_tabs);
        // The strip builds its tabs from the pager, so the adapter has to be set on the pager
        // first.
        mTabs.setViewPager(mPager);
        setTabsValue();
        // initTabMenu registers the page-change listener before the current item is set below, so
        // a jump to page 1 or 2 updates the menu bar. ViewPager reports no selection for page 0
        // because it is already showing, so that page keeps the layout's initial visibilities.
        initTabMenu();

        // 根据传入的 tab 选中对应页面，没有 Intent 时选中“发给我”项
        if (getIntent() != null) {
            // Any position other than 0 or 1, negative values included, opens page 2.
            int position = ExtraUtil.getInt(getIntent().getExtras(), new String[]{EXTRA_TAB, EXTRA_INDEX});
            if (position == 0) {
                mPager.setCurrentItem(0);
            } else if (position == 1) {
                mPager.setCurrentItem(1);
            } else {
                mPager.setCurrentItem(2);
            }
        } else {
            mPager.setCurrentItem(1);
        }
    }

    // Styles the tab strip. Sizes are given in dip, converted with the display metrics and
    // truncated to whole pixels: at density 1.5, 16dip gives 24 pixels and 1dip gives 1.
    private void setTabsValue() {
        mTabs.setShouldExpand(true);
        mTabs.setDividerColor(Color.TRANSPARENT);
        mTabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, mDM));
        mTabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, mDM));
        mTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mDM));
        mTabs.setIndicatorColor(UIUtils.getColor(R.color.new_light_green));
        mTabs.setSelectedTextColor(UIUtils.getColor(R.color.new_light_green));
        mTabs.setTabBackground(0);
        mTabs.setUnderlineColor(UIUtils.getColor(R.color.list_divider));
        mTabs.setTextColor(UIUtils.getColor(R.color.new_light_black));
    }

    private void initTabMenu() {
        // Both menu buttons are handled by onClick, which tells them apart by view id.
        findViewById(R.id.fl_filter).setOnClickListener(this);
        findViewById(R.id.fl_sort).setOnClickListener(this);
        mFilterText = (TextView) findViewById(R.id.tv_tv_answer_filter);
        mSortText = (TextView) findViewById(R.id.tv_sort);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                View menuLayout = findViewById(R.id.menu_layout);
                View divider = findViewById(R.id.divider);
                View sortLayout = findViewById(R.id.fl_sort);

                // Switches on the pager's current item rather than the callback argument. Each
                // branch sets which parts of the menu bar are visible, then rebuilds the shared
                // labels from that page's stored state, skipping a label whose menu data has not
                // arrived yet.
                switch (mPager.getCurrentItem()) {
                    case 0:
                        // 全部页面
                        menuLayout.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        sortLayout.setVisibility(View.VISIBLE);
                        if (mAllQuestionMenu != null && mAllQuestionMenu.orders != null) {
                            setPageOrderText(mTab1OrderIndex);
                        }
                        if (mAllQuestionMenu != null && mAllQuestionMenu.filtrates != null) {
                            setPageFilterText(mTab1Filter1Index, mTab1Filter2Index, mAllQuestionMenu.filtrates);
                        }
                        break;
                    case 1:
                        // Page 1 keeps the filter button but hides the divider and the sort
                        // button.
                        menuLayout.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.GONE);
                        sortLayout.setVisibility(View.GONE);

                        if (mAskMeMenu != null && mAskMeMenu.orders != null) {
                            setPageOrderText(mTab2OrderIndex);
                        }
                        if (mAskMeMenu != null && mAskMeMenu.filtrates != null) {
                            // Page 1 has one filter level, so its label comes straight from the
                            // stored position in filtrates instead of going through
                            // setPageFilterText.
                            if (mTab2Filter1Index != null) {
                                mFilterText.setText(mAskMeMenu.filtrates.get(mTab2Filter1Index).desc);
                                mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_green));
                            } else {
                                mFilterText.setText(UIUtils.getString(R.string.qa_action_filter));
                                mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_black));
                            }
                        }
                        break;
                    case 2:
                        // Page 2 hides the whole menu bar and leaves the divider and sort button
                        // as they were.
                        menuLayout.setVisibility(View.GONE);

                        if (mCommentsMenu != null && mCommentsMenu.orders != null) {
                            setPageOrderText(mTab3OrderIndex);
                        }
                        if (mCommentsMenu != null && mCommentsMenu.filtrates != null) {
                            setPageFilterText(mTab3Filter1Index, mTab3Filter2Index, mCommentsMenu.filtrates);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // The label text never changes. Only the color shows whether a sort other than the default
    // (index 0) was chosen.
    private void setPageOrderText(String orderIndexString) {
        if (orderIndexString != null && !"0".equals(orderIndexString)) {
            mSortText.setText(UIUtils.getString(R.string.qa_action_sort));
            mSortText.setTextColor(UIUtils.getColor(R.color.new_light_green));
        } else {
            mSortText.setText(UIUtils.getString(R.string.qa_action_sort));
            mSortText.setTextColor(UIUtils.getColor(R.color.new_light_black));
        }
    }

    // When both levels are chosen, shows the second-level entry's text in green; for example,
    // indices 2 and 1 show filtrates[2].next[1].desc. If either index is null, it falls back to
    // the plain filter label in dark.
    private void setPageFilterText(Integer filter1Index, Integer filter2Index, List<FAQsMenuVo> filtrates) {
        if (filter1Index != null && filter2Index != null) {
            mFilterText.setText(filtrates.get(filter1Index).next.get(filter2Index).desc);
            mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_green));
        } else {
            mFilterText.setText(UIUtils.getString(R.string.qa_action_filter));
            mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_black));
        }
    }

    /**
     * 设置数据
     */
    public void setTabDatas(int tab, FAQsTabMenuVo infoVo) {
        // For page 0, a made-up entry whose text is the owner_all string is placed at position 0,
        // ahead of the supplied entries, and it replaces infoVo.filtrates. Every stored page-0
        // first-level index therefore counts this entry. The filter dialogs recognize it by
        // comparing desc with that same string.
        if (tab == 0) {
            ArrayList<FAQsMenuVo> menuList = new ArrayList<FAQsMenuVo>();
            FAQsMenuVo menuVo = new FAQsMenuVo();
            menuVo.desc = UIUtils.getString(R.string.owner_all);
            menuList.add(menuVo);
            menuList.addAll(infoVo.filtrates);
            infoVo.filtrates = menuList;
        }

        // A tab other than 0, 1 or 2 is ignored, and a later call for the same tab replaces the
        // earlier menu.
        switch (tab) {
            case 0:
                mAllQuestionMenu = infoVo;
                break;
            case 1:
                mAskMeMenu = infoVo;
                break;
            case 2:
                mCommentsMenu = infoVo;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends handling before any menu opens.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (R.id.fl_filter == v.getId()) {
            // Both indices default to 0, so the dialog preselects the first entry until a choice
            // is stored. The stored id, not the index, decides whether the stored index is used.
            int filter1Index = 0;
            int filter2Index = 0;
            List<FAQsMenuVo> menus = null;

            switch (mPager.getCurrentItem()) {
                case 0:
                    filter1Index = mTab1Filter1Id != null ? mTab1Filter1Index : filter1Index;
                    filter2Index = mTab1Filter2Id != null ? mTab1Filter2Index : filter2Index;
                    menus = mAllQuestionMenu != null ? mAllQuestionMenu.filtrates : null;
                    break;
                case 1:
                    filter1Index = mTab2Filter1Id != null ? mTab2Filter1Index : filter1Index;
                    menus = mAskMeMenu != null ? mAskMeMenu.filtrates : null;
                    break;
                case 2:
                    filter1Index = mTab3Filter1Id != null ? mTab3Filter1Index : filter1Index;
                    filter2Index = mTab3Filter2Id != null ? mTab3Filter2Index : filter2Index;
                    menus = mCommentsMenu != null ? mCommentsMenu.filtrates : null;
                    break;
                default:
                    break;
            }

            // A null list means setTabDatas has not supplied this page's menu yet, so only a toast
            // is shown.
            if (menus == null) {
                ToastUtilWrapper.toast(R.string.data_is_empty);
                return;
            }

            // Page 1 gets a flat list dialog. Pages 0 and 2 use the two-level FAQsMenuDialog,
            // seeded with both stored positions.
            if (mPager.getCurrentItem() == 1) {
                showSendToMeFilterDialog(menus, filter1Index);
            } else {
                FAQsMenuDialog dialog = new FAQsMenuDialog(this, menus, filter1Index, filter2Index);
                dialog.setDialogItemClickListener(new OnItemClickListener<FAQsMenuVo>() {
                    @Override
                    public void onItemClick(int position, FAQsMenuVo vo, View view) {
                        switch (mPager.getCurrentItem()) {
                            case 0:
                                // An entry with a next list is a first-level choice. Only its id
                                // and position are recorded and nothing is refreshed; the filter
                                // is applied only when an entry without a next list is picked.
                                if (vo.next != null) {
                                    mTab1Filter1Id = vo.id;
                                    mTab1Filter1Index = position;
                                } else {
                                    mTab1Filter2Id = vo.id;
                                    mTab1Filter2Index = position;

                                    // Picking the entry whose text is the owner_all string clears
                                    // both levels first, so the fragment below gets null ids and
                                    // the label shows that string in dark.
                                    if (vo.desc.equals(UIUtils.getString(R.string.owner_all))) {
                                        clearAllFilter(0);
                                    } else {
                                        mFilterText.setText(vo.desc);
                                        mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_green));
                                    }

                                    mAllQuesFragment.setCurrentMenuOption(0,
                                            mTab1Order, mTab1Filter1Id, mTab1Filter2Id);
                                    mAllQuesFragment.onRefresh();
                                }
                                break;
                            case 1:

                                // Page 1 never reaches this listener, because its filter button
                                // opens showSendToMeFilterDialog.
                                break;
                            case 2:
                                // Same steps as page 0, using the Tab3 fields and
                                // mMyCommentsFragment.
                                if (vo.next != null) {
                                    mTab3Filter1Id = vo.id;
                                    mTab3Filter1Index = position;
                                } else {
                                    mTab3Filter2Id = vo.id;
                                    mTab3Filter2Index = position;

                                    if (vo.desc.equals(UIUtils.getString(R.string.owner_all))) {
                                        clearAllFilter(2);
                                    } else {
                                        mFilterText.setText(vo.desc);
                                        mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_green));
                                    }

                                    mMyCommentsFragment.setCurrentMenuOption(2,
                                            mTab3Order, mTab3Filter1Id, mTab3Filter2Id);
                                    mMyCommentsFragment.onRefresh();
                                }

                            default:
                                break;
                        }
                    }
                });

                dialog.show();
            }
        } else if (R.id.fl_sort == v.getId()) {
            BaseDialog<FAQsMenuVo> dialog;
            List<FAQsMenuVo> orders = null;
            int orderIndex = 0;

            switch (mPager.getCurrentItem()) {
                case 0:
                    orders = mAllQuestionMenu != null ? mAllQuestionMenu.orders : null;
                    // A stored index becomes the dialog's preselected row; without one, row 0, the
                    // default sort, is preselected.
                    if (mTab1OrderIndex != null) {
                        orderIndex = Integer.valueOf(mTab1OrderIndex);
                    }
                    break;
                case 1:
                    orders = mAskMeMenu != null ? mAskMeMenu.orders : null;
                    if (mTab2OrderIndex != null) {
                        orderIndex = Integer.valueOf(mTab2OrderIndex);
                    }
                    break;
                case 2:
                    orders = mCommentsMenu != null ? mCommentsMenu.orders : null;
                    if (mTab3OrderIndex != null) {
                        orderIndex = Integer.valueOf(mTab3OrderIndex);
                    }
                    break;
                default:
                    break;
            }
            if (orders == null) {
                ToastUtilWrapper.toast(R.string.data_is_empty);
                return;
            }
            // The dialog lists the desc text of each order entry.
            dialog = new BaseDialog<FAQsMenuVo>(this, orders, orderIndex) {
                @Override
                protected BaseDialogListAdapter<FAQsMenuVo> initAdapter() {
                    return new BaseDialogListAdapter<FAQsMenuVo>(getContext()) {
                        @Override
                        protected String getItemData(FAQsMenuVo data) {
                            return data.desc;
                        }
                    };
                }
            };
            dialog.setDialogItemClickListener(new OnItemClickListener<FAQsMenuVo>() {
                @Override
                public void onItemClick(int position, FAQsMenuVo vo, View view) {
                    // Position 0 is the default order, so the label turns dark; any other choice
                    // marks it green.
                    if (position == 0) {
                        mSortText.setTextColor(UIUtils.getColor(R.color.new_deep_black));
                    } else {
                        mSortText.setTextColor(UIUtils.getColor(R.color.new_light_green));
                    }
                    // Each page keeps its own order. Pages 0 and 2 send both stored filter ids
                    // along with it, while page 1 sends its single filter id and null.
                    switch (mPager.getCurrentItem()) {
                        case 0:
                            mTab1Order = String.valueOf(vo.id);
                            mTab1OrderIndex = String.valueOf(position);
                            mAllQuesFragment.setCurrentMenuOption(0,
                                    mTab1Order, mTab1Filter1Id, mTab1Filter2Id);
                            mAllQuesFragment.onRefresh();
                            break;
                        case 1:
                            mTab2Order = String.valueOf(vo.id);
                            mTab2OrderIndex = String.valueOf(position);
                            mSend2MeFragment.setCurrentMenuOption(1,
                                    mTab2Order, mTab2Filter1Id, null);
                            mSend2MeFragment.onRefresh();
                            break;
                        case 2:
                            mTab3Order = String.valueOf(vo.id);
                            mTab3OrderIndex = String.valueOf(position);
                            mMyCommentsFragment.setCurrentMenuOption(2,
                                    mTab3Order, mTab3Filter1Id, mTab3Filter2Id);
                            mMyCommentsFragment.onRefresh();
                            break;
                        default:
                            break;
                    }
                }
            });

            dialog.show();
        }
    }

    // Resets the shared filter label to the owner_all text in dark and forgets both levels. A
    // position of 0 clears the page-0 fields, any other value clears the page-2 fields, and page-1
    // state is never touched here.
    private void clearAllFilter(int position) {
        mFilterText.setText(UIUtils.getString(R.string.owner_all));
        mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_black));

        if (position == 0) {
            mTab1Filter1Index = null;
            mTab1Filter2Index = null;
            mTab1Filter1Id = null;
            mTab1Filter2Id = null;
        } else {
            mTab3Filter1Index = null;
            mTab3Filter2Index = null;
            mTab3Filter1Id = null;
            mTab3Filter2Id = null;
        }
    }

    // Single-level filter dialog for page 1. It preselects the given position and sizes its height
    // to its content.
    private void showSendToMeFilterDialog(List<FAQsMenuVo> menus, int filter) {
        BaseDialog<FAQsMenuVo> dialog = new BaseDialog<FAQsMenuVo>(this, menus, filter) {
            @Override
            protected BaseDialogListAdapter<FAQsMenuVo> initAdapter() {
                return new BaseDialogListAdapter<FAQsMenuVo>(getContext()) {
                    @Override
                    protected String getItemData(FAQsMenuVo data) {
                        return data.desc;
                    }
                };
            }
        };
        dialog.setHeightWrapContent(true);
        dialog.setDialogItemClickListener(new OnItemClickListener<FAQsMenuVo>() {
            @Override
            public void onItemClick(int position, FAQsMenuVo vo, View view) {
                mFilterText.setText(vo.desc);
                // Choosing the owner_all entry here still stores its id and position and only
                // shows the label in dark, so the fragment receives that entry's id.
                if (vo.desc.equals(UIUtils.getString(R.string.owner_all))) {
                    mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_black));
                } else {
                    mFilterText.setTextColor(UIUtils.getColor(R.color.new_light_green));
                }
                mTab2Filter1Id = vo.id;
                mTab2Filter1Index = position;
                mSend2MeFragment.setCurrentMenuOption(1,
                        mTab2Order, mTab2Filter1Id, null);
                mSend2MeFragment.onRefresh();
            }
        });

        dialog.show();
    }
}
