/*
 * Builds the rows of an attendance application form from config items, choosing a layout by
 * element type: period rows that ask the callback to show a calendar, picker-backed select rows,
 * text inputs, upload views, labels with an error tip, and grey labels. The single shared instance
 * holds one callback that owns all form state. Rows register their views with bindViewPool, read
 * stored values with getValueByKey, and report edits through bindKeyData or associateEvent. Set
 * the callback before createView, since rows built while it is null register no views. Every
 * method first lets PatchProxy supply a result and returns that result when the proxy reports it
 * as supported.
 */
package com.cydetec.link.shanghai.hr.module.attendance;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.common.dialog.MulPickerDialogBuilder;
import com.cydetec.link.shanghai.hr.model.AttendanceConfigItemVo;
import com.cydetec.link.shanghai.hr.model.AttendanceSelectProviderVo;
import com.cydetec.link.shanghai.hr.module.attendance.fragment.AttendanceApplyFragment;
import com.cydetec.link.shanghai.support.picker.FlipDatePickerDialogBuilder;
import com.cydetec.link.shanghai.support.picker.MulPickerView;
import com.cydetec.link.shanghai.support.picker.TimeUnit;
import com.cydetec.link.shanghai.support.picker.interfaces.IWheelData;
import com.cydetec.link.shanghai.support.upload.UploadFileView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton whose callback field is shared by all callers. A later
 * setOnViewCreatorCallBack replaces the earlier callback, and listeners created before then report
 * to the new one, because they read the field when they fire.
 */
public class ViewCreator {
    /**
     * Passed to each PatchProxy.proxy call in this class; the nested listeners and the enum each
     * declare their own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ViewCreator creator;
    /**
     * May be null; every use checks for null first, so a missing callback makes rows passive
     * instead of throwing.
     */
    OnViewCreatorCallBack callBack;

