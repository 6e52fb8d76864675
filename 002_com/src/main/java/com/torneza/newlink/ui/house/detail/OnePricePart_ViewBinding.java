// ButterKnife's binding of OnePricePart (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import butterknife.BindView;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.torneza.newlink.R2;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.util.ListViewMeasureHeightTools;
import com.torneza.newlink.libcore.view.HorizontalListView;
import com.torneza.newlink.ui.house.model.NewHouseOnePriceFrameBean;
import com.torneza.newlink.ui.house.model.NewHouseOnePriceInfoBean;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.torneza.newlink.ui.house.model.OnePriceFilterRequestInfo;
import com.torneza.newlink.ui.house.sale.ResblockDynamicSaleListActivity;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills OnePricePart's nine view fields from a view tree and empties them in unbind.
 */
public class OnePricePart_ViewBinding implements Unbinder {
    /**
     * The part being bound; unbind nulls it, and the guard relies on that.
     */
    private OnePricePart target;

    /**
     * Each lookup throws IllegalStateException naming the field when source lacks the id or the
     * view is of another class. The part's layout must therefore hold all nine views.
     */
    public OnePricePart_ViewBinding(final OnePricePart target, View source) {
        this.target = target;
        View view;
        target.tvCanSellCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_can_sell_count, "field 'tvCanSellCount'", CommonTextView.class);
        target.tvAllCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_all_count, "field 'tvAllCount'", CommonTextView.class);
        target.tvYesterdaySellCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_yesterday_sell_count, "field 'tvYesterdaySellCount'", CommonTextView.class);
        target.tvWeekSellCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_week_sell_count, "field 'tvWeekSellCount'", CommonTextView.class);
        // The field name and the id differ; the lookup uses the id tv_montch_sell_count, so that
        // exact id must stay in the layout.
        target.tvMonthSellCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_montch_sell_count, "field 'tvMonthSellCount'", CommonTextView.class);
        // This field is a text view despite its name, and the type check requires a CommonTextView
        // under this id.
        target.btnEntryDongtaiXiaokong = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.btn_entry_dongtai_xiaokong, "field 'btnEntryDongtaiXiaokong'", CommonTextView.class);
        // The view must be a HorizontalListView, so a stock ListView under this id fails the
        // check.
        target.onPriceListView = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.listView_newhouse_oneprice, "field 'onPriceListView'", HorizontalListView.class);
        target.tvNewhouseOnepriceAllHouse = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_newhouse_oneprice_all_house, "field 'tvNewhouseOnepriceAllHouse'", CommonTextView.class);
        // The header container must be a LinearLayout or a subclass of it.
        target.llOnpriceHeader = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.ll_onprice_header, "field 'llOnpriceHeader'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Throws on a second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvCanSellCount = null;
        target.tvAllCount = null;
        target.tvYesterdaySellCount = null;
        target.tvWeekSellCount = null;
        target.tvMonthSellCount = null;
        target.btnEntryDongtaiXiaokong = null;
        target.onPriceListView = null;
        target.tvNewhouseOnepriceAllHouse = null;
        target.llOnpriceHeader = null;
        // Nulling target last makes the guard fire on every later unbind.
        target = null;
    }
}
