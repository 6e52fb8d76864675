/*
 * Pairs the treasure box screen with its presenter. The view switches between loading, content and
 * failed states and gets the top five, the chosen and all functions through three handlers.
 * saveChanges takes the chosen set as one string, and onSaveComplete is the view's side of it.
 */
package com.cydetec.link.platform.main.itf;

import com.cydetec.alliance.common.model.ConfigItemVo;

import java.util.List;

/** The treasure box (all functions) screen and its presenter. */
public interface NewTreasureBoxContract {

    interface View {
        void showLoading();

        void showLoading(boolean transparent);

        void showContent();

        void showFailed();

        void handleTopFiveFunctions(List<ConfigItemVo> topFive);

        void handleSelectedFunctions(List<ConfigItemVo> selected);

        void handleAllFunctions(List<ConfigItemVo> all);

        void onSaveComplete();
    }

    interface Presenter {
        void loadData();

        void saveChanges(String customResources);

        void onNewClick(ConfigItemVo item);

        void cancelCall();
    }
}
