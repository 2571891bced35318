/*
 * Plain holder for one local image waiting for upload: the original's path, its thumbnail's path,
 * and the rotation to apply.
 */
package com.syronix.ui.model;

/**
 * 待上传的本地图片：原图路径、缩略图路径和旋转角度（度）。
 */
public class ImageInfo {
	private String path;
	private String thumbnailPath;
	/** 相册选取的图片不旋转，故默认 0 */
	private Integer rotateAngle = 0;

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

	public Integer getRotateAngle() {
		return rotateAngle;
	}

	/**
	 * Boxed, so null can be stored; the default of 0 only applies until a value is set.
	 */
	public void setRotateAngle(Integer rotateAngle) {
		this.rotateAngle = rotateAngle;
	}
}
