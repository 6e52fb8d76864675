/*
 * Presents a bottom-anchored dialog for switching a house's yes/no proprietor flag between two
 * options and saving the change remotely. newInstance packs the ids and the starting flag into the
 * arguments, and onCreate unpacks them into fields. The immutable isBigProprietor records the
 * value at open, while currentState follows the user's taps and drives the checkbox icons through
 * updateState. Save sends modifyProprietor only when the two differ, and Callback.onSavedAction is
 * notified after a response the adapter marks correct.
 */
package com.cydetec.link.house.detail.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class HouseBigProprietorDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String HOUSE_ID = "houseId";
    private static final String STANDARD_HOUSE_ID = "standardHouseId";
    private static final String IS_BIG_PROPRIETOR = "isBigProprietor";

    /**
     * Replaced in onCreate by a fresh service from the same generator, so the instance used for
     * requests is the one created there.
     */
    private HouseSourceApi sourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    public interface Callback {
        void onSavedAction();
    }

    private String houseId;
    private String standardHouseId;
    /**
     * Value at open time; never reassigned after onCreate, so save can tell whether the user
     * changed anything.
     */
    private boolean isBigProprietor;
    /**
     * Selection shown on screen; starts equal to isBigProprietor and changes only through the
     * true/false option taps.
     */
    private boolean currentState;
    private Callback callback;

    private TextView trueTv;
    private TextView falseTv;

    /**
     * Kept so onDestroyView can cancel a save that was enqueued.
     */
    private HttpCall<Result> httpCall;

    /**
     * Throws for a null or empty houseId; standardHouseId may be null and is passed through to the
     * request unchanged.
     */
    public static HouseBigProprietorDialogFragment newInstance(String houseId, String standardHouseId, boolean isBigProprietor) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }

        HouseBigProprietorDialogFragment fragment = new HouseBigProprietorDialogFragment();
        Bundle args = new Bundle();
        args.putString(HOUSE_ID, houseId);
        args.putString(STANDARD_HOUSE_ID, standardHouseId);
        args.putBoolean(IS_BIG_PROPRIETOR, isBigProprietor);
        // Values go through the arguments Bundle so the fragment framework can restore them when
        // it recreates the fragment.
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
            standardHouseId = argBundle.getString(STANDARD_HOUSE_ID);
            isBigProprietor = argBundle.getBoolean(IS_BIG_PROPRIETOR);
            currentState = isBigProprietor;
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomInOutTheme;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pins the dialog window to the bottom at full width and content height; outside touches
        // do not cancel it.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.house_source_big_proprietor_dialog_layout, container);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.house_source_big_proprietor_cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.house_source_big_proprietor_save_tv).setOnClickListener(this);
        trueTv = view.findViewById(R.id.house_source_big_proprietor_true_tv);
        trueTv.setOnClickListener(this);
        falseTv = view.findViewById(R.id.house_source_big_proprietor_false_tv);
        falseTv.setOnClickListener(this);

        // Draws the initial checkboxes from the value at open, matching currentState as set in
        // onCreate.
        updateState(isBigProprietor);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a call that has been executed is cancelled; before any save httpCall is null and
        // nothing happens.
        if (httpCall != null && httpCall.isExecuted()) {
            httpCall.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends handling before any button action
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.house_source_big_proprietor_cancel_tv) {
            dismiss();
        } else if (id == R.id.house_source_big_proprietor_save_tv) {
            // No change means no request: the dialog just closes.
            if (currentState == isBigProprietor) {
                dismiss();
            } else {
                // The flag is sent as the string "1" for true and "0" for false.
                httpCall = sourceApi.modifyProprietor(houseId, standardHouseId, currentState ? "1" : "0");
                httpCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                    @Override
                    public void onResponse(@Nullable Result result, @Nullable Response<?> response, @Nullable Throwable error) {
                        super.onResponse(result, response, error);
                        // The callback runs only when the adapter's dataCorrect flag is true after
                        // super.onResponse has run.
                        if (dataCorrect) {
                            if (HouseBigProprietorDialogFragment.this.callback != null) {
                                HouseBigProprietorDialogFragment.this.callback.onSavedAction();
                            }
                        }
                    }
                });
            }
        } else if (id == R.id.house_source_big_proprietor_true_tv) {
            // Tapping the already-selected option is ignored, so icons are redrawn only on a real
            // change.
            if (currentState) {
                return;
            }
            currentState = true;
            updateState(true);
        } else if (id == R.id.house_source_big_proprietor_false_tv) {
            if (!currentState) {
                return;
            }
            currentState = false;
            updateState(false);
        }
    }

    /**
     * Puts the checked icon on the left of the chosen option and the unchecked icon on the other;
     * it does not touch currentState.
     */
    private void updateState(boolean state) {
        if (state) {
            trueTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_checkbox_checked), null, null, null);
            falseTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_checkbox_unchecked), null, null, null);
        } else {
            falseTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_checkbox_checked), null, null, null);
            trueTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_checkbox_unchecked), null, null, null);
        }
    }

    /**
     * Commits allowing state loss so showing after the host has saved its state does not throw, at
     * the cost that the add may not survive a state restore.
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
