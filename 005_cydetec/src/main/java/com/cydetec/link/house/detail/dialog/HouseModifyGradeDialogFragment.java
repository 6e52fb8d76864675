/*
 * Presents a bottom-anchored dialog that lists grade options, lets the user pick one, and asks for
 * a reason when the chosen grade needs it. newInstance validates and packs the house id, the
 * GradeMap list, the current grade and the current reason; onCreate unpacks them. onViewCreated
 * builds one row per GradeMap with a check icon, preselecting the entry whose value equals
 * houseGrade. Each selection updates mSelectIndex and level and calls setGradeState, which sets
 * needContent and shows or hides the reason editor. Confirm sends modifyHouseGrade, then reports
 * the grade and reason through Callback and dismisses.
 */
package com.cydetec.link.house.detail.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.bean.HouseDetailVo.GradeMap;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HouseModifyGradeDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String HOUSE_ID = "houseId";
    private static final String GRADE_MAP_LIST = "gradeMapList";
    private static final String HOUSE_GRADE = "houseGrade";
    private static final String CURRENT_REASON = "currentReason";
    /**
     * Used for both the input length filter and the denominator of the character counter.
     */
    private static final int MAX_LENGTH = 100;

    private HouseSourceApi sourceApi;

    public interface Callback {
        void onGradeModified(String grade, String reason);
    }

    /**
     * Value of the selected GradeMap; null until a row is selected or preselected, and sent as the
     * new grade.
     */
    private String level;
    private Callback callback;
    private ViewGroup flEditContainer;
    private EditText editText;
    private TextView countTv;
    private HttpCall<Result> httpCall;
    private String houseId;
    private List<GradeMap> gradeMapList;
    private String houseGrade;
    private String currentReason;
    /**
     * Set only by setGradeState; when true, confirm refuses an empty reason.
     */
    private boolean needContent;

    /**
     * Index into gradeMapList of the selected row; -1 means nothing is selected.
     */
    private int mSelectIndex = -1;
    private ViewGroup mGradeLayout;
    private int uncheckedDrawableRes;
    private int checkedDrawableRes;
    /**
     * Check icons in the same order as gradeMapList, so index j in both refers to the same row.
     */
    private ArrayList<ImageView> mCheckButtonList = new ArrayList<>();

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the counter in step with the text; for example, 37 characters show "37/100".
            countTv.setText(s.length() + "/" + MAX_LENGTH);
        }
    };

    public static HouseModifyGradeDialogFragment newInstance(String houseId, List<GradeMap> gradeMapList,
                                                             String houseGrade, String currentReason) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        // Null and empty lists are both rejected, so a valid instance always has at least one row.
        if (gradeMapList == null || gradeMapList.size() == 0) {
            throw new NullPointerException("gradeMapList == null");
        }

        HouseModifyGradeDialogFragment fragment = new HouseModifyGradeDialogFragment();
        Bundle args = new Bundle();
        args.putString(HOUSE_ID, houseId);
        // A list that is not Serializable is copied into an ArrayList so putSerializable accepts
        // it; the elements are stored as they are.
        args.putSerializable(GRADE_MAP_LIST, (Serializable) (gradeMapList instanceof Serializable ? gradeMapList : new ArrayList<>(gradeMapList)));
        args.putString(HOUSE_GRADE, houseGrade);
        args.putString(CURRENT_REASON, currentReason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);

        Bundle argBundle = getArguments();
        if (argBundle != null) {
            houseId = argBundle.getString(HOUSE_ID);
            // Unchecked cast back from the Serializable put in by newInstance.
            gradeMapList = (List<GradeMap>) argBundle.getSerializable(GRADE_MAP_LIST);
            houseGrade = argBundle.getString(HOUSE_GRADE);
            currentReason = argBundle.getString(CURRENT_REASON);
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomInOutTheme;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.house_source_modify_grade_dialog_layout, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        flEditContainer = (ViewGroup) view.findViewById(R.id.fl_edit_container);
        editText = (EditText) view.findViewById(R.id.house_modify_grade_dialog_et);
        // The filter caps input at MAX_LENGTH characters, so the counter cannot go past "100/100".
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        editText.requestFocus();

        countTv = (TextView) view.findViewById(R.id.house_modify_grade_dialog_text_count_tv);
        // Set by hand because the watcher reacts only to later edits.
        countTv.setText("0/" + MAX_LENGTH);
        editText.addTextChangedListener(textWatcher);

        view.findViewById(R.id.house_modify_grade_dialog_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.house_modify_grade_dialog_confirm_btn).setOnClickListener(this);

        uncheckedDrawableRes = R.drawable.icon_checkbox_unchecked;
        checkedDrawableRes = R.drawable.icon_checkbox_checked;

        // The editor and container above must be found before this loop, because preselecting a
        // row calls setGradeState, which uses both.
        mGradeLayout = (ViewGroup) view.findViewById(R.id.ll_house_grade_layout);

        // mSelectIndex stays -1 and level stays null until an entry's value equals houseGrade; a
        // null houseGrade matches nothing.
        final int size = CollectionUtil.size(gradeMapList);
        for (int i = 0; i < size; i++) {
            View item = View.inflate(LibConfig.getContext(), R.layout.house_detail_grade_item, null);
            GradeMap gradeMap = gradeMapList.get(i);
            final ImageView iv = item.findViewById(R.id.house_grade_iv);
            final int finalIndex = i;
            mCheckButtonList.add(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A return value of 1 from the analytics bridge ends handling for this icon
                    // tap.
                    if (1 == AnalyticsEventsBridge.onViewClick(view,this)){

                        return;
                    }
                    // Re-tapping the selected row does nothing, which also keeps any reason
                    // already typed there.
                    if (finalIndex == mSelectIndex) {
                        return;
                    }
                    mSelectIndex = finalIndex;
                    level = gradeMapList.get(mSelectIndex).value;
                    // For a row at index 2 or above this resets the editor to currentReason, so
                    // moving from index 3 to index 4 replaces what was typed.
                    setGradeState(mSelectIndex);

                    // Redraws every icon so that only the newly selected one shows as checked.
                    for (int j = 0; j < size; j++) {
                        mCheckButtonList.get(j).setImageResource(j == mSelectIndex ? checkedDrawableRes : uncheckedDrawableRes);
                    }
                }
            });
            ((TextView) item.findViewById(R.id.tv_house_grade_name)).setText(gradeMap.name);
            // Uses value.equals, so each GradeMap value must be non-null; the comparison decides
            // which row starts checked.
            if (gradeMap.value.equals(houseGrade)){
                iv.setImageResource(checkedDrawableRes);
                mSelectIndex = i;
                level = gradeMap.value;
                setGradeState(mSelectIndex);
            } else {
                iv.setImageResource(uncheckedDrawableRes);
            }

            mGradeLayout.addView(item);
        }
    }


    // The first two grades need no reason; the others show the reason input
    private void setGradeState(int mSelectIndex) {
        if (mSelectIndex < 2) {
            needContent = false;
            // Clearing the text means a grade that needs no reason is sent with an empty reason.
            editText.setText(null);
            flEditContainer.setVisibility(View.GONE);
        } else {
            needContent = true;
            // Prefills the editor with the reason passed in, possibly null, which shows an empty
            // field.
            editText.setText(currentReason);
            flEditContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.house_modify_grade_dialog_cancel_btn) {
            dismiss();
        } else if (id == R.id.house_modify_grade_dialog_confirm_btn) {
            // Unchanged grade closes without a request; when nothing was selected and houseGrade
            // is null, both are null and count as equal.
            if (TextUtils.equals(level, houseGrade)) {
                dismiss();
                return;
            }

            final String reason = editText.getText().toString();

            // For example, index 2 selected with an empty editor shows a toast and keeps the
            // dialog open.
            if (needContent) {
                if (TextUtils.isEmpty(reason)) {
                    ToastUtilWrapper.toast(R.string.house_reason_is_null);
                    return;
                }
            }

            // Captured level and reason are reused in the callback, so it reports exactly what was
            // sent.
            httpCall = sourceApi.modifyHouseGrade(houseId, level, reason);
            httpCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                @Override
                public void onResponse(@Nullable Result result, @Nullable Response<?> response, @Nullable Throwable error) {
                    super.onResponse(result, response, error);
                    if (dataCorrect) {
                        ToastUtilWrapper.toast(R.string.house_modify_grade_success);
                        if (HouseModifyGradeDialogFragment.this.callback != null) {
                            HouseModifyGradeDialogFragment.this.callback.onGradeModified(level, reason);
                        }
                    }
                    // Dismisses after every response, whether or not the adapter marked the data
                    // correct.
                    HouseModifyGradeDialogFragment.this.dismiss();
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the watcher that writes to countTv when the view is torn down.
        editText.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled in onDestroy rather than onDestroyView, so a request can still finish while
        // only the view is gone.
        if (httpCall != null && httpCall.isExecuted()) {
            httpCall.cancel();
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Same commit-allowing-state-loss show as the other dialog: it avoids a throw after the
        // host saved its state.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
