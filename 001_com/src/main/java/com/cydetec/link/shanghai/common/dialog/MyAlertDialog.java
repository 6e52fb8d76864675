/*
 * Custom alert dialog whose fluent setters only fill an AlertDialogInfo; no view is touched until
 * onCreate, which the platform runs once per dialog, on its first show, so setters called after
 * that are not applied. onCreate sets the layout and then sets up the icon, buttons, subtitle and
 * message, list, and custom content area in that order, hiding each part whose data is unset.
 * Button and list clicks go through onClick and onItemClick, which dismiss according to
 * isAutoDismiss and then call the stored listeners. show() and dismiss() do nothing while the
 * owning Activity is finishing.
 */
package com.cydetec.link.shanghai.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.common.base.ResourceListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义弹出框
 */
public class MyAlertDialog extends SafeDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds every setter's value until onCreate reads it; created in the constructor, so setters
     * never hit a null target.
     */
    private AlertDialogInfo mAlertDialogInfo;  // 弹出框配置信息
    /**
     * Governs only the positive button and list items; the negative button always cancels.
     */
    private boolean isAutoDismiss = true;   //点击确定按钮或列表项后是否自动消失，默认为true

    public MyAlertDialog(Context context) {
        // Applies the R.style.dialog theme here, while the content layout is only set later in
        // onCreate.
        super(context, R.style.dialog);
        mAlertDialogInfo = new AlertDialogInfo();
    }

    // 列表适配器
    private void initAdapterDialog(AlertDialogInfo alertDialogInfo, ListAdapter adapter, ListView lv_content) {
        // Shared by plain item arrays and custom adapters, so both send clicks to onItemClick,
        // which calls AlertDialogInfo.listener with the position.
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);
    }

    // 按钮设置
    private void initButton(AlertDialogInfo alertDialogInfo) {
        TextView btn_sure = (TextView) findViewById(R.id.btn_sure);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);

        ImageView iv_divider_vertical = (ImageView) findViewById(R.id.iv_divider_vertical);
        // Counts the buttons that have text, to choose the divider and background layout below.
        int btnCount = 0;

        // 确定按钮设置
        if (alertDialogInfo.positiveButtonText != null) {
            btnCount++;
            // A color of 0 counts as unset, so the layout's default text color stays.
            if (alertDialogInfo.positiveButtonTextColor != 0x0) {
                btn_sure.setTextColor(alertDialogInfo.positiveButtonTextColor);
            }
            SensitiveDataMonitor.monitor(alertDialogInfo.positiveButtonText);
            btn_sure.setText(alertDialogInfo.positiveButtonText);
            // Both buttons share this dialog's onClick, which tells them apart by view id.
            btn_sure.setOnClickListener(this);
        } else {
            btn_sure.setVisibility(View.GONE);
        }

        // 取消按钮设置
        if (alertDialogInfo.negativeButtonText != null) {
            btnCount++;
            SensitiveDataMonitor.monitor(alertDialogInfo.negativeButtonText);
            btn_cancel.setText(alertDialogInfo.negativeButtonText);
            btn_cancel.setOnClickListener(this);
        } else {
            btn_cancel.setVisibility(View.GONE);
        }

        // 只有一个按钮时，处于中间位置
        if (btnCount == 0) {
            iv_divider_vertical.setVisibility(View.GONE);
        } else if (btnCount == 1) {
            iv_divider_vertical.setVisibility(View.GONE);
            if (btn_sure.getVisibility() == View.VISIBLE) {
                btn_sure.setBackgroundResource(R.drawable.item_selector);
            }
            if (btn_cancel.getVisibility() == View.VISIBLE) {
                btn_cancel.setBackgroundResource(R.drawable.item_selector);
            }
        }

    }

    // 设置自定义内容
    private void initCustomViewDialog(AlertDialogInfo alertDialogInfo) {
        LinearLayout ll_view_container = (LinearLayout) findViewById(R.id.ll_view_container);
        ll_view_container.setVisibility(View.VISIBLE);
        // 当设定了layoutId后，则显示layout对应的视图
        if (alertDialogInfo.layoutResId > 0) {
            initLayoutDialog(alertDialogInfo, ll_view_container);
        }
        // 当设定了view属性后，则显示view
        else if (alertDialogInfo.view != null) {
            initViewLayout(alertDialogInfo, alertDialogInfo.view, ll_view_container);
        }
        //如果未设置layout也未设置view，则将自定义内容区域隐藏
        else {
            ll_view_container.setVisibility(View.GONE);
        }
    }

    // 图标设置
    private void initIcon(AlertDialogInfo alertDialogInfo) {
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        // Only a positive resource id shows an icon; the default 0 hides it.
        if (alertDialogInfo.iconResId > 0) {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(alertDialogInfo.iconResId);
        } else {
            iv_icon.setVisibility(View.GONE);
        }
    }

    // 项目列表设置
    private void initItemDialog(AlertDialogInfo alertDialogInfo, ListView lv_content) {
        List<CharSequence> itemLst;
        // Arrays.asList wraps the array without copying, so the adapter shows the same entries in
        // the same order.
        itemLst = Arrays.asList(alertDialogInfo.items);
        AlertListAdapter adapter = new AlertListAdapter(getContext());
        adapter.setDatas(itemLst);
        initAdapterDialog(alertDialogInfo, adapter, lv_content);
    }

    // 布局设置
    private void initLayoutDialog(AlertDialogInfo alertDialogInfo, LinearLayout ll_view_container) {
        View rootView = LayoutInflater.from(getContext()).inflate(alertDialogInfo.layoutResId, null);
        initViewLayout(alertDialogInfo, rootView, ll_view_container);
    }

    // 列表设置
    private void initListDialog(AlertDialogInfo alertDialogInfo) {
        ListView lv_content = (ListView) findViewById(R.id.lv_content);
        lv_content.setVisibility(View.VISIBLE);
        // items takes priority over adapter when both are set; with neither, the list is hidden.
        if ((alertDialogInfo.items == null) && (alertDialogInfo.adapter == null)) {
            lv_content.setVisibility(View.GONE);
        } else {
            if (alertDialogInfo.items != null) {
                initItemDialog(alertDialogInfo, lv_content);
            }
            // 当设定了adapter属性后，则使用该adapter
            else if (alertDialogInfo.adapter != null) {
                initAdapterDialog(alertDialogInfo, alertDialogInfo.adapter, lv_content);
            }

            // 没有图时分隔横线隐藏
            if (findViewById(R.id.iv_icon).getVisibility() == View.GONE) {
                findViewById(R.id.iv_divider_horizontal).setVisibility(View.GONE);
            }
        }
    }

    // 显示内容配置
    private boolean initMessage(AlertDialogInfo alertDialogInfo) {
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        // Only null hides the text, so an empty message still shows the text view and keeps the
        // message area visible.
        if (alertDialogInfo.message != null) {
            tv_content.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(alertDialogInfo.message);
            tv_content.setText(alertDialogInfo.message);
            // As with the button color, 0 means no custom message color.
            if (alertDialogInfo.msgColor != 0x0) {
                tv_content.setTextColor(alertDialogInfo.msgColor);
            }
            return true;
        } else {
            tv_content.setVisibility(View.GONE);
            return false;
        }
    }

    // 设置消息
    private void initMessageDialog(AlertDialogInfo alertDialogInfo) {
        LinearLayout ll_message_container = (LinearLayout) findViewById(R.id.ll_message_container);

        // Both helpers always run so that each TextView gets its own visibility; the container is
        // hidden only when subtitle and message are both null.
        boolean hasSubTitle = initSubTitle(mAlertDialogInfo);
        boolean hasMessage = initMessage(mAlertDialogInfo);
        //当subTitle与message都为空时，隐藏消息区域
        if (!hasSubTitle && !hasMessage) {
            ll_message_container.setVisibility(View.GONE);
        } else {
            ll_message_container.setVisibility(View.VISIBLE);
        }
    }

    // 设置子标题
    private boolean initSubTitle(AlertDialogInfo alertDialogInfo) {
        TextView tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        if (alertDialogInfo.subTitle != null) {
            tv_sub_title.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(alertDialogInfo.subTitle);
            tv_sub_title.setText(alertDialogInfo.subTitle);
            return true;
        } else {
            tv_sub_title.setVisibility(View.GONE);
            return false;
        }
    }

    // 自定义内容设置
    private void initViewLayout(AlertDialogInfo alertDialogInfo, View rootView, LinearLayout ll_view_container) {
        // Adds the view at full width and wrap height; a View given to setView must not already
        // have a parent, or addView throws.
        ll_view_container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // 判断当前Activity是否正在结束
    private boolean isActivityFinish() {
        // Checks the dialog's context directly or, one level down, the base of a
        // ContextThemeWrapper; deeper wrappers and non-Activity contexts count as not finishing.
        Context context = getContext();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return true;
            }
        } else if (context instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            if (baseContext instanceof Activity && ((Activity) baseContext).isFinishing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Skips dismissing while the Activity is finishing; SafeDialog.dismiss repeats this check
        // and also catches IllegalArgumentException.
        if (isActivityFinish()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
		if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Clicks from any other view fall through both branches and do nothing.
        int id = v.getId();
        // "确定"按钮事件
        if (id == R.id.btn_sure) {
            // With auto-dismiss on, the dialog is dismissed before the positive listener runs, so
            // the listener is called on an already dismissed dialog.
            if (isAutoDismiss) {
                dismiss();
            }
            if (mAlertDialogInfo.positiveButtonListener != null) {
                mAlertDialogInfo.positiveButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        }
        // "取消"按钮事件
        else if (id == R.id.btn_cancel) {
            // cancel() runs regardless of isAutoDismiss; the negative listener then gets
            // BUTTON_NEGATIVE.
            this.cancel();
            if (mAlertDialogInfo.negativeButtonListener != null) {
                mAlertDialogInfo.negativeButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_dialog_alert);

        // Order matters: initListDialog reads the icon visibility that initIcon sets here.
        initIcon(mAlertDialogInfo);// 图标
        initButton(mAlertDialogInfo);
        initMessageDialog(mAlertDialogInfo);// 内容
        initListDialog(mAlertDialogInfo);// 列表
        initCustomViewDialog(mAlertDialogInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An analytics result of 1 consumes the item click: no dismiss and no listener call.
		if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        if (isAutoDismiss) {
            dismiss();
        }
        if (mAlertDialogInfo.listener != null) {
            // The listener gets the clicked row as its which argument, e.g. tapping the second
            // item passes 1.
            mAlertDialogInfo.listener.onClick(this, position);
        }
    }

    public MyAlertDialog setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.adapter = adapter;
        // setAdapter and setItems share one listener field, so whichever runs last sets the
        // listener, while items still win over adapter when both are set.
        mAlertDialogInfo.listener = listener;
        return this;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        // Read on every click, so it can be changed while the dialog is showing.
        isAutoDismiss = autoDismiss;
    }

    public MyAlertDialog setIcon(int iconId) {
        mAlertDialogInfo.iconResId = iconId;
        return this;
    }

    public MyAlertDialog setItems(int itemsId, DialogInterface.OnClickListener listener) {
        // Resolves the text array from resources at call time, through the dialog's context.
        mAlertDialogInfo.items = getContext().getResources().getTextArray(itemsId);
        mAlertDialogInfo.listener = listener;
        return this;
    }

    public MyAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.items = items;
        mAlertDialogInfo.listener = listener;
        return this;
    }

    public MyAlertDialog setMessage(int message) {
        // getText keeps any styling in the string resource, because message is a CharSequence.
        mAlertDialogInfo.message = getContext().getText(message);
        return this;
    }

    public MyAlertDialog setMessage(CharSequence message) {
        mAlertDialogInfo.message = message;
        return this;
    }

    public MyAlertDialog setMessageColor(int msgColor) {
        mAlertDialogInfo.msgColor = msgColor;
        return this;
    }

    // 取消按钮值设置
    public MyAlertDialog setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.negativeButtonText = getContext().getText(textId);
        mAlertDialogInfo.negativeButtonListener = listener;
        return this;
    }

    // 取消按钮值设置
    public MyAlertDialog setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        // Passing null text here hides the negative button again, since initButton only checks for
        // null.
        mAlertDialogInfo.negativeButtonText = text;
        mAlertDialogInfo.negativeButtonListener = listener;
        return this;
    }

    // 确定按钮值设置
    public MyAlertDialog setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.positiveButtonText = getContext().getText(textId);
        mAlertDialogInfo.positiveButtonListener = listener;
        return this;
    }

    // 确定按钮值设置
    public MyAlertDialog setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.positiveButtonText = text;
        mAlertDialogInfo.positiveButtonListener = listener;
        return this;
    }

    public MyAlertDialog setPositiveButtonTextColor(int textColor) {
        mAlertDialogInfo.positiveButtonTextColor = textColor;
        return this;
    }

    public MyAlertDialog setSubTitle(int titleId) {
        mAlertDialogInfo.subTitle = getContext().getText(titleId);
        return this;
    }

    public MyAlertDialog setSubTitle(CharSequence value) {
        mAlertDialogInfo.subTitle = value;
        return this;
    }

    // 自定义layout显示
    public MyAlertDialog setView(int layoutResId) {
        // Values of 0 or below are ignored in initCustomViewDialog, which then falls back to any
        // View given to setView.
        mAlertDialogInfo.layoutResId = layoutResId;
        return this;
    }

    // 自定义view显示
    public MyAlertDialog setView(View view) {
        mAlertDialogInfo.view = view;
        return this;
    }

    @Override
    public void show() {
        // 如果Activity正在结束，则不显示
        if (isActivityFinish()) {
            return;
        }
        super.show();
    }

    // 内部类，AlertDialog配置信息类
    public class AlertDialogInfo {
        public ListAdapter adapter;
        public int iconResId;
        public CharSequence[] items;
        public int layoutResId; // 自定义布局
        public DialogInterface.OnClickListener listener; // 列表项点击事件
        public CharSequence message;
        public int msgColor;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence positiveButtonText;
        public int positiveButtonTextColor;
        public CharSequence subTitle;
        public View view; // 自定义视图

    }

    // 内部类，AlertDialog弹出框显示列表适配器
    public class AlertListAdapter extends ResourceListAdapter<CharSequence> {
        public AlertListAdapter(Context context) {
            super(context, R.layout.lib_dialog_alert_list_item);
        }

        @Override
        public void bindView(View convertView, int position, CharSequence data) {
            // Caches the holder in the view tag, so the findViewById lookups run only once for
            // each row view that is reused.
            ItemHolder holder = (ItemHolder) convertView.getTag();
            if (convertView.getTag() == null) {
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            }
            CharSequence item = (CharSequence) getItem(position);
            SensitiveDataMonitor.monitor(item);
            holder.tv_item.setText(item);
            holder.tv_item.setBackgroundResource(R.drawable.item_selector);
        }

        //  List子项控件配置
        private class ItemHolder {
            /**
             * Row views are looked up once and kept here for reuse on later binds.
             */
            public TextView tv_item;
            public ImageView iv_divider;

            public ItemHolder(View view) {
                tv_item = (TextView) view.findViewById(R.id.tv_item);
                iv_divider = (ImageView) view.findViewById(R.id.iv_divider);
            }
        }

    }
}
