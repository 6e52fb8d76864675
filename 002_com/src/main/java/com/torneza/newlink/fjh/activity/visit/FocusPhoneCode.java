/*
 * Builds a row of one-character cells from a masked phone string and reads the completed number
 * back. setDatas() must run first: it rebuilds mCells, which getPhoneCode() walks in order,
 * appending each cell's text. Fixed characters become plain TextViews, each '*' becomes a
 * one-digit numeric EditText, and the first such box takes focus.
 */
package com.torneza.newlink.fjh.activity.visit;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Completes a masked phone number: the known digits are shown, each '*' becomes a one-digit box.
 * getPhoneCode() gives the number with the typed digits in place of the stars (a box left empty
 * leaves it short).
 */
public class FocusPhoneCode extends LinearLayout {

    /**
     * Holds the cells in the order of the masked string, in step with the child views.
     */
    private final List<TextView> mCells = new ArrayList<>();

    public FocusPhoneCode(Context context) {
        this(context, null);
    }

    public FocusPhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDatas(String maskedPhone) {
        // Clearing both the views and the list lets setDatas be called again. A null string leaves
        // an empty row, and getPhoneCode() then returns an empty result.
        removeAllViews();
        mCells.clear();
        if (maskedPhone == null) {
            return;
        }
        for (char c : maskedPhone.toCharArray()) {
            TextView cell;
            if (c == '*') {
                EditText edit = new EditText(getContext());
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // LengthFilter(1) caps each box at one character, so 138****5678 yields eleven
                // characters once all four boxes are filled.
                edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                cell = edit;
            } else {
                cell = new TextView(getContext());
                cell.setText(String.valueOf(c));
            }
            cell.setGravity(Gravity.CENTER);
            mCells.add(cell);
            // A width of 0 with weight 1 shares the row equally among all cells.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (TextView cell : mCells) {
            if (cell instanceof EditText) {
                cell.requestFocus();
                break;
            }
        }
    }

    public String getPhoneCode() {
        StringBuilder sb = new StringBuilder();
        for (TextView cell : mCells) {
            sb.append(cell.getText());
        }
        return sb.toString();
    }
}
