/*
 * Shows a grid of NewHouseCustomerTagInfo items and flips their selected flags in place as they
 * are tapped. An optional mutex rule makes the first item exclusive of all the others. Callers
 * open it through showDialog, because show() runs onCreate on first use, which builds the views
 * and adapter that showDialog then fills. Afterwards getSelectNames or getSelectValues scan the
 * same list the taps changed. Confirm passes the caller-set type string back through
 * OnConfirmClickListener.
 */
package com.torneza.newlink.ui.customer.entering.tag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torneza.newlink.R;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerTagInfo;
import com.cydetec.common.ui.view.CommonTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户下来选择标签的对话框
 */
public class ChooseCustomerTagDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private CommonTextView tv_cancle;
    private CommonTextView tv_confirm;
    private CommonTextView tv_title;
    private GridView gridView;
    private CustomerTagAdapter adapter;
    private OnConfirmClickListener listener;
    private ArrayList<NewHouseCustomerTagInfo> mTagList;
    /**
     * Opaque caller payload, only stored and returned by setTag/getTag.
     */
    private Object tag;
    /**
     * Returned unchanged to onConfirmClick; the dialog never interprets it.
     */
    private String type;

    /**
     * When true, index 0 and the other indices cannot be selected together.
     */
    private boolean mutex;

    public ChooseCustomerTagDialog(@NonNull Context context) {
        super(context, ThemeHelper.getCurrentAppDialogTheme());
        setCanceledOnTouchOutside(true);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_choose_customertag);
        if (getWindow() != null) {
            // Applied after setContentView so the dialog spans the screen width and its height
            // follows the grid.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        tv_cancle = findViewById(R.id.tv_cancel);
        tv_cancle.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        gridView = findViewById(R.id.grid);
        gridView.setOnItemClickListener(this);
        adapter = new CustomerTagAdapter(mContext);
        // On the first showDialog this list is still null, since show() triggers onCreate before
        // the field is assigned; showDialog sets the data again right afterwards.
        adapter.setData(mTagList);
        gridView.setAdapter(adapter);
    }

    public void showDialog(String title, ArrayList<NewHouseCustomerTagInfo> mTagList, boolean mutex) {
        // Must come first: on the first call it runs onCreate, which creates tv_title and adapter
        // used just below.
        this.show();
        // Kept by reference, so taps change the caller's tag objects directly.
        this.mTagList = mTagList;
        this.mutex = mutex;
        tv_title.setText(title);
        adapter.setData(this.mTagList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancelClick();
            }
        } else if (id == R.id.tv_confirm) {
            // Confirm calls the listener without a check, so one must be registered before the
            // dialog is shown.
            dismiss();
            listener.onConfirmClick(type);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (mTagList.get(position).isSelected()) {
            mTagList.get(position).setSelected(false);
        } else {
            mTagList.get(position).setSelected(true);
        }

        //互斥模式下选中非首项时,取消首项的选择
        if (mutex && position > 0 && mTagList.get(position).isSelected() && mTagList.get(0).isSelected()) {
            mTagList.get(0).setSelected(false);
        }

        //互斥模式下选中首项时,取消其余各项的选择
        if (mutex && position == 0 && mTagList.get(0).isSelected()) {
            // Example: mutex on, items 2 and 4 selected, tap item 0, which becomes selected and
            // this loop clears 2 and 4; deselecting item 0 triggers neither rule.
            for (int i = 1; i < mTagList.size(); i++) {
                NewHouseCustomerTagInfo tagInfo = mTagList.get(i);
                if (tagInfo.isSelected()) {
                    tagInfo.setSelected(false);
                }
            }
        }

        // One refresh after all flag changes, so the grid never shows a half-applied mutex state.
        adapter.notifyDataSetChanged();

    }

    public interface OnConfirmClickListener {

        void onConfirmClick(String type);

        void onCancelClick();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Names come out in list order; the list is empty when nothing is selected.
     */
    public List<String> getSelectNames(){
        List<String> list=new ArrayList<>();
        for (int index=0;index<mTagList.size();index++){
            NewHouseCustomerTagInfo tagInfo=mTagList.get(index);
            if (tagInfo.isSelected()){
                list.add(tagInfo.getName());
            }
        }
        return list;
    }

    public <T> List<T> getSelectValues(){
        List<T> list=new ArrayList<>();
        for (int index=0;index<mTagList.size();index++){
            NewHouseCustomerTagInfo tagInfo=mTagList.get(index);
            if (tagInfo.isSelected()){
                // Unchecked cast: T is fixed by the caller's assignment, and a wrong type only
                // fails later as a ClassCastException where an element is used.
                list.add((T)tagInfo.getValue());
            }
        }
        return list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
