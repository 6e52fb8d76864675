package com.cydetec.link.platform.main.card;

import com.cydetec.alliance.common.model.platform.BannerCardBean;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.card.cardinfo.BannerCardInfo;
import com.cydetec.link.platform.main.view.RowListCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banners of the work desk: one banner a row with its text, opening its action; each shown banner
 * is reported.
 */
public class BannerCard extends MainPageListCard<BannerCardInfo> {

    @Override
    protected List<RowListCardView.Row> rows(BannerCardInfo info) {
        List<RowListCardView.Row> rows = new ArrayList<>();
        if (info.data.voList != null) {
            for (BannerCardBean banner : info.data.voList) {
                rows.add(new RowListCardView.Row(banner.copywrite, null, banner.action));
                PlatformDigStatisticsManager.postBannerShowed(banner.digV);
            }
        }
        return rows;
    }
}
