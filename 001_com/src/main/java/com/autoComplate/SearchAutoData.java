/*
 * Holds an id and the keyword text; both setters return this, so an entry is built in one chained
 * expression.
 */
package com.autoComplate;

/** One entry of the search history. */
public class SearchAutoData {
	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public SearchAutoData setId(String id) {
		this.id = id;
		return this;
	}

	public String getContent() {
		return content;
	}

	public SearchAutoData setContent(String content) {
		this.content = content;
		return this;
	}
}
