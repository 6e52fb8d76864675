/*
 * Builds the dialog's whole view in code, with no layout file: a padded vertical list of title and
 * description pairs inside a ScrollView.
 */
package com.torneza.newlink.ui.house.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torneza.newlink.ui.house.model.BusinessTag;

import java.util.List;

/** The meanings of a project's business tags: each tag's title and its description; a tap closes it. */
public class TagDescDialog extends Dialog {

    public TagDescDialog(Context context, List<BusinessTag> tags) {
        super(context);
        // 16dp in pixels for the list padding, halved for the gap under each description: 32px and
        // 16px at density 2.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        // A null list still gives an empty dialog that closes on a tap.
        if (tags != null) {
            for (BusinessTag tag : tags) {
                TextView title = new TextView(context);
                title.setText(tag.title);
                title.setTextSize(15);
                TextView desc = new TextView(context);
                desc.setText(tag.desc);
                desc.setPadding(0, 0, 0, pad / 2);
                list.addView(title);
                list.addView(desc);
            }
        }
        // The listener sits on the list, and the plain TextViews inside take no clicks, so a tap
        // on any text reaches it and dismisses.
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ScrollView scroll = new ScrollView(context);
        // WRAP_CONTENT height lets a long list outgrow the window and scroll.
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);
        setCanceledOnTouchOutside(true);
    }
}
