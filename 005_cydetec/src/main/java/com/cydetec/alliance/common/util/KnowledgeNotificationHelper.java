package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * The help ("knowledge") pages known for a page or a place in a page (location id such as
 * "ershoufang/luru/fail"): a help button on the title bar or on the page opens the page's
 * knowledge url. Pages with no knowledge url get no button.
 */
public class KnowledgeNotificationHelper {

    private static final Map<String, String> KNOWLEDGE_URLS = new HashMap<>();

    /** Records the knowledge url of a location id (an empty url removes it). */
    public static void putKnowledgeUrl(String locationId, String url) {
        if (TextUtils.isEmpty(url)) {
            KNOWLEDGE_URLS.remove(locationId);
        } else {
            KNOWLEDGE_URLS.put(locationId, url);
        }
    }

    /** The knowledge url of the location id, or null when there is none. */
    public static String getKnowledgeDetailByLocationId(String locationId) {
        return locationId == null ? null : KNOWLEDGE_URLS.get(locationId);
    }

    /** Opens the knowledge page of the location id; false when there is none. */
    public static boolean gotoKnowledgePageByLocationID(Context context, String locationId) {
        String url = getKnowledgeDetailByLocationId(locationId);
        if (url == null) {
            return false;
        }
        SchemeAction.doUriAction(context, url);
        return true;
    }

    /** Adds a help button to the title bar's right side when the page has a knowledge url. */
    public static void trySetKnowledgeNotificationViewOnTitleBar(final Activity activity, LinkTitleBar titleBar,
                                                                 final String pageId, boolean atFirst) {
        if (activity == null || titleBar == null || getKnowledgeDetailByLocationId(pageId) == null) {
            return;
        }
        ImageView button = new ImageView(activity);
        button.setImageResource(R.drawable.alliance_icon_knowledge);
        button.setContentDescription(pageId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoKnowledgePageByLocationID(activity, pageId);
            }
        });
        if (atFirst) {
            titleBar.getRightRootView().addView(button, 0);
        } else {
            titleBar.getRightRootView().addView(button);
        }
    }

    /** Makes a help view on the page open the location's knowledge page. */
    public static void initNotificationViewOnPage(final Activity activity, final String locationId, View view, boolean show) {
        if (view == null) {
            return;
        }
        boolean has = getKnowledgeDetailByLocationId(locationId) != null;
        view.setVisibility(show && has ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoKnowledgePageByLocationID(activity, locationId);
            }
        });
    }
}
