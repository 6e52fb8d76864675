/*
 * Lists the premises types passed in by the caller and returns the tapped one. initData builds
 * Selection rows from the serialized BuildingTypeEntity in the "buildingType" extra. It makes one
 * row per map entry, or a single row from the entity's own id, name and protect-time fields when
 * the map is empty. A tap returns name, id and days with result code 2 and finishes the activity.
 * Back or the left button finishes with -1 and no extras.
 */
package com.telreza.fxb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telreza.bean.Selection;
import com.telreza.listadapter.BuildingTypeEntity;
import com.telreza.listadapter.PremisesTypeListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreForecastChosePremisesTypeActivity extends Activity {

	ListView lv_chosePremisesType;// 楼盘类型选择列表

	/**
	 * The click listener indexes this list by list position, and the adapter is built from this
	 * same list, so rows and positions always line up.
	 */
	private List<Selection> premisesTypeList;// 楼盘类型集合
	BuildingTypeEntity mBuildingTypeEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inadvancecheckin1_chosepremisestype);
		initView();
		initData();
	}

	void initView() {
		lv_chosePremisesType = (ListView) findViewById(R.id.lv_chosePremisesType);
		lv_chosePremisesType.setOnItemClickListener(mListClick);
	}

	void initData() {
		// A missing extra falls back to a new entity, which takes the single-row branch below
		// using that entity's default fields.
		mBuildingTypeEntity = (BuildingTypeEntity) getIntent().getSerializableExtra("buildingType");
		if (mBuildingTypeEntity == null) {
			mBuildingTypeEntity = new BuildingTypeEntity();
		}
		int size = 0;
		if (!mBuildingTypeEntity.mapBuildingTypeIdandName.isEmpty()) {
			size = mBuildingTypeEntity.mapBuildingTypeIdandName.size();
		}
		premisesTypeList = new ArrayList<Selection>();
		if (!mBuildingTypeEntity.mapBuildingTypeIdandName.isEmpty()) {
			for (Map.Entry<String, String> entrys : mBuildingTypeEntity.mapBuildingTypeIdandName.entrySet()) {
				String key = entrys.getKey();
				// Each map value must hold at least two comma-separated parts, id first and
				// protect days second. For example, key "A" with value "3,30" gives name A, id 3
				// and days 30. A value without a comma makes value[1] throw.
				String[] value = entrys.getValue().split(",");
				Selection selection = new Selection();
				selection.setName(key);
				selection.setId(value[0]);
				selection.setDays(value[1]);
				premisesTypeList.add(selection);
			}
		} else {
			Selection selection = new Selection();
			selection.setId(mBuildingTypeEntity.premisesTypeId);
			selection.setName(mBuildingTypeEntity.premisesTypeName);
			selection.setDays(mBuildingTypeEntity.premisesTypeProtectTime);
			premisesTypeList.add(selection);
		}
		if (premisesTypeList != null && premisesTypeList.size() > 0) {
			PremisesTypeListAdapter adapter = new PremisesTypeListAdapter(this, premisesTypeList);
			lv_chosePremisesType.setAdapter(adapter);
			lv_chosePremisesType.setOnItemClickListener(mListClick);
		}

	}

	private AdapterView.OnItemClickListener mListClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			Intent data = new Intent();
			data.putExtra("premisesTypeName", premisesTypeList.get(position).getName());
			data.putExtra("premisesTypeId", premisesTypeList.get(position).getId());
			data.putExtra("premisesTypeProtectTime", premisesTypeList.get(position).getDays());
			// Code 2 marks a real pick. The exits below report -1, the value of
			// Activity.RESULT_OK, without extras, so only code 2 tells the caller that a type was
			// chosen.
			setResult(2, data);
			finish();
		}
	};

	public void onLeftButton(View v) {
		setResult(-1);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(-1);
		finish();
	}

}
