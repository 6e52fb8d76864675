/*
 * List adapter for one page of the "+" panel: each function becomes a centred text cell showing
 * its text, built in code.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.view.BaseListAdapter;

import java.util.List;

/** One page of the "+" panel: a cell per function (its name). */
public class ChatNewFunctionAdapter extends BaseListAdapter<ChatFunctionItem> {

    public ChatNewFunctionAdapter(Context context, List<ChatFunctionItem> items) {
        super(context);
        setDatas(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new cell is made.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        cell.setText(getItem(position).text);
        return cell;
    }
}
