/*
 * Shows the house-source tab by inflating its layout through the plugin inflater and embedding a
 * NewHouseListInfoFragment in the content placeholder. The search button posts an analytics click
 * event and then routes to the search screen. The child fragment is added only when the child
 * fragment manager does not already hold one, so recreating the view does not stack duplicates.
 */
package com.torneza.newlink.fjh.activity.houselist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.torneza.newlink.libcore.base.BaseOldFragment;
import com.torneza.newlink.libcore.bus.RouterUtil;
import com.torneza.newlink.ui.house.list.NewHouseListInfoFragment;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://house/fragment/source")
public class HouseSourceFragment extends BaseOldFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = getPluginLayoutInflater().inflate(R.layout.house_source_layout, container, false);
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickEvent("20770").post();
                RouterUtil.startActivity(getActivity(), "lianjiaatom://house/search");
            }
        });


        // The child fragment manager scopes the list fragment to this fragment, so the list
        // follows this fragment's lifecycle rather than the activity's.
        FragmentHelp fragmentHelp = FragmentHelp.newInstance(getChildFragmentManager());
        if (!fragmentHelp.checkFragmentExist(NewHouseListInfoFragment.class)) {
            fragmentHelp.addFragment(R.id.layout_content_placeholder, new NewHouseListInfoFragment());
        }

        return view;
    }


}
