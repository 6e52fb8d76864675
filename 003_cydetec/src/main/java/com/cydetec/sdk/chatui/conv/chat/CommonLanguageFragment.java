/*
 * Fragment listing fixed phrases from a string-array resource. onCreateView builds a plain list
 * with the plugin context, and a tap posts a ClickCommonLanguageEvent carrying that phrase on the
 * default EventBus, so any subscriber to that event decides what to do with it. onConvEnter only
 * records the conversation entered.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.chat.event.ClickCommonLanguageEvent;
import com.cydetec.sdk.im.bean.ConvBean;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/** Common phrases under the chat input: tapping one puts it in the input. */
public class CommonLanguageFragment extends ChatUiBaseFragment {
    private ConvBean mConvBean;

    public static CommonLanguageFragment newInstance() {
        return new CommonLanguageFragment();
    }

    public void onConvEnter(ConvBean convBean, Map<String, String> srcMap) {
        mConvBean = convBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(getPluginContext());
        // Phrases come from the resource, not from the server, and the same array backs both the
        // adapter and the click handler, so a position always maps to the text shown.
        final String[] phrases = getPluginContext().getResources().getStringArray(R.array.useful_expression_content);
        list.setAdapter(new ArrayAdapter<>(getPluginContext(), android.R.layout.simple_list_item_1, phrases));
        list.setOnItemClickListener((parent, view, position, id) ->
                EventBus.getDefault().post(new ClickCommonLanguageEvent(phrases[position])));
        return list;
    }
}
