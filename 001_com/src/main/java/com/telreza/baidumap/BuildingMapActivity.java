package com.telreza.baidumap;

import com.telreza.fxb.TitleOnlyActivity;

/**
 * The map of a building (extras "houseId", "fromBuildingDetailActivity"). The Baidu map SDK is not
 * available, so it shows the title bar and the extras (see TitleOnlyActivity).
 */
public class BuildingMapActivity extends TitleOnlyActivity {
	@Override
	protected String screenTitle() {
		return "楼盘地图";
	}
}
