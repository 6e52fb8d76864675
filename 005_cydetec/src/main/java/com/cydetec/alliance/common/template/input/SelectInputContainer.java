/*
 * A drop-down input that shows a picker and records the chosen option's value. The options come
 * either from a list carried in the template item or, when the item has a select uri, from a
 * server list queried with the values of its parent selects. Parent values come from the factory's
 * map through OnSelectInitListener and are cached in mQueryMap. Every pick is posted as a
 * SelectChangeEvent on the plugin event bus. Async selects subscribe in the constructor; when a
 * parent they list changes value, they clear their own choice and list and post a cleared event,
 * so the reset cascades down the chain.
 */
package com.cydetec.alliance.common.template.input;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.InputDialog;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.template.TemplateApi;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 下拉选择
 */
public class SelectInputContainer extends BaseInputContainer implements View.OnClickListener {
    private static final String PLUGIN_EVENBUS_CALSSNAME = PluginEventBusIPC.class.getSimpleName();
    private OnSelectInitListener mInitListener;
    private TextView mTvName;
    private TextView mTvRequire;
    private TextView mTvSelect;
    private TextView mTvUnit;
    /**
     * Value submitted for this item: seeded from item.value, replaced by each pick, and for an
     * option with a "text" child it holds the typed text instead. It is null after a parent reset.
     */
    private String mSelectId;
    /**
     * Created only for async selects whose select.keys is non-empty. It maps each parent key to
     * (name, value); otherwise it stays null.
     */
    private Map<String, Pair<String, String>> mQueryMap;//异步选择query参数

