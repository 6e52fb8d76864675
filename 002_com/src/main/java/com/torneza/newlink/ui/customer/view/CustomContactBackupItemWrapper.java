/*
 * Shows one backup-contact row. The row shows the contact's name, or hides that line when there is
 * none. Its title depends on the row type, and the number is masked when AgentConfig reports a
 * channel. The row also has call and SMS buttons. Views are looked up once on first inflate and
 * cached in fields, so a wrapper serves a single row view. fillDataToView relies on
 * inflateConvertView having run first.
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

public class CustomContactBackupItemWrapper extends ListViewBaseWrapper {
    private View ll_back_info;
    private TextView backupname;
    private TextView phone_txt;
    private TextView phone_num;
    private TextView donot_disturb;
    private ImageView contact_tele;
    private ImageView contact_sms;
    private Activity activity;
    private DigOnTelephoneClickListener mDigOnTelephoneClickListener;

    public CustomContactBackupItemWrapper(Context context, Activity activity,DigOnTelephoneClickListener digOnTelephoneClickListener) {
        super(context);
        this.activity = activity;
        this.mDigOnTelephoneClickListener=digOnTelephoneClickListener;
    }

    /**
     * Inflates only while no view exists; later calls return the same view. A null inflater with
     * no view yet returns null.
     */
    @Override
    public View inflateConvertView(LayoutInflater layoutInflater, int type, ViewGroup parent) {
        if (layoutInflater != null && convertView == null) {
            convertView = layoutInflater.inflate(R.layout.view_newhouse_custom_contact_backup_item, parent, false);
            backupname = (TextView) convertView.findViewById(R.id.backupname);
            phone_txt = (TextView) convertView.findViewById(R.id.phone_txt);
            phone_num = (TextView) convertView.findViewById(R.id.phone_num);
            donot_disturb = (TextView) convertView.findViewById(R.id.donot_disturb);
            contact_tele = (ImageView) convertView.findViewById(R.id.contact_tele);
            contact_sms = (ImageView) convertView.findViewById(R.id.contact_sms);
            ll_back_info = convertView.findViewById(R.id.ll_back_info);
        }
        return convertView;
    }

    @Override
    public void fillDataToView(Object datas, final int position, final int type) {
        // Data that is not a ContactCustomItemBean is ignored, leaving the row as it was.
        if (datas != null && datas instanceof ContactCustomItemBean) {
            final ContactCustomItemBean item = (ContactCustomItemBean) datas;
            if (TextUtils.isEmpty(item.name)) {
                ll_back_info.setVisibility(View.GONE);
            } else {
                ll_back_info.setVisibility(View.VISIBLE);
                backupname.setText(item.name);
            }
            // Type 0 gets the main phone title; any other type gets the backup title.
            if (type == 0) {
                phone_txt.setText(R.string.phone_txt_title);
            } else {
                phone_txt.setText(R.string.back_phone_txt_title);
            }
            if (AgentConfig.isFromChannel()) {
                phone_num.setText(ContactUtils.hideNumber(StringUtil.trim(item.telNum)));
            } else {
                phone_num.setText(StringUtil.trim(item.telNum));
            }
            // is_enable 0 greys out and disables the call button and shows the do-not-disturb
            // notice. Any other value restores the themed icon and hides the notice.
            if (item.is_enable == 0) {
                contact_tele.setEnabled(false);
                contact_tele.setImageResource(R.drawable.phone_disable);
                donot_disturb.setVisibility(View.VISIBLE);
            } else {
                contact_tele.setEnabled(true);
                contact_tele.setImageDrawable(ThemeHelper.getDrawable(context, R.attr.theme_drawable_customer_detail_tele));
                donot_disturb.setVisibility(View.GONE);
            }
            // Dials the number with Tools.trimTele applied, but reports the untrimmed number to
            // the listener, when one was given.
            contact_tele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AgentConfig.isFromChannel()) {
                        IntentUtil.goToCall(activity, Tools.trimTele(item.telNum));
                    } else {
                        IntentUtil.goToCall(activity, Tools.trimTele(item.telNum));
                    }
                    if(mDigOnTelephoneClickListener!=null){
                        mDigOnTelephoneClickListener.onTelephoneClick(item.telNum);
                    }
                }
            });
            // SMS is wired only for type 0 outside the channel case; every other combination hides
            // the button.
            if (type == 0 && !AgentConfig.isFromChannel()) {
                contact_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.goToSmsWithPermission(context, Tools.trimTele(item.telNum), "");
                    }
                });
            } else {
                contact_sms.setVisibility(View.GONE);
            }
        }
    }
}
