/*
 * Bottom dialog that fetches feedback label groups from CustomerApi.getFeedBackLabels, marks each
 * label selected or enabled from a preselected list of CustomerOptions, and shows every group as a
 * heading over a four-column grid. Grid clicks come back to onItemClick, which keeps mLabels in
 * step with the labels' isSelected flags. Save hands mLabels to the callback, while close clears
 * all selections and hands back null, both with the stored list position. initSelectedDatas runs
 * before the grids are built so mLabels is non-null when clicks arrive, and a pending request is
 * cancelled when the window detaches.
 */
package com.cydetec.link.customer.bookshow.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.SafeDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.view.OtherGridView;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.FeedbackTagsAdapter;
import com.cydetec.link.customer.bookshow.model.CustomerTagsResponse;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

public class CustomerHouseFeedbackDialog extends SafeDialog implements OnItemClickListener<CustomerTagsResponse.tagsBean.LabelsBean> {

    LinearLayout mContainerLayout;

    HttpCall<Result<CustomerTagsResponse>> mTagsCall;

    /**
     * Label groups from the last successful response; stays null until then, and the buttons that
     * read it are only wired once it is set.
     */
    CustomerTagsResponse mDatas;

    /**
     * Selected options, given by setmLabels or created empty by initSelectedDatas; grid clicks add
     * and remove entries in place, and this same list object goes to the callback on save.
     */
    List<CustomerOptions> mLabels;

    OnItemClickListener<List<CustomerOptions>> callback;

    /**
     * Handed back unchanged as the position argument of every callback call.
     */
    private int currentListItemPos;

    public CustomerHouseFeedbackDialog(Context context, OnItemClickListener<List<CustomerOptions>> callback, int currentListItemPos) {
        super(context, R.style.dialog_bottom);
        this.callback = callback;
        this.currentListItemPos = currentListItemPos;
    }

