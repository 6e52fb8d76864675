/*
 * Message tab that embeds the IM plug-in's message list in its own container, beneath a read-only
 * search box. onCreateView inflates the layout and swaps the plug-in's fragment in when the
 * plug-in supplies one. It then binds views, makes the search view non-editable and routes its
 * taps to the plug-in's contact search.
 */
package com.telreza.fxb.ui;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telreza.fxb.R;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.torneza.newlink.libcore.view.SearchView;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://tab/msg")
@Keep
public class MessageListFragment extends Fragment {

    @BindView(R.id.search_view)
    SearchView mSearchView;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        // The plug-in may return null, and then the container is left empty.
        Fragment fragment = IMProxy.getMessageListFragment();
        if(fragment != null) {
            FragmentHelp.newInstance(getChildFragmentManager()).replaceFragment(R.id.container, IMProxy.getMessageListFragment());
        }
        // Must run before mSearchView is used, because binding is what assigns the field.
        ButterKnife.bind(this, view);
        mSearchView.setEditable(false);
        // a tap on it opens the IM plug-in's search
        mSearchView.setOnClickListener(v -> IMProxy.goToSearchContactActivity(v.getContext()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
