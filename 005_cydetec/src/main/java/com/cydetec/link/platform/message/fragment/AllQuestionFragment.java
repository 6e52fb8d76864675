/*
 * Loads one FAQ tab's question list and its menus. getLinkCall builds the list request and
 * fillView receives the result. Separately, initView requests the menus and hands them to the
 * hosting QuestionAnswerActivity through setTabDatas. The host sends its choices back through
 * setCurrentMenuOption, and the next getLinkCall reads them. The menu call is kept in mMenuCall so
 * that onDestroyView can cancel it.
 */
package com.cydetec.link.platform.message.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseLinkFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.MessageApi;
import com.cydetec.link.platform.message.QuestionAnswerActivity;
import com.cydetec.link.platform.message.adapter.FAQsListAdapter;
import com.cydetec.link.platform.message.model.FAQsQuestionVo;
import com.cydetec.link.platform.message.model.FAQsTabMenuVo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the FAQ screen (0 all questions, 1 sent to me, 2 my comments): its question list,
 * filtered and ordered by what the screen's menus chose, and its menus, handed to the screen.
 */
public class AllQuestionFragment extends PluginBaseLinkFragment<ListVo<FAQsQuestionVo>> {
    private static final String ARG_TAB = "tab";
    /**
     * getLinkCall always passes 0 and this size as its last two arguments. Nothing here asks for a
     * later page.
     */
    private static final int PAGE_SIZE = 20;

    private int mTab;
    private String mOrder;
    private String mFiltrate1;
    private String mFiltrate2;
    private ListView mListView;
    private FAQsListAdapter mAdapter;
    private HttpCall<Result<FAQsTabMenuVo>> mMenuCall;

    public static AllQuestionFragment newInstance(int tab) {
        AllQuestionFragment fragment = new AllQuestionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments are missing, the tab falls back to 0.
        mTab = getArguments() == null ? 0 : getArguments().getInt(ARG_TAB);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pl_fragment_all_question;
    }

    @Override
    protected void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.list);
        mAdapter = new FAQsListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        loadMenu();
    }

    /** The menus of this page; the screen keeps them for its filter and sort dialogs. */
    private void loadMenu() {
        mMenuCall = ServiceGenerator.createService(MessageApi.class).getFAQsMenu(mTab);
        mMenuCall.enqueue(new LinkCallbackAdapter<Result<FAQsTabMenuVo>>(getActivity()) {
            @Override
            public void onSuccess(@NonNull Result<FAQsTabMenuVo> result, HttpCall<?> call) {
                // The field is cleared first so that onDestroyView does not cancel a call that has
                // already finished.
                mMenuCall = null;
                Activity activity = getActivity();
                FAQsTabMenuVo menu = result.data;
                // The result is dropped when the fragment is gone, errno is non-zero, data is
                // missing or the host is not a QuestionAnswerActivity. In those cases the menus
                // never reach the screen.
                if (isDestroyed() || result.errno != 0 || menu == null || !(activity instanceof QuestionAnswerActivity)) {
                    return;
                }
                // A null filtrates list is replaced by an empty one so the host gets a list.
                // orders is passed as received and may still be null.
                if (menu.filtrates == null) {
                    menu.filtrates = new ArrayList<>();
                }
                ((QuestionAnswerActivity) activity).setTabDatas(mTab, menu);
            }
        });
    }

    @Override
    protected HttpCall<Result<ListVo<FAQsQuestionVo>>> getLinkCall() {
        return ServiceGenerator.createService(MessageApi.class)
                .getFAQsList(mTab, mOrder, mFiltrate1, mFiltrate2, 0, PAGE_SIZE);
    }

    @Override
    protected void fillView(ListVo<FAQsQuestionVo> vo) {
        // A null voList is treated as empty, so the adapter never gets null and the none state is
        // shown instead.
        List<FAQsQuestionVo> list = vo.voList == null ? new ArrayList<FAQsQuestionVo>() : vo.voList;
        mAdapter.setDatas(list);
        if (list.isEmpty()) {
            mProgressLayout.showNone();
        }
    }

    /** What the screen's menus chose for this page; the next refresh asks with it. */
    public void setCurrentMenuOption(int tab, String order, String filtrate1, String filtrate2) {
        // This only stores the values and starts no request, so a refresh must follow to apply
        // them. mTab is replaced too and goes into every later list request.
        mTab = tab;
        mOrder = order;
        mFiltrate1 = filtrate1;
        mFiltrate2 = filtrate2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling a pending menu call keeps its callback from running after the views are gone.
        if (mMenuCall != null) {
            mMenuCall.cancel();
            mMenuCall = null;
        }
    }
}
