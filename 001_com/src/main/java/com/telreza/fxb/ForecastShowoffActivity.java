package com.telreza.fxb;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.ForecastEntity;

/**
 * The older version's "预登记详情" screen, which Forecast2Activity opens (request 1008) with the
 * registration tapped (extra entity): its building, room, customer and date. Showing it changes
 * nothing, so it answers 1007, on which the list stays as it is.
 */
public class ForecastShowoffActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "预登记详情";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(1007);
		findViewById(R.id.tv_content).setVisibility(android.view.View.GONE);
		ForecastEntity entity = (ForecastEntity) getIntent().getSerializableExtra("entity");
		if (entity == null) {
			return;
		}
		LinearLayout content = (LinearLayout) findViewById(R.id.ll_content);
		row(content, "楼盘", entity.houseName);
		row(content, "房号", entity.roomNum);
		row(content, "客户", entity.name);
		row(content, "电话", entity.phone);
		row(content, "登记时间", entity.createTime);
	}

	private void row(LinearLayout content, String label, String value) {
		TextView row = new TextView(this);
		row.setPadding(16, 8, 16, 8);
		row.setText(label + "：" + VerificationUtil.replaceNullStr(value));
		content.addView(row);
	}
}
