/*
 * Tag editing dialog with two grids: system tags that can only be selected, and custom tags that
 * can also be added, or deleted in edit mode. Both lists are copied from EnterCustomerController's
 * static caches when the dialog is first created, and showDialog marks items selected from a
 * NewHouseCustomerInfoForm. Adding or deleting a custom tag sets isTagsChange; on confirm, if it
 * is set, the full custom list is posted to the server and the selection is reported only after
 * the response, otherwise it is reported at once. IOnTagSelectListener receives both the combined
 * names and the system/custom split.
 */
package com.torneza.newlink.ui.customer.entering.tag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.api.CustomerApi;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.torneza.newlink.ui.customer.entering.EnterCustomerController;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerInfoForm;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerTagInfo;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class NewHouseCustomerTagChooseDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener,
        IGetData<List<String>> {
    private Context mContext;
    private GridView gv_system, gv_custom;
    private InputDialog mInputDialog;
    /**
     * Both lists hold fresh tag objects, so their selected flags never touch the static caches.
     */
    private ArrayList<NewHouseCustomerTagInfo> systemTagList;
    private ArrayList<NewHouseCustomerTagInfo> customTagList;
    private CustomerTagAdapter sysAdapter;
    private CustomerTagAdapter cusAdapter;
    private TextView editText;
    /**
     *
     *  记录选中tag
     */
    private ArrayList<String> mSelectTagList = new ArrayList<>();
    private MyProgressBar mProgressBar;
    /**
     * At most one save request is kept; an older one is cancelled before a new one starts, and on
     * detach.
     */
    private HttpCall<Result> mCall;
    private IOnTagSelectListener mTagListener;
    /**
     * Set by any add or delete; decides whether confirm goes through the server.
     */
    private boolean isTagsChange=false;

    public NewHouseCustomerTagChooseDialog(Context context) {
        super(context, ThemeHelper.getCurrentAppDialogTheme());
        mContext = context;
        // Created once and reused for every save and IGetData call.
        mProgressBar = new MyProgressBar(mContext);
    }

    /**
     * 判断标签是否已存在
     */
    public boolean isTagExists(String tag) {
        NewHouseCustomerTagInfo newHouseCustomerTagInfo = new NewHouseCustomerTagInfo(tag);
        // contains compares with equals, so whether a name matches depends on how
        // NewHouseCustomerTagInfo defines equality.
        if (systemTagList != null && systemTagList.contains(newHouseCustomerTagInfo)) {
            return true;
        }
        //包括+添加标签
        if (customTagList != null) {
            // The add item's own name is not reported as a duplicate while the last custom entry
            // is the add item.
            if ("+添加".equals(tag) && customTagList.get(customTagList.size() - 1).isAddTag()) {
                return false;
            } else if (customTagList.contains(newHouseCustomerTagInfo)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newhouse_customer_tag_grid);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        editText = (TextView) findViewById(R.id.btn_edit);
        editText.setOnClickListener(this);
        gv_system = (GridView) findViewById(R.id.gv_system);
        gv_custom = (GridView) findViewById(R.id.gv_custom);

        cusAdapter = new CustomerTagAdapter(mContext);
        sysAdapter = new CustomerTagAdapter(mContext);

        // onCreate runs once per dialog instance, so later shows reuse these lists, including any
        // edits left from an earlier open.
        initTagList();
        cusAdapter.setData(customTagList);
        sysAdapter.setData(systemTagList);
        cusAdapter.isShowDefaultAddTag();
        gv_custom.setAdapter(cusAdapter);
        gv_custom.setOnItemClickListener(this);
        gv_system.setAdapter(sysAdapter);
        gv_system.setOnItemClickListener(this);
    }

    public void showDialog(NewHouseCustomerInfoForm mCustomerInfo) {
        super.show();
        // show() comes first so onCreate has built the lists and adapters that are filled in here.
        initTagState(systemTagList, mCustomerInfo.sysTags, sysAdapter);
        initTagState(customTagList, mCustomerInfo.customTags, cusAdapter);
    }

    /**
     * 根据接口返回的值 初始化标签是否选中
     */
    private void initTagState(ArrayList<NewHouseCustomerTagInfo> tagList, List<String> listSelectTag, CustomerTagAdapter adapter) {
        // An empty selection leaves old flags alone: a form with no sysTags keeps whatever system
        // tags were selected last time.
        if (CollectionUtil.isEmpty(tagList) || CollectionUtil.isEmpty(listSelectTag)) {
            return;
        }
        for (int i = 0; i < tagList.size(); i++) {
            // Matches by name; any item not named in the form is explicitly cleared.
            if (listSelectTag.contains(tagList.get(i).getName())) {
                tagList.get(i).setSelected(true);
            } else {
                tagList.get(i).setSelected(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化
     */
    private void initTagList() {
        systemTagList = new ArrayList<>();
        //系统标签
        if (EnterCustomerController.mSystemTagList != null) {

            for (int i = 0; i < EnterCustomerController.mSystemTagList.size(); i++) {
                // Wraps each cached name in a new tag object.
                NewHouseCustomerTagInfo mNewHouseCustomerTagInfo = new NewHouseCustomerTagInfo(EnterCustomerController.mSystemTagList.get(i));
                systemTagList.add(mNewHouseCustomerTagInfo);
            }
        }

        customTagList = new ArrayList<>();
        //自定义标签
        if (EnterCustomerController.mCustomTagList != null) {
            for (int i = 0; i < EnterCustomerController.mCustomTagList.size(); i++) {
                NewHouseCustomerTagInfo mNewHouseCustomerTagInfo = new NewHouseCustomerTagInfo(EnterCustomerController.mCustomTagList.get(i));
                customTagList.add(mNewHouseCustomerTagInfo);
            }
        }

    }

    /**
     * 得到全部自定义标签名称(不含添加按钮)
     */
    private ArrayList<String> getCustomTags() {
        // Every custom name except the add item; this whole list, not a diff, is what confirm
        // posts to the server.
        ArrayList<String> strCustomTags = new ArrayList<>();
        for (NewHouseCustomerTagInfo item : customTagList) {
            if (!item.isAddTag()) {
                strCustomTags.add(item.getName());
            }
        }
        return strCustomTags;
    }

    private ArrayList<String> getRealCusTags() {
        ArrayList<String> strCusTags = new ArrayList<>();
        for (NewHouseCustomerTagInfo item : customTagList) {
            if (!item.isAddTag()) {
                strCusTags.add(item.getName());
            }
        }
        return strCusTags;
    }

    private ArrayList<NewHouseCustomerTagInfo> getRealCusTagInfos() {
        ArrayList<NewHouseCustomerTagInfo> tempTags = new ArrayList<>();
        for (NewHouseCustomerTagInfo item : customTagList) {
            if (!item.isAddTag()) {
                tempTags.add(item);
            }
        }
        return tempTags;
    }

    /**
     * Selected custom names only; together with getSelectSysTags this feeds getSelectedTags.
     */
    private ArrayList<String> getSelectCusTags() {
        ArrayList<String> strCusTags = new ArrayList<>();
        for (NewHouseCustomerTagInfo item : customTagList) {
            if (!item.isAddTag() && item.isSelected()) {
                strCusTags.add(item.getName());
            }
        }
        return strCusTags;
    }

    private ArrayList<String> getSelectSysTags() {
        ArrayList<String> strSysTags = new ArrayList<>();
        for (NewHouseCustomerTagInfo item : systemTagList) {
            if (item.isSelected()) {
                strSysTags.add(item.getName());
            }
        }
        return strSysTags;
    }
    /**
     * 获取用户选中的 系统标签和自定义标签
     */
    private void getSelectTags() {
        // Reads through the adapters' getTags rather than the fields, so it reflects whatever list
        // each adapter currently holds.
        mSelectTagList.clear();
        //得到选择的系统标签
        for (int i = 0; i < sysAdapter.getTags().size(); i++) {
            NewHouseCustomerTagInfo item = sysAdapter.getTags().get(i);
            if (item.isSelected()) {
                mSelectTagList.add(item.getName());
            }
        }

        //得到选择的自定义标签
        for (int i = 0; i < cusAdapter.getTags().size(); i++) {
            NewHouseCustomerTagInfo item = cusAdapter.getTags().get(i);
            if (item.isSelected()) {
                mSelectTagList.add(item.getName());
            }
        }
    }

    /**
     * 将用户选择的系统标签和自定义标签返回到原界面
     */
    private void selectTags() {
        // Without a listener the selection is computed but not reported.
        if (mTagListener != null) {
            mTagListener.onTagSelected(mSelectTagList);
            mTagListener.getSelectedTags(getSelectSysTags(), getSelectCusTags());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // Computed before branching so the failure path can clear it and report an empty
            // combined list.
            getSelectTags();
            if (isTagsChange) {
                mProgressBar.show();
                if (mCall != null){
                    // Cancelling here means a quick second confirm leaves only one request in
                    // flight.
                    mCall.cancel();
                }
                mCall = ApiClient.create(CustomerApi.EnterCustomerApi.class).doNewHouseCustomerEditTags(
                         StringUtil.stringListToString(getCustomTags()));
                mCall.enqueue(new SimpleCallback<Result>() {
                    @Override
                    public void onResponse(HttpCall<Result> call, Result response) {
                        mProgressBar.dismiss();
                        if (isSuccess()){
                                dismiss();
                                ToastUtil.toast(mContext, R.string.tags_edit_ture);
                                // The caller is notified before the cache is replaced below.
                                selectTags();
                                //更新缓存的自定义标签列表
                                EnterCustomerController.mCustomTagList = getRealCusTags();
                                EnterCustomerController.getInstance().getTagsList();
                        }else{
                                ToastUtil.toast(mContext, R.string.tags_edit_fail);
                                // On failure onTagSelected gets an empty list, while
                                // getSelectedTags still gets the per-group selections; the dialog
                                // stays open.
                                mSelectTagList.clear();
                                selectTags();
                        }
                    }
                });
            } else {
                // No tag edits means no request: the dialog closes and reports immediately.
                dismiss();
                selectTags();
            }
        } else if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_edit) {
            changeState((TextView) v);
        }
    }

    /**
     * 切换自定义标签的编辑状态
     */
    private void changeState(TextView v) {
        cusAdapter.changeState(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        if (parentId == R.id.gv_system) {
            sysAdapter.updateItemStatus(position);
        } else if (parentId == R.id.gv_custom) {
            NewHouseCustomerTagInfo item = cusAdapter.getItem(position);
            if (cusAdapter.isEditState()) {
                isTagsChange = true;
                // In edit state a tap deletes the item instead of toggling it, and marks the tags
                // as changed.
                cusAdapter.removeTag(position);
            } else {
                if (item.isAddTag()) {
                    showDefineTagDialog();
                } else {
                    cusAdapter.updateItemStatus(position);
                }
            }
        }
    }

    /**
     * 弹出自定义标签输入框
     */
    private void showDefineTagDialog() {
        mInputDialog = new InputDialog(mContext, new InputDialog.IDialog() {
            @Override
            public void inputConfirm(String info) {
                // Checks both groups. Example: typing a name already used as a system tag shows a
                // toast and keeps the input dialog open for another try.
                if (isTagExists(info)) {
                    ToastUtil.toast(mContext, String.format("标签\"%s\"已存在", info));
                } else {
                    mInputDialog.dismiss();
                    isTagsChange = true;
                    // The last entry is removed before appending, and isShowDefaultAddTag runs
                    // again afterwards; this relies on that entry being the add item, as
                    // isTagExists also assumes.
                    customTagList.remove(customTagList.size() - 1);
                    customTagList.add(new NewHouseCustomerTagInfo(info, true));
                    cusAdapter.isShowDefaultAddTag();
                    cusAdapter.notifyDataSetChanged();
                }
            }
        });
        // Set before show so onCreate attaches the 6-char limit.
        mInputDialog.setMaxLen(6);
        mInputDialog.show();
    }

    @Override
    public void start() {
        // IGetData hook: shows the shared progress bar when a load starts.
        if (mProgressBar != null) {
            mProgressBar.show();
        }
    }

    /**
     * 完成添加自定义标签和删除自定义标签的操作
     */
    @Override
    public void end(List<String> list, boolean success) {
        // Dismisses the progress bar and input dialog whether or not the operation succeeded; only
        // success refreshes the custom grid.
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
        }
        if (mInputDialog != null) {
            mInputDialog.dismiss();
        }
        if (success) {
            // 刷新页面
            NewHouseCustomerTagInfo tagInfo = new NewHouseCustomerTagInfo();
            tagInfo.setSelected(true);
            cusAdapter.notifyDataSetChanged();

        }
    }

    public void setOnTagSelectListener(IOnTagSelectListener listener) {
        mTagListener = listener;
    }

    public interface IOnTagSelectListener {
        void onTagSelected(ArrayList<String> selectTags);

        void getSelectedTags(ArrayList<String> strSysTags, ArrayList<String> strCusTags);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels any save request still pending when the dialog leaves the window.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDetachedFromWindow();
    }

}