    public void setCurrentListItemPos(int currentListItemPos) {
        this.currentListItemPos = currentListItemPos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_bookshow_dialog_house_feedback);
        initContainer();
        initDatas();
    }

    public void setmLabels(List<CustomerOptions> labels){
        this.mLabels = labels;
    }

    private void initContainer(){
        mContainerLayout = (LinearLayout) findViewById(R.id.ll_container_layout);
    }

    private void initDatas() {
        CustomerApi service = ServiceGenerator.createService(CustomerApi.class);
        // The call is kept so onDetachedFromWindow can cancel it and onAttachedToWindow can tell a
        // request is already pending.
        mTagsCall = service.getFeedBackLabels();
        mTagsCall.enqueue(new LinkCallbackAdapter<Result<CustomerTagsResponse>>(getContext()){
            @Override
            public void onResponse(Result<CustomerTagsResponse> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // Only a result the adapter marks correct, with at least one group, is used;
                // otherwise mDatas stays null and no views or button listeners are set up.
                if(super.dataCorrect){
                    if(result.data != null && CollectionUtil.isNotEmpty(result.data.list)){
                        mDatas = result.data;
                        // Flags must be set before notifyView hands the labels to the grid
                        // adapters, and this also makes mLabels non-null before any click reaches
                        // onItemClick.
                        initSelectedDatas();
                        notifyView(mDatas);
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies mLabels to the label flags on every attach, so a list set through setmLabels
        // before a later show is reflected. A new fetch starts only when no data arrived and no
        // call is pending, as after a detach cancelled the first request before it returned.
        initSelectedDatas();
        if(mDatas == null && mTagsCall == null){
            initDatas();
        }
    }

    /**
     * Matching compares probe LabelsBean objects carrying only the code and name of each option,
     * using LabelsBean equality: add returning false means an equal probe is already in the set,
     * so the label counts as selected.
     */
    private void initSelectedDatas(){
        if(mDatas != null && CollectionUtil.isNotEmpty(mDatas.list)){
            int bigSize = mDatas.list.size();
            for(int i = 0;i < bigSize;i++){
                CustomerTagsResponse.tagsBean bigLabel = mDatas.list.get(i);

                // With nothing preselected every label is reset to enabled and unselected; the new
                // list is still empty, so later groups take this branch too.
                if(CollectionUtil.isEmpty(mLabels)){
                    mLabels = new ArrayList<>();
                    for(CustomerTagsResponse.tagsBean.LabelsBean label:bigLabel.labels){
                        label.isEnable = true;
                        label.isSelected = false;
                    }
                }else{
                    Set<CustomerTagsResponse.tagsBean.LabelsBean> selectSet = new HashSet<>();
                    for(CustomerOptions change:mLabels){
                        CustomerTagsResponse.tagsBean.LabelsBean label = new CustomerTagsResponse.tagsBean.LabelsBean();
                        label.code = change.value;
                        label.name = change.name;
                        selectSet.add(label);
                    }
                    for(CustomerTagsResponse.tagsBean.LabelsBean label:bigLabel.labels){
                        if(selectSet.add(label)){
                            label.isSelected = false;
                            label.isEnable = true;
                        }else{
                            label.isSelected = true;
                            // A selected label with an exclusive code disables every label in its
                            // group except the one whose code equals that exclusive code.
                            if(!StringUtil.isBlanks(label.exclusive)){
                                for(CustomerTagsResponse.tagsBean.LabelsBean innerLabel:bigLabel.labels){
                                    if(!innerLabel.code.equals(label.exclusive)){
                                        innerLabel.isEnable = false;
                                    }else{
                                        innerLabel.isEnable = true;
                                    }
                                }
                            }
                        }
                    }
                    // Second pass is needed because the first loop re-enables unselected labels
                    // that come later. Example: labels A(exclusive B), B, C with A preselected;
                    // the first loop leaves A off, B on, C off, then sets C back on since C is not
                    // selected; this pass ends with only B enabled.
                    for(CustomerTagsResponse.tagsBean.LabelsBean label:bigLabel.labels){
                        if(label.isSelected && !StringUtil.isBlanks(label.exclusive)){
                            for(CustomerTagsResponse.tagsBean.LabelsBean innerLabel:bigLabel.labels){
                                innerLabel.isEnable = innerLabel.code.equals(label.exclusive);
                            }
                        }
                    }
                }
            }
        }
    }

    private void notifyView(CustomerTagsResponse datas){
        int size = datas.list.size();
        for(int i = 0;i < size;i ++){
            addView(datas.list.get(i));
        }
        initListener();
    }

    private void initListener() {
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AnalyticsEventsBridge.onViewClick returns 1 the click goes no further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Close discards the choices: flags and mLabels are cleared, and null is passed
                // instead of a list.
                clearSelected();
                callback.onItemClick(currentListItemPos,null,v);
                dismiss();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The callback receives mLabels itself, not a copy, so it shares the list this
                // dialog keeps editing.
                callback.onItemClick(currentListItemPos,mLabels,v);
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the call after cancelling lets onAttachedToWindow start a new fetch if no data
        // had arrived.
        if(mTagsCall != null){
            mTagsCall.cancel();
            mTagsCall = null;
        }
    }

    /**
     * Builds one group: a 16dip heading showing className, then a four-column grid whose adapter
     * reports clicks to this dialog; heading and grid are added to the container in that order.
     */
    private void addView(CustomerTagsResponse.tagsBean datas){
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        textView.setTextColor(UIUtil.getColor(getContext(),R.color.new_light_black));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(datas.className);
        textView.setLayoutParams(layoutParams);

        OtherGridView gridView = new OtherGridView(getContext());
        AbsListView.LayoutParams girdViewLayoutParmas = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(girdViewLayoutParmas);
        gridView.setNumColumns(4);
        FeedbackTagsAdapter adapter = new FeedbackTagsAdapter(getContext(),this);
        adapter.setmDatas(datas.labels);
        gridView.setAdapter(adapter);

        mContainerLayout.addView(textView);
        mContainerLayout.addView(gridView);
    }

    @Override
    public void onItemClick(int position, CustomerTagsResponse.tagsBean.LabelsBean item, View itemView) {
        if(item.isSelected){
            CustomerOptions options = new CustomerOptions();
            options.value = item.code;
            options.name = item.name;
            mLabels.add(options);
        }else{
            Iterator<CustomerOptions> iterator = mLabels.iterator();
            while (iterator.hasNext()){
                CustomerOptions options = iterator.next();
                if(options.value.equals(item.code)){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Resets every label in every group to unselected and enabled and empties mLabels; mDatas is
     * set here because the close button is only wired after data arrives.
     */
    private void clearSelected(){
        int size = mDatas.list.size();
        CustomerTagsResponse.tagsBean tagsBean = null;
        for(int i = 0; i < size; i++){
            tagsBean = mDatas.list.get(i);
            for (CustomerTagsResponse.tagsBean.LabelsBean labelsBean:tagsBean.labels) {
                labelsBean.isSelected = false;
                labelsBean.isEnable = true;
            }
        }
        mLabels.clear();
    }
}
