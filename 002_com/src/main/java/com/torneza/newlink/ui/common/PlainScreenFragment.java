package com.torneza.newlink.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.newlink.R;

/** A fragment that the plug-in's route tables name but whose page the first commit lacks: it shows its title. */
public abstract class PlainScreenFragment extends Fragment {

    protected abstract int titleRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_plain_screen, container, false);
        ((TextView) view.findViewById(R.id.plain_title)).setText(titleRes());
        view.findViewById(R.id.plain_back).setVisibility(View.GONE);
        return view;
    }
}
