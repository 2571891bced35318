/*
 * Holds one recommended article's link and headline as two strings, stored and returned exactly as
 * set.
 */
package com.syronix.models;

/**
 * 首页推荐文章
 */
public class Article {

	private String url;
	private String title;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