    public static ViewCreator getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13348, new Class[0], ViewCreator.class);
        if (proxy.isSupported) {
            return (ViewCreator) proxy.result;
        }
        // Checked once without the lock for speed, then again inside it, so two threads racing
        // here still create only one instance.
        if (creator == null) {
            synchronized (ViewCreator.class) {
                if (creator == null) {
                    creator = new ViewCreator();
                }
            }
        }
        return creator;
    }

    private ViewCreator() {
    }

    /**
     * Replaces any previous callback; null is accepted and disables registration and event
     * reporting.
     */
    public void setOnViewCreatorCallBack(OnViewCreatorCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns null for element types outside the handled set, for example 0 or 9, so callers must
     * skip null rows. viewState only affects the input, upload and label rows.
     */
    public View createView(int elementType, FragmentActivity activity, AttendanceConfigItemVo info, ViewState viewState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(elementType), activity, info, viewState}, this, changeQuickRedirect, false, 13349, new Class[]{Integer.TYPE, FragmentActivity.class, AttendanceConfigItemVo.class, ViewState.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Types 1-3, 100, 101 and 110 all use the period picker view.
        if (elementType != 100 && elementType != 101 && elementType != 110) {
            switch (elementType) {
                case 1:
                case 2:
                case 3:
                    break;
                case 4:
                    return initControlSelect(activity, info, viewState);
                case 5:
                    return initControlLabel(activity, info, viewState);
                case 6:
                    return initControlInput(activity, info, viewState);
                case 7:
                    return initControlUpload(activity, info, viewState);
                case 8:
                    return initControlGrayLabel(activity, info, viewState);
                default:
                    return null;
            }
        }
        return initControlPeriod(activity, info, viewState);
    }

    private View initControlPeriod(FragmentActivity activity, final AttendanceConfigItemVo info, ViewState viewState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, info, viewState}, this, changeQuickRedirect, false, 13350, new Class[]{FragmentActivity.class, AttendanceConfigItemVo.class, ViewState.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflated with no parent, so the caller must add the returned view to its container.
        View selectView = LayoutInflater.from(activity).inflate(R.layout.layout_attendance_apply_item_select, null);
        ((TextView) selectView.findViewById(R.id.title)).setText(info.name);
        TextView valueView = selectView.findViewById(R.id.value);
        OnViewCreatorCallBack onViewCreatorCallBack = this.callBack;
        if (onViewCreatorCallBack != null) {
            // Registered under info.key so the callback can later find this TextView and show the
            // chosen period in it.
            onViewCreatorCallBack.bindViewPool(info.key, valueView);
        }
        // Opens no picker itself; it delegates to showCalendar. viewState is ignored, so period
        // rows stay clickable even in NONE_EDITABLE.
        selectView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                // A result of 1 from the analytics bridge ends the click before any form logic
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this) || PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13359, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (ViewCreator.this.callBack != null) {
                    ViewCreator.this.callBack.showCalendar(info);
                }
            }
        });
        return selectView;
    }

    /**
     * Maps element type to picker granularity: 3 and 101 give half days, 2 gives time, and
     * anything else (such as 1, 100 or 110) gives whole days. The picker opens on the stored
     * value, or on an empty string when there is no callback.
     */
    private void showDatePicker(final FragmentActivity activity, final AttendanceConfigItemVo info) {
        if (PatchProxy.proxy(new Object[]{activity, info}, this, changeQuickRedirect, false, 13351, new Class[]{FragmentActivity.class, AttendanceConfigItemVo.class}, Void.TYPE).isSupported) {
            return;
        }
        TimeUnit unit = TimeUnit.Day;
        if (info.elementType == 3) {
            unit = TimeUnit.HalfDay;
        } else if (info.elementType == 2) {
            unit = TimeUnit.Time;
        } else if (info.elementType == 101) {
            unit = TimeUnit.HalfDay;
        }
        OnViewCreatorCallBack onViewCreatorCallBack = this.callBack;
        new FlipDatePickerDialogBuilder(activity).setTitle(info.name).setSelectDate(onViewCreatorCallBack != null ? onViewCreatorCallBack.getValueByKey(info.key) : "").setType(unit).setCallBack(new FlipDatePickerDialogBuilder.ISelectCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void selected(String dateTxt) {
                if (PatchProxy.proxy(new Object[]{dateTxt}, this, changeQuickRedirect, false, 13360, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                AttendanceSelectProviderVo vo = new AttendanceSelectProviderVo();
                // The date text is used as both key and value, so associateEvent can treat a date
                // like an ordinary select choice.
                vo.value = dateTxt;
                vo.key = dateTxt;
                if (ViewCreator.this.callBack != null) {
                    ViewCreator.this.callBack.associateEvent(info, vo);
                }
            }
        }).show();
    }

    private View initControlSelect(final FragmentActivity activity, final AttendanceConfigItemVo info, ViewState viewState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, info, viewState}, this, changeQuickRedirect, false, 13352, new Class[]{FragmentActivity.class, AttendanceConfigItemVo.class, ViewState.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View selectView = LayoutInflater.from(activity).inflate(R.layout.layout_attendance_apply_item_select, null);
        ((TextView) selectView.findViewById(R.id.title)).setText(info.name);
        TextView valueView = selectView.findViewById(R.id.value);
        OnViewCreatorCallBack onViewCreatorCallBack = this.callBack;
        if (onViewCreatorCallBack != null) {
            onViewCreatorCallBack.bindViewPool(info.key, valueView);
        }
        // A new list captured by the click listener; a null valueSource yields an empty list.
        final List<AttendanceSelectProviderVo> dataValues = new ArrayList<>();
        if (info.valueSource != null) {
            dataValues.addAll(info.valueSource);
        }
        int pos = getSelectDataPos(info.key, dataValues);
        // Only for docType with at least one item, because dataValues.get(pos) would fail on an
        // empty list. When nothing is stored yet, pos is 0 and the first item's key is stored as
        // the default. The label then shows the matched item's value: with stored key "B" and
        // items [A, B], pos is 1 and B's value is displayed.
        if ("docType".equals(info.key) && !dataValues.isEmpty()) {
            OnViewCreatorCallBack onViewCreatorCallBack2 = this.callBack;
            if (onViewCreatorCallBack2 != null) {
                if (TextUtils.isEmpty(onViewCreatorCallBack2.getValueByKey(info.key))) {
                    this.callBack.bindKeyData(info.key, dataValues.get(pos).key);
                }
                this.callBack.bindViewContent(info.key, dataValues.get(pos).value);
            }
        }
        selectView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this) || PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13361, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The same list is passed so that picker positions line up with dataValues
                // indices.
                ViewCreator.this.showSelectPicker(activity, info, dataValues);
            }
        });
        return selectView;
    }

    /**
     * Does a linear search comparing each item's key with the stored value. It returns 0 when
     * there is no callback, when the stored value is null or empty, or when nothing matches, so 0
     * means both "first item" and "not found". Example: stored "B" with keys [A, B, C] gives 1.
     */
    private int getSelectDataPos(String key, List<AttendanceSelectProviderVo> dataValues) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, dataValues}, this, changeQuickRedirect, false, 13353, new Class[]{String.class, List.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        String value = "";
        OnViewCreatorCallBack onViewCreatorCallBack = this.callBack;
        if (onViewCreatorCallBack != null) {
            value = onViewCreatorCallBack.getValueByKey(key);
        }
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < dataValues.size(); i++) {
                if (dataValues.get(i).key.equals(value)) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    private void showSelectPicker(FragmentActivity activity, final AttendanceConfigItemVo info, final List<AttendanceSelectProviderVo> dataValues) {
        if (PatchProxy.proxy(new Object[]{activity, info, dataValues}, this, changeQuickRedirect, false, 13354, new Class[]{FragmentActivity.class, AttendanceConfigItemVo.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Copied into an IWheelData list because a list of the concrete item type cannot be passed
        // where List<IWheelData> is expected.
        List<IWheelData> data = new ArrayList<>();
        data.addAll(dataValues);
        MulPickerDialogBuilder builder = new MulPickerDialogBuilder(activity);
        builder.setTitle(info.name);
        builder.setData(data);
        // Recomputed each time the picker opens, so it starts on the currently stored value, which
        // may have changed since the row was built.
        int position = getSelectDataPos(info.key, dataValues);
        builder.setInitSelected(position);
        builder.setListPickerCallback(new MulPickerDialogBuilder.MulPickerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm(MulPickerView.SelectItem... item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 13362, new Class[]{MulPickerView.SelectItem[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the first wheel is read. Its position indexes dataValues, which has the
                // same order as the data given to the builder.
                AttendanceSelectProviderVo selectItemVo = (AttendanceSelectProviderVo) dataValues.get(item[0].getPos());
                if (ViewCreator.this.callBack != null) {
                    ViewCreator.this.callBack.associateEvent(info, selectItemVo);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        builder.create().show();
    }

    /**
     * In NONE_EDITABLE the field shows valueSourceStr, is disabled, and gets no watcher. Otherwise
     * it starts empty, and every change is pushed to the callback.
     */
    private View initControlInput(Activity activity, final AttendanceConfigItemVo info, ViewState viewState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, info, viewState}, this, changeQuickRedirect, false, 13355, new Class[]{Activity.class, AttendanceConfigItemVo.class, ViewState.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View inputView = LayoutInflater.from(activity).inflate(R.layout.layout_attendance_apply_item_input, null);
        ((TextView) inputView.findViewById(R.id.title)).setText(info.name);
        EditText editText = (EditText) inputView.findViewById(R.id.edit_input);
        // The hint is a fixed prefix followed by the item's name.
        editText.setHint("请输入" + info.name);
        if (viewState == ViewState.NONE_EDITABLE) {
            editText.setText(info.valueSourceStr);
            editText.setEnabled(false);
        } else {
            editText.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 13363, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Stores the whole current text, not the change, so clearing the field stores
                    // an empty string.
                    String value = s.toString();
                    if (ViewCreator.this.callBack != null) {
                        ViewCreator.this.callBack.bindKeyData(info.key, value);
                    }
                }
            });
        }
        return inputView;
    }

    /**
     * The view is registered under info.key. Only NONE_EDITABLE loads info.valueSource into it for
     * display; editable rows keep the view's own initial state.
     */
    private View initControlUpload(Activity activity, AttendanceConfigItemVo info, ViewState viewState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, info, viewState}, this, changeQuickRedirect, false, 13356, new Class[]{Activity.class, AttendanceConfigItemVo.class, ViewState.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        UploadFileView uploadFileView = new UploadFileView(activity);
        uploadFileView.setTitle(info.name);
        OnViewCreatorCallBack onViewCreatorCallBack = this.callBack;
        if (onViewCreatorCallBack != null) {
            onViewCreatorCallBack.bindViewPool(info.key, uploadFileView);
        }
        if (viewState == ViewState.NONE_EDITABLE) {
            if (info != null) {
                uploadFileView.setShowModel(info.valueSource);
            } else {
                uploadFileView.setShowModel(null);
            }
        }
        return uploadFileView;
    }

    /**
     * Registers two views: the value under info.key, and the error tip under info.key joined with
     * LABEL_ERROR_TIP. For example, key "days" registers "days" plus that suffix, so the callback
     * can show an error beside this row.
     */
    private View initControlLabel(Activity activity, AttendanceConfigItemVo info, ViewState viewState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, info, viewState}, this, changeQuickRedirect, false, 13357, new Class[]{Activity.class, AttendanceConfigItemVo.class, ViewState.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View labelView = LayoutInflater.from(activity).inflate(R.layout.layout_attendance_apply_item_label, null);
        ((TextView) labelView.findViewById(R.id.title)).setText(info.name);
        TextView valueView = labelView.findViewById(R.id.value);
        TextView errorTip = labelView.findViewById(R.id.tv_error_tip);
        OnViewCreatorCallBack onViewCreatorCallBack = this.callBack;
        if (onViewCreatorCallBack != null) {
            onViewCreatorCallBack.bindViewPool(info.key, valueView);
            this.callBack.bindViewPool(String.format("%s%s", info.key, AttendanceApplyFragment.LABEL_ERROR_TIP), errorTip);
        }
        // Editable labels start blank and are left for the callback to fill through the registered
        // view.
        if (viewState == ViewState.NONE_EDITABLE) {
            valueView.setText(info.valueSourceStr);
        }
        return labelView;
    }

    /**
     * Shows valueSourceStr in the title and ignores info.name and viewState. Nothing is
     * registered, so the callback cannot update this row later.
     */
    private View initControlGrayLabel(Activity activity, AttendanceConfigItemVo info, ViewState viewState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, info, viewState}, this, changeQuickRedirect, false, 13358, new Class[]{Activity.class, AttendanceConfigItemVo.class, ViewState.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View labelView = LayoutInflater.from(activity).inflate(R.layout.layout_attendance_apply_item_grey_label, null);
        ((TextView) labelView.findViewById(R.id.title)).setText(info.valueSourceStr);
        return labelView;
    }

    /**
     * The contract the form owner implements. bindViewPool stores views by key, bindKeyData stores
     * a raw value, bindViewContent sets displayed text, and getValueByKey returns the stored
     * value, where null or empty counts as unset. associateEvent receives a picked item and
     * showCalendar handles period row clicks.
     */
    public interface OnViewCreatorCallBack {
        void associateEvent(AttendanceConfigItemVo attendanceConfigItemVo, AttendanceSelectProviderVo attendanceSelectProviderVo);

        void bindKeyData(String key, String value);

        void bindViewContent(String key, String value);

        void bindViewPool(String key, View view);

        String getValueByKey(String key);

        void showCalendar(AttendanceConfigItemVo attendanceConfigItemVo);
    }

    /**
     * Only NONE_EDITABLE is ever compared against, so EDITABLE behaves like any other
     * non-read-only state.
     */
    public enum ViewState {
        EDITABLE,
        NONE_EDITABLE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
