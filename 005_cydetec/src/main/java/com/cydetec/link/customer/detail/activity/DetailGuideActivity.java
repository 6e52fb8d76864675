/*
 * Hosts the customer detail guide fragment for one customer, passing the "id" extra through
 * CustomerDetailGuideFragment.newInstance. Callers open it with startActivityForResult under
 * REQUEST_REFRESH, so they can recognise the result when it returns.
 */
package com.cydetec.link.customer.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.fragment.CustomerDetailGuideFragment;

public class DetailGuideActivity extends PluginBaseActivity {
    /**
     * Request code a caller compares in onActivityResult to tell this screen's result apart.
     */
    public static final int REQUEST_REFRESH = 1024;

    public static void startActivityForResult(Activity context, String id) {
        Intent intent = new Intent(context, DetailGuideActivity.class);
        intent.putExtra("id", id);
        context.startActivityForResult(intent, REQUEST_REFRESH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_detail_activity);
        // The id is handed on as is, null when the extra is missing.
        setFragment(getIntent().getStringExtra("id"));
    }


    private void setFragment(String id) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        CustomerDetailGuideFragment customerDetailGuideFragment = CustomerDetailGuideFragment.newInstance(id);
        // commit is asynchronous, so the fragment is attached after onCreate returns rather than
        // immediately.
        transaction.add(R.id.fragment_content, customerDetailGuideFragment).commit();
    }

}
