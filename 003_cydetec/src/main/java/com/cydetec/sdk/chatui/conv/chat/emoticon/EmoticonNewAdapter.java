/*
 * Turns a list of emoticon beans into one grid cell item per bean and serves them to a list view
 * through BaseListAdapter. buildEmotionItem picks the item class from each bean's pId, and getView
 * hands all rendering, including reuse of convertView, to that item, so the adapter itself holds
 * no per-type layout logic. The public pageCount, pageStartIndex and emotionType fields are only
 * written by their setters and are not read anywhere in this class.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.AddEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.BaseEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.CustomEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.DeleteEmojiItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.EmojiEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.EmotionItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.LianEmoticonItem;
import com.cydetec.sdk.chatui.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmoticonNewAdapter extends BaseListAdapter<EmotionItem> {

    public int pageCount;
    public int pageStartIndex;
    public int emotionType;

    /**
     * The item list is built once here from a new ArrayList; a null or empty bean list gives an
     * adapter with no items, and adding beans to beanList afterwards adds no items.
     */
    EmoticonNewAdapter(Context context, List<GifEmoticonManageBean> beanList) {
        super(context);
        setDatas(createEmotionItems(beanList));
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageStartIndex(int pageStartIndex) {
        this.pageStartIndex = pageStartIndex;
    }

    public void setEmotionType(int emotionType) {
        this.emotionType = emotionType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics bridge is told about every position before that position's view is built.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        return getDatas().get(position).getView(mInflater, position, convertView, parent);
    }

    /**
     * 构造表情列表
     *
     * @param beanList 表情集数据
     * @return 表情列表项
     */
    private List<EmotionItem> createEmotionItems(List<GifEmoticonManageBean> beanList) {
        List<EmotionItem> items = new ArrayList<>();
        if (beanList == null || beanList.size() == 0) {
            return items;
        }
        for (GifEmoticonManageBean manageBean : beanList) {
            items.add(buildEmotionItem(manageBean));
        }
        return items;
    }

    private EmotionItem buildEmotionItem(GifEmoticonManageBean manageBean) {
        BaseEmoticonItem item;
        // pId -1, 0, 1, -2 and -3 each map to their own item class; any other pId falls back to
        // LianEmoticonItem, the same class as pId 1, so an unknown value still yields a cell
        // instead of failing.
        switch (manageBean.pId) {
            case -1:
                item = new EmojiEmoticonItem(manageBean);
                break;
            case 0:
                item = new CustomEmoticonItem(manageBean);
                break;
            case 1:
                item = new LianEmoticonItem(manageBean);
                break;
            case -2:
                item = new DeleteEmojiItem(manageBean);
                break;
            case -3:
                item = new AddEmoticonItem(manageBean);
                break;
            default:
                item = new LianEmoticonItem(manageBean);
                break;
        }
        return item;
    }
}
