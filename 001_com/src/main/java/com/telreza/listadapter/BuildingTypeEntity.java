/*
 * Serializable holder for a premises type's id, name and protect-time string, all empty by
 * default, plus an initially empty id-to-name map.
 */
package com.telreza.listadapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuildingTypeEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	public String premisesTypeId = "";
	public String premisesTypeName = "";
	public String premisesTypeProtectTime = "";

	public Map<String, String> mapBuildingTypeIdandName = new HashMap<String, String>();
}
