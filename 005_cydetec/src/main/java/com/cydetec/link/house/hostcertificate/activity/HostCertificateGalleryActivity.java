/*
 * Shows a list of photo URLs, passed in through an intent, as a four-column grid, and opens the
 * audit preview screen at the photo that was tapped. start copies the list into an ArrayList so it
 * can travel as a serializable extra, and onCreate reads it back under the same "data" key.
 */
package com.cydetec.link.house.hostcertificate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.activity.HouseAuditPreviewActivity;
import com.cydetec.link.house.hostcertificate.adapter.HostCertificateGalleryAdapter;

import java.util.ArrayList;
import java.util.List;

public class HostCertificateGalleryActivity extends PluginBaseActivity {

    public static void start(Context context, List<String> photoUrlList) {
        Intent intent = new Intent(context, HostCertificateGalleryActivity.class);
        intent.putExtra("data", new ArrayList<>(photoUrlList));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_host_certificate_gallery_layout);

        final ArrayList<String> photoLinkList = (ArrayList<String>) getIntent().getSerializableExtra("data");

        RecyclerView recyclerView = findViewById(R.id.host_certificate_gallery_layout_recyclerview);
        // The same list is passed as both of the adapter's list arguments.
        HostCertificateGalleryAdapter adapter = new HostCertificateGalleryAdapter(this, photoLinkList, photoLinkList);
        adapter.setCallback(new HostCertificateGalleryAdapter.Callback() {
            @Override
            public void onItemClick(int index) {
                // The preview gets the tapped index together with the full list, so it can open on
                // that photo.
                HouseAuditPreviewActivity.startActivity(HostCertificateGalleryActivity.this, getString(R.string.house_audit_certificate_picture_title), index, photoLinkList);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
    }

}
