/*
 * A radio group whose buttons are added at runtime. Each button is inflated from one layout and
 * takes its label from levelArr and its id from ids at the same index, so ids must be at least as
 * long as levelArr. Its background depends on the button's position in the row.
 */
package com.cydetec.link.platform.calculator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydetec.link.platform.R;

public class LinkRadioGroup extends RadioGroup {
    public LinkRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadioButtons(String[] levelArr, int[] ids) {
        addRadioButtons(levelArr, ids);
    }

    private void addRadioButtons(String[] levelArr, int[] ids) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < levelArr.length; i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.radio_button_item, this, false);
            rb.setText(levelArr[i]);
            // With three labels this gives left, mid, right. A single label gets the left selector
            // because i == 0 is checked first.
            int selectorId = i == 0 ? R.drawable.radio_btn_left_selector : (i == levelArr.length - 1 ? R.drawable
                    .radio_btn_right_selector : R.drawable.radio_btn_mid_selector);
            rb.setBackgroundResource(selectorId);
            rb.setId(ids[i]);
            addView(rb);
        }
    }
}
