/*
 * Feeds a ListView with crash records. Each row shows the record's id, its timestamp, an upload
 * status label and a crash type read from the record's stored JSON. getView reuses rows through a
 * ViewHolder kept in the view tag, and that holder does all the per-row binding. setData swaps in
 * a whole new list and triggers a redraw.
 */
package com.cydetec.link.platform.self.debug.crashly;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ke.httpserver.bean.LJQDBBean;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CrashAdapter extends BaseAdapter {
    private List<LJQDBBean> mListData;

    public CrashAdapter(List<LJQDBBean> mListData) {
        this.mListData = mListData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until setData supplies data.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public LJQDBBean getItem(int position) {
        return mListData != null && mListData.size() > 0 ? mListData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics hook runs on every row bind, before the row is built or recycled.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder viewHolder;
        // A row is inflated only when none is recycled. The holder is stored in the view tag so
        // that recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.crash_item_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(getItem(position));
        return convertView;
    }

    public void setData(List<LJQDBBean> listData) {
        mListData = listData;
        // Keeps the given list reference as it is, then asks the list view to rebind its visible
        // rows.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tv_id;
        TextView tv_timestamp;
        TextView tv_uploadstate;
        TextView tv_content;

        ViewHolder(View view) {
            tv_id = view.findViewById(R.id.tv_id);
            tv_timestamp = view.findViewById(R.id.tv_timestamp);
            tv_uploadstate = view.findViewById(R.id.tv_uploadstate);
            tv_content = view.findViewById(R.id.tv_content);
        }

        public void setData(LJQDBBean bean) {
            // A null item returns early, so a recycled row keeps whatever the previous item put in
            // it.
            if (bean == null) {
                return;
            }
            tv_id.setText(String.valueOf(bean.id));
            // The timestamp is read as epoch milliseconds and shown in the fixed yyyy-MM-dd
            // HH:mm:ss pattern, using the device's default time zone.
            tv_timestamp.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(bean.timestamp)));
            // An isUpload of 1 shows as uploaded and -1 as upload failed. Any other value,
            // including 0, shows as not uploaded.
            if (bean.isUpload == 1) {
                tv_uploadstate.setText("已上传");
            } else if (bean.isUpload == -1) {
                tv_uploadstate.setText("上传失败");
            } else {
                tv_uploadstate.setText("未上传");
            }
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            String content = "";
            try {
                // listJson must parse as a JSON array, and only its first element is mapped; the
                // row shows that report's crashType. Malformed JSON, an empty array or a missing
                // report all leave the content blank, because the catch covers every Throwable.
                LJCrashDetailNetBean crashDetail = gson.fromJson(parser.parse(bean.listJson).getAsJsonArray().get(0), LJCrashDetailNetBean.class);
                if (crashDetail != null && crashDetail.report != null) {
                    content = crashDetail.report.crashType;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            tv_content.setText(content);

        }


    }
}
