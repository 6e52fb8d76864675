/*
 * Renders each ChooseDialogInfo as a single text row for ChooseDialog, showing highlighted items
 * through the view's selected state and a text color state list. The color resource is fixed in
 * the constructor, with a theme-based selector as the fallback when DEFAULT_COLOR is passed, and
 * each new ViewHolder applies it. getView reuses recycled rows through the holder stored in the
 * view's tag.
 */
package com.torneza.newlink.libcore.dialog.chose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.cydetec.common.utils.base.StringUtil;

/**
 * ChooseDialog 适配器
 */
public class ChooseDialogAdapter extends BaseListAdapter<ChooseDialogInfo> {

    class ViewHolder {

        public TextView tvDialogItemContent;

        public ViewHolder(View vi) {
            tvDialogItemContent = (TextView) vi.findViewById(R.id.tv_dialog_item_content);
            // mColorId must name a color state list resource; it is applied once per inflated row,
            // because recycled rows keep it.
            tvDialogItemContent.setTextColor(context.getResources().getColorStateList(mColorId));
        }
    }

    /**
     * Equals ChooseDialog's default mColorId, so a dialog without setItemTextColorId gets the
     * theme default.
     */
    public static final int DEFAULT_COLOR = -1;
    private int mColorId;

    public ChooseDialogAdapter(Context context) {
        this(context, DEFAULT_COLOR);
    }

    public ChooseDialogAdapter(Context context, int textColorId) {
        super(context);
        // Resolved once: AppTheme_DeYou gets its own selector, and any other theme gets the
        // generic one.
        if (textColorId == DEFAULT_COLOR) {
            if (ThemeHelper.getCurrentAppTheme() ==
                    R.style.AppTheme_DeYou) {
                textColorId = R.color.deyou_sort_title_selector;
            } else {
                textColorId = R.color.color_item_chose_dialog;
            }
        }
        this.mColorId = textColorId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder = null;
        if (vi == null) {
            vi = mInflater.inflate(R.layout.item_dialog_chose, parent, false);
            holder = new ViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        ChooseDialogInfo chooseInfo = getItem(position);

        // The selected state lets the color state list pick its selected-state color for
        // highlighted rows.
        holder.tvDialogItemContent.setSelected(chooseInfo.isHighlight);
        holder.tvDialogItemContent.setText(StringUtil.trim(chooseInfo.text));
        return vi;
    }

}
