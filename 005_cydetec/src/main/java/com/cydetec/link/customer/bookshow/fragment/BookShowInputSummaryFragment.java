/*
 * Last step of the booking input flow: a free-text summary field capped at 200 characters with a
 * live count, plus buttons to submit or go back. It talks to the host only through
 * InputStepInterface: submit writes the trimmed text into the shared input data before calling
 * commit, and previous step calls backHouseFragment.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.activity.InputStepInterface;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BookShowInputSummaryFragment extends BaseFragment {


    private BottomBtnsLayout mBottomBtn;
    private EditText mEdtInput;
    private TextView mTvEdtInputLength;
    /**
     * Used both for the count shown as length/limit and for the trimming in afterTextChanged.
     */
    private int mLengthLimit = 200;
    private InputStepInterface mInputListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is assigned only when the host is a BookShowInputActivity; any other host
        // leaves it null.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity instanceof BookShowInputActivity) {
                try {
                    mInputListener = (InputStepInterface)activity;
                } catch (ClassCastException e) {
                    throw new ClassCastException(activity.toString()
                            + "must implement InputStepInterface listener");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cu_fragment_bookshow_summary, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvEdtInputLength = (TextView) view.findViewById(R.id.edt_input_length);
        mEdtInput = (EditText) view.findViewById(R.id.edt_input_content);
        mEdtInput.setFocusable(true);
        mEdtInput.setFocusableInTouchMode(true);
        // Focus is requested as soon as the view is built, so the field is ready for typing.
        mEdtInput.requestFocus();

        mEdtInput.addTextChangedListener(new TextWatcher() {
            private CharSequence mTemp;
            private int mSelectionStart;
            private int mSelectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept for afterTextChanged, which compares its length with the limit.
                mTemp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is updated before any trimming, so an over-limit edit briefly shows
                // 201/200 until the nested call from setText rewrites it.
                mTvEdtInputLength.setText(mEdtInput.getText().toString().length() + "/" + mLengthLimit);

                // Over the limit, one character before the cursor is dropped. Typing one character
                // at offset 50 of a 200-character text gives 201 with the cursor at 51, and
                // delete(50, 51) removes it. setText runs this watcher again, which now sees 200
                // and stops, and the cursor is then put where the removed character began.
                mSelectionStart = mEdtInput.getSelectionStart();
                mSelectionEnd = mEdtInput.getSelectionEnd();

                //限制输入文本长度
                if (mTemp.length() > mLengthLimit) {
                    // Steps back one code point, not one char, so an emoji made of a surrogate
                    // pair typed at offset 50 (cursor at 52) is removed whole by delete(50, 52)
                    // rather than split.
                    int deleteStart = Character.offsetByCodePoints(s, mSelectionStart, -1);
                    s.delete(deleteStart, mSelectionEnd);
                    int tempSelection = deleteStart;
                    mEdtInput.setText(s);
                    mEdtInput.setSelection(tempSelection);
                }
            }
        });

        mBottomBtn = (BottomBtnsLayout) view.findViewById(R.id.bottom_btn);
        mBottomBtn.addRightBtn(R.string.cu_commit,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                //commit
                mInputListener.getInputData().totalFeedback = mEdtInput.getText().toString().trim();
                mInputListener.commit();
            }
        });
        mBottomBtn.addRightBtn(R.string.previous_step, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Goes back to the house step through the host.
                mInputListener.backHouseFragment();
            }
        });
    }


}
