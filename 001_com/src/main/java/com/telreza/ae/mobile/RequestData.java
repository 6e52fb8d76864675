package com.telreza.ae.mobile;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call of the older version's server: a module, a method of it and the parameters. Send2Web
 * posts it as JSON {"module":…, "methodName":…, "parameterMap":{…}}.
 */
public class RequestData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String module;
	private String methodName;
	private Map<String, Object> parameterMap = new LinkedHashMap<String, Object>();

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Map<String, Object> getParameterMap() {
		return parameterMap;
	}

	public void setParameterMap(Map<String, Object> parameterMap) {
		this.parameterMap = parameterMap;
	}
}
