/*
 * Builds and shows an alert dialog whose content comes from chained setters that fill a single
 * AlertDialogInfo. onCreate inflates one fixed layout, then shows or hides the icon, the buttons,
 * the subtitle and message, the list and the custom view according to which fields are set. Clicks
 * on the two buttons or on list rows are first offered to AnalyticsEventsBridge. They then
 * optionally dismiss the dialog and finally call the stored DialogInterface listener. show and
 * dismiss do nothing while the hosting activity is finishing, and setters must run before onCreate
 * to have any effect.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.plugin.PluginDialogContext;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Arrays;
import java.util.List;

public class MyAlertDialog extends SafeDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Single holder for every setter's values; the init methods read it only in onCreate, so
     * changes made after the dialog has been created are not displayed.
     */
    private AlertDialogInfo mAlertDialogInfo = new AlertDialogInfo();

    /**
     * Wraps both arguments in a PluginDialogContext so that isActivityFinish can reach the host
     * activity through it.
     */
    public MyAlertDialog(Activity activity, Context context) {
        super(new PluginDialogContext(activity, context), R.style.m_c_dialog);
    }

    public MyAlertDialog(Context context) {
        super(context, R.style.m_c_dialog);
    }

    /**
     * alignDirectType is applied as the message's gravity value; 0 keeps the layout's own gravity.
     */
    public MyAlertDialog(Context context, int alignDirectType) {
        this(context);
        mAlignDirect = alignDirectType;
    }

    /**
     * Shared by the item-array path and the custom-adapter path; row clicks land in onItemClick.
     * The alertDialogInfo argument is not read.
     */
    private void initAdapterDialog(AlertDialogInfo alertDialogInfo, ListAdapter adapter, ListView
            listView) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Shows each button only when its text is non-null and counts the visible ones. Example: when
     * only setNegativeButton was called, count is 1, btn_sure is GONE, the divider is hidden and
     * btn_cancel gets the item selector as its background.
     */
    private void initButton(AlertDialogInfo alertDialogInfo) {
        TextView btn_sure = (TextView) findViewById(R.id.btn_sure);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        ImageView divider = (ImageView) findViewById(R.id.iv_divider_vertical);
        int count = 0;
        if (alertDialogInfo.positiveButtonText != null) {
            count++;
            CharSequence alertDialogText = alertDialogInfo.positiveButtonText;
            SensitiveDataMonitor.monitor(alertDialogText);
            ((TextView) btn_sure).setText(alertDialogText);
            btn_sure.setOnClickListener(this);
            // positiveButtonColor is resolved through UIUtils.getColor. confirmTextColor is
            // applied as a raw color later in this method, so it wins when both are non-zero.
            if (alertDialogInfo.positiveButtonColor != 0) {
                btn_sure.setTextColor(UIUtils.getColor(alertDialogInfo.positiveButtonColor));
            }
        } else {
            btn_sure.setVisibility(View.GONE);
        }
        if (alertDialogInfo.negativeButtonText != null) {
            count++;
            CharSequence alertDialogText1 = alertDialogInfo.negativeButtonText;
            SensitiveDataMonitor.monitor(alertDialogText1);
            ((TextView) btn_cancel).setText(alertDialogText1);
            btn_cancel.setOnClickListener(this);
        } else {
            btn_cancel.setVisibility(View.GONE);
        }
        // With two buttons (count 2) no case matches, so the layout's divider and backgrounds are
        // kept.
        switch (count) {
            case 0:
                divider.setVisibility(View.GONE);
                break;
            case 1:
                divider.setVisibility(View.GONE);
                if (btn_sure.getVisibility() == View.VISIBLE) {
                    btn_sure.setBackgroundResource(R.drawable.m_c_item_selector);
                }
                if (btn_cancel.getVisibility() == View.VISIBLE) {
                    btn_cancel.setBackgroundResource(R.drawable.m_c_item_selector);
                }
                break;
        }
        // These overrides run after the switch, so a non-zero background color replaces the
        // selector set for a lone button. Zero means unset for all four fields, so a color value
        // of exactly 0 can never be applied.
        if (mAlertDialogInfo.confirmTextColor != 0) {
            btn_sure.setTextColor(mAlertDialogInfo.confirmTextColor);
        }
        if (mAlertDialogInfo.confirmBackgroundColor != 0) {
            btn_sure.setBackgroundColor(mAlertDialogInfo.confirmBackgroundColor);
        }
        if (mAlertDialogInfo.cancelBackgroundColor != 0) {
            btn_cancel.setBackgroundColor(mAlertDialogInfo.cancelBackgroundColor);
        }
        if (mAlertDialogInfo.cancelTextColor != 0) {
            btn_cancel.setTextColor(mAlertDialogInfo.cancelTextColor);
        }
    }

    /**
     * layoutResId takes precedence over view when both are set; when neither is set, the container
     * is hidden again.
     */
    private void initCustomViewDialog(AlertDialogInfo alertDialogInfo) {
        LinearLayout ll_view_container = (LinearLayout) findViewById(R.id.ll_view_container);
        ll_view_container.setVisibility(View.VISIBLE);
        if (alertDialogInfo.layoutResId > 0) {
            initLayoutDialog(alertDialogInfo, ll_view_container);
        } else if (alertDialogInfo.view != null) {
            initViewLayout(alertDialogInfo, alertDialogInfo.view, ll_view_container);
        } else {
            ll_view_container.setVisibility(View.GONE);
        }
    }

    private void initIcon(AlertDialogInfo alertDialogInfo) {
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        // Only positive resource ids count as set. initListDialog reads this visibility later,
        // which is why initIcon runs first in onCreate.
        if (alertDialogInfo.iconResId > 0) {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(alertDialogInfo.iconResId);
        } else {
            iv_icon.setVisibility(View.GONE);
        }
    }

    private void initItemDialog(AlertDialogInfo alertDialogInfo, ListView listView) {
        // Wraps the array as a list for AlertListAdapter, which renders each entry as one text
        // row.
        List<CharSequence> data = Arrays.asList(alertDialogInfo.items);
        AlertListAdapter adapter = new AlertListAdapter(getContext());
        adapter.setDatas(data);
        initAdapterDialog(alertDialogInfo, adapter, listView);
    }

    private void initLayoutDialog(AlertDialogInfo alertDialogInfo, LinearLayout ll_view_container) {
        // Inflated with a null parent, so the root element's layout params are dropped and
        // initViewLayout supplies its own.
        View view = LayoutInflater.from(getContext()).inflate(alertDialogInfo.layoutResId, null);
        initViewLayout(alertDialogInfo, view, ll_view_container);
    }

    private void initListDialog(AlertDialogInfo alertDialogInfo) {
        ListView listView = (ListView) findViewById(R.id.lv_content);
        listView.setVisibility(View.VISIBLE);
        // A non-zero value replaces the list's layout height as a raw pixel value; 0 keeps the
        // height from the layout.
        if (alertDialogInfo.listViewHeight != 0) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = alertDialogInfo.listViewHeight;
            listView.setLayoutParams(params);
        }

        // When both items and adapter are set, items wins. When neither is set, the list is hidden
        // and the divider check below is skipped.
        if (alertDialogInfo.items == null && alertDialogInfo.adapter == null) {
            listView.setVisibility(View.GONE);
            return;
        } else if (alertDialogInfo.items != null) {
            initItemDialog(alertDialogInfo, listView);
        } else if (alertDialogInfo.adapter != null) {
            initAdapterDialog(alertDialogInfo, alertDialogInfo.adapter, listView);
        }
        // Relies on initIcon having already run in onCreate; without an icon, the horizontal
        // divider is hidden as well.
        if (findViewById(R.id.iv_icon).getVisibility() == View.GONE) {
            findViewById(R.id.iv_divider_horizontal).setVisibility(View.GONE);
        }
    }

    /**
     * Returns whether a message is shown, so initMessageDialog can hide the whole message
     * container.
     */
    private boolean initMessage(AlertDialogInfo alertDialogInfo) {
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        // Null and empty text both count as absent here. initSubTitle differs: it still shows an
        // empty but non-null subtitle.
        if (!TextUtils.isEmpty(alertDialogInfo.message)) {
            tv_content.setVisibility(View.VISIBLE);
            // Lets a long message scroll inside the text view instead of being cut off.
            tv_content.setMovementMethod(new ScrollingMovementMethod());
            CharSequence alertDialogMess = alertDialogInfo.message;
            // As with the button texts, the subtitle and the list rows, the text is passed to
            // SensitiveDataMonitor.monitor right before it is set.
            SensitiveDataMonitor.monitor(alertDialogMess);
            tv_content.setText(alertDialogMess);
            if (alertDialogInfo.msgColor != 0) {
                tv_content.setTextColor(alertDialogInfo.msgColor);
            }
            if (mAlignDirect != 0) {
                tv_content.setGravity(mAlignDirect);
            }
            return true;
        } else {
            tv_content.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Both helpers are always called so each view gets its own visibility; the container stays
     * visible when at least one returns true. They read the field mAlertDialogInfo, which is the
     * same object onCreate passes in.
     */
    private void initMessageDialog(AlertDialogInfo alertDialogInfo) {
        LinearLayout ll_message_container = (LinearLayout) findViewById(R.id.ll_message_container);
        boolean hasSubTitle = initSubTitle(mAlertDialogInfo);
        boolean hasMessage = initMessage(mAlertDialogInfo);
        if (!hasSubTitle && !hasMessage) {
            ll_message_container.setVisibility(View.GONE);
        } else {
            ll_message_container.setVisibility(View.VISIBLE);
        }
    }

    private boolean initSubTitle(AlertDialogInfo alertDialogInfo) {
        TextView tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        if (alertDialogInfo.subTitle != null) {
            tv_sub_title.setVisibility(View.VISIBLE);
            CharSequence alertDialogInfoSubTitle = alertDialogInfo.subTitle;
            SensitiveDataMonitor.monitor(alertDialogInfoSubTitle);
            tv_sub_title.setText(alertDialogInfoSubTitle);
            return true;
        } else {
            tv_sub_title.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * The view must not already have a parent, or addView throws. It is added at full width with a
     * wrap-content height.
     */
    private void initViewLayout(AlertDialogInfo alertDialogInfo, View view, LinearLayout
            ll_view_container) {
        ll_view_container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
    }

    /**
     * When true, positive-button and list-item clicks dismiss the dialog before their listener
     * runs. The negative button cancels regardless of this flag.
     */
    private boolean isAutoDismiss = true;
    private int mAlignDirect = 0;

    // True when the activity hosting this dialog (directly, wrapped, or via plugin context) is finishing.
    private boolean isActivityFinish() {
        // Activity is tested first because Activity is itself a ContextThemeWrapper subclass. Any
        // other wrapper is unwrapped one level, and its base context is checked.
        Context context = getContext();
        if (context instanceof Activity) {
            if(((Activity)context).isFinishing()) {
                return true;
            }
        } else if(context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper)context).getBaseContext();
            if(context instanceof Activity && ((Activity)context).isFinishing()) {
                return true;
            }
        }
        // Reached with either the original context or the unwrapped base context; a null host
        // activity counts as not finishing.
        if (context instanceof PluginDialogContext) {
            PluginDialogContext pluginDialogContext = (PluginDialogContext) context;
            Activity hostActivity = pluginDialogContext.getActivity();
            return hostActivity != null && hostActivity.isFinishing();
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Because dismissal is skipped here, the auto-dismiss in onClick and onItemClick also does
        // nothing while the activity is finishing.
        if(isActivityFinish()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // A return value of 1 from the analytics bridge consumes the click, so neither dismissal
        // nor any listener runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_sure) {
            // The listener is called after the dialog is dismissed, unless setAutoDismiss(false)
            // was used.
            if (isAutoDismiss) {
                dismiss();
            }
            if (mAlertDialogInfo.positiveButtonListener != null) {
                mAlertDialogInfo.positiveButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if ( id == R.id.btn_cancel) {
            // cancel runs unconditionally, ignoring isAutoDismiss, and always before the negative
            // listener.
            cancel();
            if (mAlertDialogInfo.negativeButtonListener != null) {
                mAlertDialogInfo.negativeButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init calls below look up views in this layout. initIcon must come before
        // initListDialog, which reads the icon's visibility.
        setContentView(R.layout.m_c_comn_lib_dialog_alert);
        initIcon(mAlertDialogInfo);
        initButton(mAlertDialogInfo);
        initMessageDialog(mAlertDialogInfo);
        initListDialog(mAlertDialogInfo);
        initCustomViewDialog(mAlertDialogInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same consume rule as onClick: a return value of 1 stops all further handling.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        if (isAutoDismiss) {
            dismiss();
        }
        if (mAlertDialogInfo.listener != null) {
            // The row position is passed as the which argument of the listener.
            mAlertDialogInfo.listener.onClick(this, position);
        }
    }

    /**
     * Shares the listener field with setItems, so whichever is called last sets the row listener.
     * If items are also set, they still take precedence in initListDialog.
     */
    public MyAlertDialog setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.adapter = adapter;
        this.mAlertDialogInfo.listener = listener;
        return this;
    }

    /**
     * Read at click time rather than in onCreate, so it may be changed after the dialog is shown.
     */
    public void setAutoDismiss(boolean isAutoDismiss) {
        this.isAutoDismiss = isAutoDismiss;
    }

    /**
     * These color setters only record values and return this for chaining; 0 leaves the layout's
     * color in place.
     */
    public MyAlertDialog setCancelBackgroun(int cancelColor) {
        mAlertDialogInfo.cancelBackgroundColor = cancelColor;
        return this;
    }

    public MyAlertDialog setCancelTextColor(int cancelColor) {
        mAlertDialogInfo.cancelTextColor = cancelColor;
        return this;
    }

    public MyAlertDialog setConfirmBackgroun(int confirmColor) {
        mAlertDialogInfo.confirmBackgroundColor = confirmColor;
        return this;
    }

    public MyAlertDialog setConfirmTextColor(int confirmColor) {
        mAlertDialogInfo.confirmTextColor = confirmColor;
        return this;
    }

    public MyAlertDialog setIcon(int drawableResId) {
        mAlertDialogInfo.iconResId = drawableResId;
        return this;
    }

    public MyAlertDialog setItems(int itemsId, DialogInterface.OnClickListener listener) {
        // getTextArray keeps any styled text from the array resource.
        mAlertDialogInfo.items = getContext().getResources().getTextArray(itemsId);
        this.mAlertDialogInfo.listener = listener;
        return this;
    }

    public MyAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.items = items;
        this.mAlertDialogInfo.listener = listener;
        return this;
    }

    /**
     * Height in pixels, copied directly into the list's LayoutParams in initListDialog.
     */
    public MyAlertDialog setListViewHeight(int height) {
        mAlertDialogInfo.listViewHeight = height;
        return this;
    }

    public MyAlertDialog setMessage(int msgId) {
        mAlertDialogInfo.message = getContext().getText(msgId);
        return this;
    }

    public MyAlertDialog setMessage(CharSequence msg) {
        mAlertDialogInfo.message = msg;
        return this;
    }

    public MyAlertDialog setMessageColor(int msgColor) {
        mAlertDialogInfo.msgColor = msgColor;
        return this;
    }

    public MyAlertDialog setNegativeButton(int negativeButtonTextId, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.negativeButtonText = getContext().getText(negativeButtonTextId);
        mAlertDialogInfo.negativeButtonListener = listener;
        return this;
    }

    public MyAlertDialog setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.negativeButtonText = negativeButtonText;
        mAlertDialogInfo.negativeButtonListener = listener;
        return this;
    }

    /**
     * The int-id overloads resolve their text immediately through the dialog context and delegate
     * to the CharSequence version; a color of 0 means no override.
     */
    public MyAlertDialog setPositiveButton(int positiveButtonTextId, int positiveButtonColor, DialogInterface.OnClickListener listener) {
        setPositiveButton(getContext().getText(positiveButtonTextId), positiveButtonColor, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(int positiveButtonTextId, DialogInterface.OnClickListener listener) {
        setPositiveButton(positiveButtonTextId, 0, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(CharSequence positiveButtonText, int positiveButtonColor, DialogInterface.OnClickListener listener) {
        mAlertDialogInfo.positiveButtonText = positiveButtonText;
        mAlertDialogInfo.positiveButtonColor = positiveButtonColor;
        mAlertDialogInfo.positiveButtonListener = listener;
        return this;
    }

    public MyAlertDialog setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
        setPositiveButton(positiveButtonText, 0, listener);
        return this;
    }

    public MyAlertDialog setSubTitle(int subTitleId) {
        mAlertDialogInfo.subTitle = getContext().getText(subTitleId);
        return this;
    }

    public MyAlertDialog setSubTitle(CharSequence subTitle) {
        mAlertDialogInfo.subTitle = subTitle;
        return this;
    }

    public MyAlertDialog setView(int layoutResId) {
        mAlertDialogInfo.layoutResId = layoutResId;
        return this;
    }

    public MyAlertDialog setView(View view) {
        mAlertDialogInfo.view = view;
        return this;
    }

    @Override
    public void show() {
        // Refuses to show the dialog while the hosting activity is finishing.
        if(isActivityFinish()) {
            return;
        }
        super.show();
    }

    /**
     * Plain holder for setter values: int fields use 0 to mean not set, and CharSequence and
     * object fields use null.
     */
    public class AlertDialogInfo {
        public CharSequence message;
        public int iconResId;
        public CharSequence negativeButtonText, positiveButtonText, subTitle;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener negativeButtonListener, positiveButtonListener;
        public DialogInterface.OnClickListener listener;
        public View view;
        public int layoutResId;
        int listViewHeight;
        public int msgColor;
        public int positiveButtonColor;
        int confirmTextColor;
        int cancelTextColor;
        int confirmBackgroundColor;
        int cancelBackgroundColor;
    }

    public class AlertListAdapter extends ResourceListAdapter<CharSequence> {

        public AlertListAdapter(Context context) {
            super(context, R.layout.m_c_lib_dialog_alert_list_item);
        }

        @Override
        public void bindView(View convertView, int position, CharSequence item) {
            // Reuses the ItemHolder stored in the row's tag; only a row without a tag gets a new
            // holder.
            ItemHolder viewHolder = (ItemHolder) convertView.getTag();
            if (convertView.getTag() == null) {
                viewHolder = new ItemHolder(convertView);
                convertView.setTag(viewHolder);
            }
            TextView textView = viewHolder.tv_item;
            CharSequence item1 = (CharSequence) getItem(position);
            SensitiveDataMonitor.monitor(item1);
            textView.setText(item1);
            // The background is set on every bind, so recycled rows keep the selector.
            viewHolder.tv_item.setBackgroundResource(R.drawable.m_c_item_selector);
        }

        private class ItemHolder {
            public TextView tv_item;
            public ImageView iv_divider;

            public ItemHolder(View view) {
                tv_item = ((TextView) view.findViewById(R.id.tv_item));
                iv_divider = ((ImageView) view.findViewById(R.id.iv_divider));
            }
        }
    }
}
