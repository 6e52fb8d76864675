/*
 * Shows meeting places on a map: startActivity puts the marker items in the intent under "data",
 * and onCreate adds a MeetPlaceMapFragment to map_container and hands it that list.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.utils.map.MapMarkerItem;
import com.cydetec.link.customer.common.utils.map.MeetPlaceMapFragment;

import java.util.ArrayList;

public class MeetPlaceMapActivity extends PluginBaseActivity {
    MeetPlaceMapFragment mapFragment;
    public static void startActivity(Context context, ArrayList<MapMarkerItem> items) {
        Intent intent = new Intent(context,MeetPlaceMapActivity.class);
        // An ArrayList is stored as a Serializable extra, which is how onCreate reads it back with
        // getSerializableExtra.
        intent.putExtra("data",items);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_map_meet_place);
        mapFragment = MeetPlaceMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.map_container,mapFragment,"map_fragment").commit();
        ArrayList<MapMarkerItem> data = (ArrayList<MapMarkerItem>) getIntent().getSerializableExtra("data");
        // The list passed may be null if the activity was started without the "data" extra.
        mapFragment.notifyMarkers(data);
    }
}
