package com.telreza.baidupush.client;

import com.google.gson.Gson;
import com.telreza.ae.mobile.ChatResponseData;
import com.telreza.ae.mobile.JsonTools;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the older version's calls to its server and reads the replies. A call's JSON is
 * {"module":…, "methodName":…, "parameterMap":{…}}; the reply is read by JsonTools. A transport
 * failure or a non-2xx answer throws IOException.
 */
public class Send2Web {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

	static String toJson(RequestData requestData) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("module", requestData.getModule());
		body.put("methodName", requestData.getMethodName());
		body.put("parameterMap", requestData.getParameterMap());
		return new Gson().toJson(body);
	}

	private static String execute(Request request) throws IOException {
		Response response = CLIENT.newCall(request).execute();
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " from " + request.url());
			}
			return response.body().string();
		} finally {
			response.close();
		}
	}

	public static String postJsonString(String url, String json) throws IOException {
		return execute(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build());
	}

	public static ResponseData httpPostJson(String url, RequestData requestData) throws Exception {
		return JsonTools.getResponseData(postJsonString(url, toJson(requestData)));
	}

	/** The raw reply text, which the building detail screen stores itself. */
	public static String httpPostJsonForBuildingDetail(String url, RequestData requestData) throws Exception {
		return postJsonString(url, toJson(requestData));
	}

	/** The call as the form field "json", each existing file as the part "file". */
	public static ResponseData httpPostFile(String url, RequestData requestData, List<File> files) throws Exception {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("json", toJson(requestData));
		if (files != null) {
			for (File file : files) {
				if (file != null && file.exists()) {
					builder.addFormDataPart("file", file.getName(),
							RequestBody.create(MediaType.parse("application/octet-stream"), file));
				}
			}
		}
		return JsonTools.getResponseData(execute(new Request.Builder().url(url).post(builder.build()).build()));
	}

	/** A map posted as JSON to the chat server, answered with {"success":…, "code":…}. */
	public static ChatResponseData httpPostMapTOJson(String url, Map<String, Object> parameterMap) throws Exception {
		return JsonTools.getChatResponseData(postJsonString(url, new Gson().toJson(parameterMap)));
	}

	/** A form post of params (none when null) to url; the reply text. */
	public static String doPost(List<NameValuePair> params, String url) throws Exception {
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (NameValuePair pair : params) {
				form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
			}
		}
		return execute(new Request.Builder().url(url).post(form.build()).build());
	}
}
