/*
 * Shows two full-screen, focusable popups, each anchored at the top centre of the given view with
 * zero offset. Each method inflates its layout, wraps it in a PopupWindow, and wires its buttons
 * to dismiss that window. The first is a notice with a single acknowledge button. The second fills
 * in house details and can open HouseTypeDetailActivity before closing.
 */
package com.zenretra.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telreza.fxb.HouseTypeDetailActivity;
import com.telreza.fxb.R;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.HouseDetailEntity;
import com.telreza.listadapter.HouseTypeEntity;

public class CPopupView {
	static public void showForbidDlg(View customAnchor,Activity context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ywjl_authrity_v2, null, false);
        final PopupWindow pw = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);
        // A non-null background lets the back key and outside touches close the popup on older
        // Android versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        Button btnCancel = (Button) layout.findViewById(R.id.btn_auth_know);
        btnCancel.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        pw.showAtLocation(customAnchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Parameters are final because the button listener below captures them and uses them after
	 * this method returns.
	 */
	static public void showToHouseTypeDetailDlg(View customAnchor, final Context context,final HouseDetailEntity houseDetailEntity,
			final BuildingEntity mBuildingEntity,final String mPropertyType)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_to_housetype_detail, null, false);
        final PopupWindow pw = new PopupWindow(layout, 
        		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        TextView tvHuxing = (TextView)layout.findViewById(R.id.tv_huxing);
        TextView tvArea = (TextView)layout.findViewById(R.id.tv_area);
        TextView tvPrice = (TextView)layout.findViewById(R.id.tv_price);
        TextView tvOrient = (TextView)layout.findViewById(R.id.tv_orient);
        
        tvHuxing.setText(houseDetailEntity.layoutName);
        // Area and price are shown with the units 平米 (square metres) and 元 (yuan) appended. A null
        // orient or layoutName shows an empty field.
        tvArea.setText(houseDetailEntity.area+"平米");
        tvOrient.setText(houseDetailEntity.orient);
        tvPrice.setText(houseDetailEntity.price+"元");
        
        
        Button btnDo = (Button) layout.findViewById(R.id.BtnDo);
        btnDo.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(context, HouseTypeDetailActivity.class);
				Bundle bundle = new Bundle();
				// Only roomId is filled, taken from the detail's layoutId. The building entity and
				// property type travel along under the keys "BuildingEntity" and "propertyType".
				HouseTypeEntity houseTypeEntity = new HouseTypeEntity();
				houseTypeEntity.roomId = houseDetailEntity.layoutId;
				bundle.putSerializable("HouseTypeEntity", houseTypeEntity);
				bundle.putSerializable("BuildingEntity", mBuildingEntity);
				bundle.putString("propertyType", mPropertyType);
				intent.putExtras(bundle);
				context.startActivity(intent);
                // The popup is dismissed after the activity is launched, so it is not left over
                // the new screen.
                pw.dismiss();
            }
        });
        
        Button btnCancel = (Button) layout.findViewById(R.id.BtnCancel);
        btnCancel.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        
        pw.showAtLocation(customAnchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
