package com.cydetec.link.platform.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.main.adapter.MainPageFunctionAdapter;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab (platform/fragment/home). The card page of the home (MainCardPageFragment) is an
 * androidx fragment, which the support-library tab host cannot hold; this tab shows the
 * functions of the stored home config's first row (icon and name; a click opens its action), the
 * scanner and the link to all functions.
 */
public class NewMainPageFragment extends Fragment implements View.OnClickListener {
    public static final String URL_ALL_CHANNELS = "lianjiaatom://platform/allChannels";

    private MainPageFunctionAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pl_fragment_new_main_page, container, false);
        view.findViewById(R.id.iv_main_scan).setOnClickListener(this);
        view.findViewById(R.id.tv_main_all_functions).setOnClickListener(this);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.rv_main_functions);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mAdapter = new MainPageFunctionAdapter(getActivity(), null, grid, UIUtils.getColor(R.color.new_deep_black));
        grid.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home config may have changed on the all-functions screen.
        List<ConfigItemVo> items = PlatformBusUtil.getTopFiveItems();
        mAdapter.setData(items == null ? new ArrayList<ConfigItemVo>() : items);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_main_scan) {
            PlatformBusUtil.startCaptureActivity(getActivity(), false);
        } else if (v.getId() == R.id.tv_main_all_functions) {
            Router.create(URL_ALL_CHANNELS).navigate(getActivity());
        }
    }
}
