/*
 * Shows map-search places as list rows of name and address, marks every place whose name equals
 * the given location text, and passes a tapped place to the listener. The list passed in is kept
 * by reference, not copied, and a null list becomes an empty one. getView reuses recycled rows and
 * sets both the mark and the click handler on every bind, so a row keeps nothing from the place it
 * showed before.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.link.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places a map search found, in the order found: name and address; the one named like the
 * current location is marked. A tap hands the place to the listener.
 */
public class MapSearchResultListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PoiInfo> mPois;
    private final String mLocation;
    private final OnItemClickListener<PoiInfo> mListener;

    public MapSearchResultListAdapter(Context context, List<PoiInfo> pois, String location, OnItemClickListener<PoiInfo> listener) {
        mContext = context;
        // A null pois gets an empty list of its own, so getCount returns 0 instead of throwing.
        mPois = pois == null ? new ArrayList<PoiInfo>() : pois;
        mLocation = location;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mPois.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return mPois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cu_view_locationpois_item, parent, false);
        }
        final PoiInfo poi = mPois.get(position);
        ((TextView) convertView.findViewById(R.id.locationpois_name)).setText(poi.name);
        ((TextView) convertView.findViewById(R.id.locationpois_address)).setText(poi.address);
        View selected = convertView.findViewById(R.id.locationpois_selected);
        // The match is exact and case-sensitive. A null or empty location marks no row, and two
        // places with the same name are both marked. GONE is set explicitly because a recycled row
        // may still show an earlier mark.
        selected.setVisibility(!TextUtils.isEmpty(mLocation) && mLocation.equals(poi.name) ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind so that it captures this row's current position and
        // poi. With no listener, a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, poi, v);
                }
            }
        });
        return convertView;
    }
}
