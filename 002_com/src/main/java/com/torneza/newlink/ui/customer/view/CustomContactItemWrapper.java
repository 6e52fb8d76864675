/*
 * Shows one numbered customer phone row. The row has a masked or plain number, a call button and
 * an SMS button, and a do-not-disturb notice. When the phone is disabled, both buttons are greyed
 * and the notice shows the item's unableReason or the layout's default text. Tapping the notice
 * opens the CompletePhonePresenter dialog for that item. On confirm the dialog marks the item
 * enabled, so the next bind restores the buttons.
 */
package com.torneza.newlink.ui.customer.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.DigOnTelephoneClickListener;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.ui.customer.dialog.ContactUtils;
import com.torneza.newlink.ui.customer.dialog.ListViewBaseWrapper;
import com.torneza.newlink.ui.customer.model.ContactCustomItemBean;
import com.cydetec.common.utils.base.StringUtil;

public class CustomContactItemWrapper extends ListViewBaseWrapper {
    private TextView phone_txt;
    private TextView phone_num;
    private TextView donot_disturb;
    /**
     * The notice's text as inflated from the layout, kept so a row that showed an unableReason can
     * fall back to it when rebound.
     */
    private CharSequence mDefaultDisturbText;
    private ImageView contact_tele;
    private ImageView contact_sms;
    private Activity mActivity;
    private OnPhoneFillOperateListener mOnPhoneFillOperateListener;
    /**
     * Created once per wrapper, so each row owns its own dialog.
     */
    private CompletePhonePresenter mCompletePhonePresenter;
    private DigOnTelephoneClickListener mDigOnTelephoneClickListener;

    public CustomContactItemWrapper(Context context, Activity activity,DigOnTelephoneClickListener digOnTelephoneClickListener,OnPhoneFillOperateListener phoneFillOperateCallback) {
        super(context);
        mActivity = activity;
        mOnPhoneFillOperateListener = phoneFillOperateCallback;
        mDigOnTelephoneClickListener=digOnTelephoneClickListener;
        mCompletePhonePresenter = new CompletePhonePresenter(activity);
    }

    @Override
    public View inflateConvertView(LayoutInflater layoutInflater, int type, ViewGroup parent) {
        // Inflates only while no view exists, and caches the child views and default notice text
        // that fillDataToView needs.
        if (layoutInflater != null && convertView == null) {
            convertView = layoutInflater.inflate(R.layout.view_newhouse_custom_contact_item, parent, false);
            phone_txt = (TextView) convertView.findViewById(R.id.phone_txt);
            phone_num = (TextView) convertView.findViewById(R.id.phone_num);
            contact_tele = (ImageView) convertView.findViewById(R.id.contact_tele);
            contact_sms = (ImageView) convertView.findViewById(R.id.contact_sms);
            donot_disturb = (TextView) convertView.findViewById(R.id.donot_disturb);
            mDefaultDisturbText = donot_disturb.getText();


        }
        return convertView;
    }

    @Override
    public void fillDataToView(Object datas, final int position, final int type) {
        if (datas != null && datas instanceof ContactCustomItemBean) {
            final ContactCustomItemBean item = (ContactCustomItemBean) datas;
            // The title shows the 1-based position: position 0 is inserted into the phone_txt HTML
            // string as "1".
            phone_txt.setText(StringUtil.getFromHtmlString(context.getString(R.string.phone_txt), new String[]{""+(position+1)}));
            if (AgentConfig.isFromChannel()) {
                phone_num.setText(ContactUtils.hideNumber(StringUtil.trim(item.telNum)));
            } else {
                phone_num.setText(StringUtil.trim(item.telNum));
            }

            contact_tele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AgentConfig.isFromChannel()) {
                        IntentUtil.goToCall(mActivity, Tools.trimTele(item.telNum));
                    } else {
                        IntentUtil.goToCall(mActivity, Tools.trimTele(item.telNum));
                    }
                    if(mDigOnTelephoneClickListener!=null){
                        mDigOnTelephoneClickListener.onTelephoneClick(item.telNum);
                    }
                }
            });
            // Types 0 and 1 get an SMS handler outside the channel case; otherwise the button is
            // hidden.
            if ((type == 0 || type == 1) && !AgentConfig.isFromChannel()) {
                contact_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.goToSmsWithPermission(mActivity, Tools.trimTele(item.telNum), "");
                    }
                });
            } else {
                contact_sms.setVisibility(View.GONE);
            }
            // The item passes to the presenter by reference, so a confirmed edit changes this
            // item's telNum and is_enable directly.
            donot_disturb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCompletePhonePresenter.showCompletePhoneDialog(item, mOnPhoneFillOperateListener);
                }
            });
            // A disabled phone greys out both buttons and shows the notice. A non-empty
            // unableReason replaces the text; an empty one restores the cached default, so a
            // reused row never keeps another item's reason.
            if (item.is_enable == 0) {
                contact_sms.setEnabled(false);
                contact_sms.setImageResource(R.drawable.newhouse_icon_sms_gray);
                contact_tele.setEnabled(false);
                contact_tele.setImageResource(R.drawable.phone_disable);
                donot_disturb.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.unableReason)) {
                    donot_disturb.setVisibility(View.VISIBLE);
                    donot_disturb.setText(item.unableReason);
                } else {
                    donot_disturb.setText(mDefaultDisturbText);
                }
            } else {
                // The enabled path re-enables both buttons and restores their icons, undoing any
                // earlier disabled bind of this view.
                contact_tele.setEnabled(true);
                contact_sms.setEnabled(true);
                contact_sms.setImageResource(R.drawable.newhouse_icon_sms);
                donot_disturb.setVisibility(View.GONE);
                contact_tele.setImageDrawable(ThemeHelper.getDrawable(context, R.attr.theme_drawable_customer_detail_tele));
            }
        }
    }
}