    public SelectInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup parent, OnSelectInitListener initListener) {
        super(context, item, parent);
        mInitListener = initListener;
        if (isAsyncSelect()) {
            // Parents created before this select are found now; those that are still missing are
            // looked up again on click in asyncSelect.
            if (this.mPaperItem.select.keys != null && this.mPaperItem.select.keys.size() > 0) {
                mQueryMap = new HashMap<>(this.mPaperItem.select.keys.size());
                for (String key : this.mPaperItem.select.keys) {
                    Pair<String, String> nameValue = mInitListener.getParentNameValue(key);
                    if (nameValue != null)
                        mQueryMap.put(key, nameValue);
                }
            }
            // Only async selects listen for parent changes; static-list selects never receive
            // SelectChangeEvent.
            PluginEventBusUtil.register(this);
        }

    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_input_select_item, parent, false);
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvRequire = (TextView) rootView.findViewById(R.id.tv_require);
        mTvSelect = (TextView) rootView.findViewById(R.id.tv_select);
        mTvUnit = (TextView) rootView.findViewById(R.id.tv_unit);
        return rootView;
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        mTvName.setText(item.name);
        mTvUnit.setText(item.unit);
        // The tv_require view is shown only for optional items and hidden for required ones.
        if (item.limit.required) {
            mTvRequire.setVisibility(View.GONE);
        } else {
            mTvRequire.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.displayValue)) {
            mTvSelect.setText(item.displayValue);
            mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
        }
        mTvSelect.setOnClickListener(this);
        // Posting the seeded value lets registered dependents compare it with the parent value
        // they stored; an equal value leaves their choice intact.
        if (!TextUtils.isEmpty(item.value)) {
            mSelectId = item.value;
            PluginEventBusUtil.post(new SelectChangeEvent(mPaperItem.key, item.displayValue, mSelectId));
        }
    }

    @Override
    public boolean validate() {
        // Only required items are checked; an optional select passes with a null id.
        if (mPaperItem.limit.required) {//判断必填
            if (TextUtils.isEmpty(mSelectId)) {
                ToastUtilWrapper.toast(mContext.getString(R.string.please_choose) + mPaperItem.name);
                return false;
            }
        }
        return true;
    }

    @Override
    public Pair<String, String> getValue() {
        // Never null, so the factory always includes this key, possibly with a null value.
        return new Pair<>(mPaperItem.key, mSelectId);
    }

    @Override
    public void setEditable(boolean editable) {
        // Disabling removes both the click handler and the arrow icon, so the label can no longer
        // open a picker.
        if (editable) {
            mTvSelect.setOnClickListener(this);
            mTvSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
        } else {
            mTvSelect.setOnClickListener(null);
            mTvSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click.
        if(1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;
        if (v.getId() == R.id.tv_select) {
            // A non-empty list is shown locally. An async select stores its fetched list, so later
            // clicks reuse it until a parent change clears it.
            if (this.mPaperItem.select.list != null && this.mPaperItem.select.list.size() > 0) {
                syncSelect();
            } else {
                asyncSelect();
            }
        }
    }

    /**
     * 同步下拉选择
     */
    private void syncSelect() {
        ArrayList<String> datas = new ArrayList<>();
        // Preselects the first option whose value equals mSelectId: values [a, b, c] with id "b"
        // give index 1; an id matching none gives index 0.
        int selected = -1;
        for (int i = 0; i < this.mPaperItem.select.list.size(); i++) {
            TemplateInputItemVo.SelectKeyValue info = this.mPaperItem.select.list.get(i);
            datas.add(info.name);
            if (selected == -1)
                if (TextUtils.equals(info.value, mSelectId)) {
                    selected = i;
                }
        }
        if (selected == -1) {
            selected = 0;
        }
        new ListPickerDialogBuilder(mContext)
                .setData(datas)
                .setTitle(this.mPaperItem.name)
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String content, int position) {
                        TemplateInputItemVo.SelectKeyValue value = SelectInputContainer.this.mPaperItem.select.list.get(position);
                        // An option with a "text" child asks for free text, which becomes both the
                        // submitted value and the shown label.
                        if (value.child != null && TextUtils.equals(value.child.input, "text")) {
                            InputDialog inputDialog = new InputDialog(mContext, new InputDialog.IDialog() {
                                @Override
                                public void inputConfirm(Dialog dialog, String input) {
                                    mSelectId = input;
                                    mTvSelect.setText(input);
                                    mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
                                    PluginEventBusUtil.post(new SelectChangeEvent(SelectInputContainer.this.mPaperItem.key, input, mSelectId));
                                    dialog.dismiss();
                                }

                            });
                            inputDialog.setHint(mContext.getString(R.string.please_input_other_reason));
                            inputDialog.setTitle(SelectInputContainer.this.mPaperItem.name);
                            // The default length is 5; a positive child limit.max overrides it,
                            // for example 20.0 is cast to 20.
                            inputDialog.setMaxLen(5);
                            if (value.child.limit != null && value.child.limit.max > 0) {
                                inputDialog.setMaxLen((int) (value.child.limit.max));
                            }
                            inputDialog.show();
                            // Returning here skips the normal assignment; the value is set only
                            // when the input dialog is confirmed.
                            return;
                        }
                        String selectedName = SelectInputContainer.this.mPaperItem.select.list.get(position).name;
                        mSelectId = SelectInputContainer.this.mPaperItem.select.list.get(position).value;
                        mTvSelect.setText(selectedName);
                        mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
                        PluginEventBusUtil.post(new SelectChangeEvent(SelectInputContainer.this.mPaperItem.key, selectedName, mSelectId));
                    }

                    @Override
                    public void onCancel() {

                    }
                }).setInitSelected(selected).show();
    }

    /**
     * 异步下拉选择
     */
    private void asyncSelect() {
        TemplateApi api = ServiceGenerator.createService(TemplateApi.class);
        if (this.mPaperItem.select.keys != null) {
            for (String key : this.mPaperItem.select.keys) {
                // Uses the cached parent pair if present; otherwise it asks the factory and caches
                // the answer when mQueryMap exists.
                Pair<String, String> nameValue = mQueryMap == null ? null : mQueryMap.get(key);
                if (nameValue == null) {
                    nameValue = mInitListener.getParentNameValue(key);
                    if (nameValue != null && mQueryMap != null)
                        mQueryMap.put(key, nameValue);
                }
                // A known parent with an empty value blocks the request with a "choose the parent
                // first" toast. A parent that is not found at all is skipped.
                if (nameValue != null && TextUtils.isEmpty(nameValue.second)) {
                    ToastUtilWrapper.toast("请先选择" + nameValue.first);
                    return;
                }
            }
        }
        // Sends each cached parent's value under its key; a select with no keys sends an empty
        // map.
        Map<String, String> params = new HashMap<>(mQueryMap == null ? 0 : mQueryMap.size());
        if (mQueryMap != null) {
            for (Map.Entry<String, Pair<String, String>> entry : mQueryMap.entrySet()) {
                params.put(entry.getKey(), entry.getValue().second);
            }
        }
        final MyProgressBar progressBar = new MyProgressBar(mContext);
        progressBar.show();
        api.getHousePapersSelect(this.mPaperItem.select.uri, params).enqueue(new LinkCallbackAdapter<Result<TemplateInputItemVo.SelectVo>>(mContext) {
            @Override
            public void onResponse(Result<TemplateInputItemVo.SelectVo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                progressBar.dismiss();
                // When the adapter reports correct data, the fetched list replaces the item's list
                // and is shown through the same picker as static lists.
                if (dataCorrect) {
                    SelectInputContainer.this.mPaperItem.select.list = result.data.list;
                    syncSelect();
                }
            }
        });
    }

    /**
     * 下拉选项改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectChange(SelectChangeEvent event) {
        // keys.contains succeeding means keys is non-empty, and the constructor therefore created
        // mQueryMap.
        if (!isAsyncSelect() || !this.mPaperItem.select.keys.contains(event.id))
            return;
        //更新依赖项，清空当前选择，删除异步选择列表
        Pair<String, String> parent = mQueryMap.get(event.id);
        // For example, with a stored parent of ("city", "1"), an event carrying "1" changes
        // nothing, while "2" or an empty value resets this select. A parent first seen here also
        // resets.
        if (TextUtils.isEmpty(event.value) || parent == null || !event.value.equals(parent.second)) {//父项发生改变,清空已选
            mSelectId = null;
            mTvSelect.setText(mContext.getString(R.string.please_choose));
            mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_light_black));
            if (this.mPaperItem.select.list != null)
                this.mPaperItem.select.list.clear();
            // The new parent pair is stored so that the next fetch queries with the parent's new
            // value.
            mQueryMap.put(event.id, new Pair<>(event.name, event.value));
            // Posting a null value makes every select that lists this key reset too.
            PluginEventBusUtil.post(new SelectChangeEvent(mPaperItem.key, null, mSelectId));
        }
    }

    private boolean isAsyncSelect() {
        return !TextUtils.isEmpty(this.mPaperItem.select.uri);
    }

    @Override
    public String getDisplayValue() {
        // Returns whatever the label shows, which after a reset is the please_choose text rather
        // than an empty string.
        return mTvSelect.getText().toString();
    }
}
