/*
 * Holds one picture as two path strings, full size and thumbnail; each is null until set,
 * independently of the other.
 */
package com.syronix.models;

/**
 * 咨询或回复的图片（相对路径）
 */
public class Image {

	private String path;
	private String thumbnailPath;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

}
