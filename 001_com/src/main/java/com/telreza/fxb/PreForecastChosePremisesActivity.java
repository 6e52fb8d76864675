/*
 * Lists the premises carried in a BuildingEntity extra and returns the one the user taps. Each
 * premises becomes a Selection. Tapping one sends its name, id, isSupport and supCheck back with
 * result code 1, while back and the left button return RESULT_OK with no data, so the caller tells
 * a choice apart by the code.
 */
package com.telreza.fxb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telreza.bean.Selection;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.PremisesListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreForecastChosePremisesActivity extends Activity {
	 
	BuildingEntity mBuildingEntity;				// 选择的楼盘
	ListView lv_chosePremises;					// 楼盘listview
	TextView tv_premises;						// 楼盘textview
	private List<Selection> premisesList ;		//楼盘集合
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inadvancecheckin1_chosepremises);
		initView();
		initData();
	}
	
	void initView() {
		lv_chosePremises=(ListView) findViewById(R.id.lv_chosePremises);
		lv_chosePremises.setOnItemClickListener(mListClick);
		// initView must run first, because initData adds entries to this list.
		premisesList = new ArrayList<Selection>();
	}
	
	void initData() {
		mBuildingEntity = (BuildingEntity) getIntent().getSerializableExtra("building");
		// A missing extra falls back to an empty entity, which then takes the single-entry branch
		// below.
		if (mBuildingEntity == null) {
			mBuildingEntity=new BuildingEntity();
		}
		
		if (!mBuildingEntity.mapBuildingIdandName.isEmpty()) {
			int size = mBuildingEntity.mapBuildingIdandName.size();//楼盘的数量
		}
		
		//设置主体
		if (!mBuildingEntity.mapBuildingIdandName.isEmpty()) {
			for (Map.Entry<String, String> entry : mBuildingEntity.mapBuildingIdandName.entrySet()) {
				String key = entry.getKey(); 
				// Each map key is a premises name and its value is a comma-separated id, isSupport
				// and supCheck; e.g. "12,1,0" gives id "12", isSupport "1" and supCheck "0". A
				// value with fewer than three parts throws ArrayIndexOutOfBoundsException.
				String[] values=entry.getValue().split(",");
				Selection selection = new Selection();
				selection.setName(entry.getKey());
				selection.setId(values[0]);
				selection.setIsSupport(values[1]);
				selection.setSupCheck(values[2]);
				premisesList.add(selection);
			}
		}else {
			// Without map entries, one entry is built from the entity's own house fields, and
			// supCheck is left unset.
			Selection selection = new Selection();
			selection.setId(mBuildingEntity.houseId); 
			selection.setName(mBuildingEntity.houseName);
			selection.setIsSupport(mBuildingEntity.isSupport);
			premisesList.add(selection);
		}
		
		if (premisesList!=null&&premisesList.size()>0) {
			PremisesListAdapter adapter=new PremisesListAdapter(this, premisesList);
			lv_chosePremises.setAdapter(adapter);
			lv_chosePremises.setOnItemClickListener(mListClick);//点击事件
		}
	}
	
	private AdapterView.OnItemClickListener mListClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			 
			Intent data=new Intent();
			 
			// position is used directly as an index into premisesList, the list the adapter was
			// built from.
			data.putExtra("premisesName", premisesList.get(position).getName());
			data.putExtra("premisesId", premisesList.get(position).getId());
			data.putExtra("premisesIsSupport", premisesList.get(position).getIsSupport());
			data.putExtra("premisesSupCheck", premisesList.get(position).getSupCheck());
			setResult(1,data);
			finish();
		}
	};	
	
	public void onLeftButton(View v) {
		setResult(RESULT_OK);
		finish();						
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}	
}
