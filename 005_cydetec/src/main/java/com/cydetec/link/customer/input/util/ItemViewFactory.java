/*
 * Builds the input row view for one form item from its integer type, then hands the row the item's
 * data and the demand type.
 */
package com.cydetec.link.customer.input.util;

import android.content.Context;

import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.link.customer.input.view.AbsItemView;
import com.cydetec.link.customer.input.view.BlankInputView;
import com.cydetec.link.customer.input.view.BusinessChoiceView;
import com.cydetec.link.customer.input.view.DateChoiceView;
import com.cydetec.link.customer.input.view.DividerDescView;
import com.cydetec.link.customer.input.view.IntervalInputView;
import com.cydetec.link.customer.input.view.MulitChoiceView;
import com.cydetec.link.customer.input.view.RadioCheckView;
import com.cydetec.link.customer.input.view.SingleChoiceView;
import com.cydetec.link.customer.input.view.SubTitleView;

/**
 *@description 根据item的type对应不同的view
 */
public class ItemViewFactory {

    /**
     *
     * @param context
     * @param data item数据结构
     * @param demand_type 需求类型
     * @return
     */
    public static AbsItemView getItemView(Context context, CustomerInputItemInfo data, int demand_type) {
        // Returns null for a null context or item and for any type other than 1 to 7, 51 and 52,
        // so callers must handle a null view.
        if (context == null || data == null) {
            return null;
        }

        AbsItemView view = null;
        // Types 1 to 7 are input rows whose values packageHolderMap collects; 51 and 52 are
        // matched in the nested switch and give a subtitle and a divider description.
        switch (data.type) {
            case 1:
                view = new IntervalInputView(context);
                break;
            case 2:
                view = new RadioCheckView(context);
                break;
            case 3:
                view = new SingleChoiceView(context);
                break;
            case 4:
                view = new MulitChoiceView(context);
                break;
            case 5:
                view = new DateChoiceView(context);
                break;
            case 6:
                view = new BusinessChoiceView(context);
                break;
            case 7:
                view = new BlankInputView(context);
                break;
            default:
                switch (data.type) {
                    case 51:
                        view = new SubTitleView(context);
                        break;
                    case 52:
                        view = new DividerDescView(context);
                        break;
                    default:
                        break;
                }
                break;
        }

        if (view != null) {
            // bindData runs initData before setDemandType, so mDemandType still holds 0 during
            // initData; it is read only later, as BusinessChoiceView does when clicked.
            view.bindData(data);
            view.setDemandType(demand_type);
        }

        return view;
    }
}
