package com.bean;

import java.util.List;

/** The Polyv video service's answer to an upload: the uploaded videos, each with its vid. */
public class PolyvUploadInfo {
	private String error;
	private String fMessage;
	private List<Data> data;

	public static class Data {
		private String vid;

		public String getVid() {
			return vid;
		}
	}

	public List<Data> getData() {
		return data;
	}

	/** The service answers error "0" on success. */
	public boolean isSuccess() {
		return "0".equals(error);
	}

	public String getFMessage() {
		return fMessage;
	}
}
