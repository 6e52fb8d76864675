/*
 * A RelativeLayout that inflates a row with four texts and an icon into itself. Both constructors
 * call init, which first looks up the child views and then reads optional resource ids from the
 * NewReportItem styleable. Each id is applied only when it is nonzero, so a row without those
 * attributes keeps whatever texts and icon the inflated layout defines. After construction, the
 * setters change the texts, the second text's color and the icon at runtime.
 */
package com.torneza.newlink.ui.work.report;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.newlink.R;

/**
 * 信息表中的一行条目
 */
public class NewReportItemView extends RelativeLayout {
    private TextView item_1;
    private TextView item_2;
    private TextView item_3;
    private TextView item_4;
    private ImageView itemIcon;
    private int item4HintRes;
    private int item1Res;
    private int item2Res;
    private int item3Res;
    private int item4Res;
    private int itemIconRes;
    public NewReportItemView(Context context) {
        super(context);
        init(context, null);
    }

    public NewReportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflating with this as root attaches the layout's children directly to this view, which is
     * why findViewById on this finds them.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_newhouse_item, this);
        item_1 = (TextView) findViewById(R.id.item_1);
        item_2 = (TextView) findViewById(R.id.item_2);
        item_3 = (TextView) findViewById(R.id.item_3);
        item_4 = (TextView) findViewById(R.id.item_4);
        itemIcon = (ImageView) findViewById(R.id.itemIcon);
        // When the view is built from code, attrs is null and all resource fields keep their
        // default 0, so every guarded setter below is skipped.
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NewReportItem, 0, 0);
            item1Res = array.getResourceId(R.styleable.NewReportItem_item1Text, 0);
            item2Res = array.getResourceId(R.styleable.NewReportItem_item2Text, 0);
            item3Res = array.getResourceId(R.styleable.NewReportItem_item3Text, 0);
            item4Res = array.getResourceId(R.styleable.NewReportItem_item4Text, 0);
            item4HintRes = array.getResourceId(R.styleable.NewReportItem_item4Hint, 0);
            itemIconRes = array.getResourceId(R.styleable.NewReportItem_itemIcon,0);
            // Recycled only after every id has been read; the TypedArray must not be used after
            // this call.
            array.recycle();
        }
        if (item1Res != 0) {
            item_1.setText(item1Res);
        }
        if (item2Res != 0) {
            item_2.setText(item2Res);
        }
        if (item3Res != 0) {
            item_3.setText(item3Res);
        }
        if (item4Res != 0) {
            item_4.setText(item4Res);
        }
        // Applied after item 4's text, and only visible while item 4 is empty.
        if (item4HintRes != 0) {
            item_4.setHint(item4HintRes);
        }
        if(itemIconRes != 0){
            itemIcon.setImageResource(itemIconRes);
        }
    }

    public void setText1String(String str) {
        item_1.setText(str);
    }

    public void setText2String(String str) {
        item_2.setText(str);
    }

    public void setText3String(String str) {
        item_3.setText(str);
    }

    public void setText4String(String str){
        item_4.setText(str);
    }

    public void setText2Color(int color){
        item_2.setTextColor(color);
    }

    public void setItemIcon(int res) {
        itemIcon.setImageResource(res);
    }

    /**
     * Returns whatever item 2 currently shows, whether it came from the XML attribute or from
     * setText2String.
     */
    public String getText2String() {
        return item_2.getText().toString();
    }
}
