package com.cydetec.alliance.common.view.selection;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.MapInfoVo;
import com.cydetec.alliance.common.model.login.ConfigVo;

import java.util.List;

/**
 * One single-choice filter of a list: the server's ConfigVo (its key, its children as options)
 * joined to the tab that shows it. getSelectInfo gives the query pair of the chosen option.
 */
public class ModelSingleList {

    /** The options of one filter, read from a ConfigVo. */
    public static class SingleChoiceData {
        public String key;
        public String[] titles;
        public String[] values;
        /** Index of the option whose value is the config's default, or -1. */
        public int mInitSelected = ListPopWindowFactory.INDEX_INVALID;
        /** The filter's own name, shown on the tab while nothing is chosen. */
        public String mTitleshowAsFirst;
    }

    private final ListPopWindowFactory mFactory;
    private final SingleChoiceData mData;

    public ModelSingleList(ListPopWindowFactory factory, SingleChoiceData data) {
        mFactory = factory;
        mData = data;
    }

    /** Null when the config has no key or no options. */
    public static SingleChoiceData parseSingleChoiceData(ConfigVo configVo) {
        if (configVo == null || TextUtils.isEmpty(configVo.key) || configVo.children == null
                || configVo.children.isEmpty()) {
            return null;
        }
        List<ConfigVo> children = configVo.children;
        SingleChoiceData data = new SingleChoiceData();
        data.key = configVo.key;
        data.mTitleshowAsFirst = configVo.name;
        data.titles = new String[children.size()];
        data.values = new String[children.size()];
        for (int i = 0; i < children.size(); i++) {
            ConfigVo child = children.get(i);
            data.titles[i] = child.name;
            data.values[i] = child.value;
            if (configVo.defaultValue != null && configVo.defaultValue.equals(child.value)) {
                data.mInitSelected = i;
            }
        }
        return data;
    }

    /** The key and the chosen option's value; null while nothing (or an option without value) is chosen. */
    public MapInfoVo<String, String> getSelectInfo() {
        int position = mFactory.getSelectPosition();
        if (position < 0 || position >= mData.values.length || TextUtils.isEmpty(mData.values[position])) {
            return null;
        }
        return new MapInfoVo<>(mData.key, mData.values[position]);
    }

    public ListPopWindowFactory getFactory() {
        return mFactory;
    }
}
