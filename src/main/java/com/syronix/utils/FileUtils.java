/*
 * Static helpers for image files: naming new files, turning file and content Uris into paths,
 * decoding images scaled to a target size, and writing or rotating images in place. decodeBitmap
 * is the shared core; getThumbnailBitmap and ImageManager2 call it for local files and downloaded
 * bytes. rotateImage decodes the file, rotates it through CommonUtils, and rewrites the same path
 * as PNG.
 */
package com.syronix.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.syronix.library.ui.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、选图、缩略图和旋转用到的文件工具。
 */
public class FileUtils {

	/** 在应用的外部文件目录（没有时为内部文件目录）下生成一个新文件路径：prefix_时间戳.ext */
	public static String generateFileName(Context context, String ext, String prefix) {
		File dir = Utils.getExternalFilesDir(context);
		dir.mkdirs();
		// The name comes from the millisecond clock, so two calls with the same prefix and ext in
		// the same millisecond return the same path. For example, prefix img and ext jpg give
		// img_<millis>.jpg.
		return new File(dir, prefix + "_" + System.currentTimeMillis() + "." + ext).getAbsolutePath();
	}

	/** 把 file: 或 content: 的 Uri 转为本地文件路径，找不到时返回 null */
	public static String getPath(Context context, Uri uri) {
		// A file Uri already carries the path, so no query is needed.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// For content Uris the provider is asked for the media DATA column. A null or empty cursor
		// leaves path null.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the provider's result
				// has no DATA column.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** 读取图片并缩小到 size×size 以内（保持比例），读不出时返回 null */
	public static Bitmap getThumbnailBitmap(String path, int size) {
		return decodeBitmap(path, null, size, size);
	}

	/**
	 * 读取图片（data 不为 null 时从 data，否则从文件 path），按目标宽高先采样再缩小到其以内；
	 * 宽高为 0 时按原尺寸读取。读不出时返回 null。
	 */
	static Bitmap decodeBitmap(String path, byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bound of zero or below on either axis means the image is decoded at full size.
		if (width <= 0 || height <= 0) {
			return decode(path, data, options);
		}
		// First pass reads only the image size into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		decode(path, data, options);
		options.inSampleSize = 1;
		// Doubles the sample size while one more halving still meets both targets. Example: a
		// 4000×3000 image with a 500×500 target gives 2000×1500, then 1000×750, then 500×375,
		// which fails on height, so the sample size stops at 4 and the decode is about 1000×750.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// Sampling only reaches powers of two, so CommonUtils.ImageScale brings the decoded bitmap
		// the rest of the way to width×height.
		return CommonUtils.ImageScale(decode(path, data, options), width, height);
	}

	private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
		// A non-null data array takes priority, and path is then ignored.
		return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
				: BitmapFactory.decodeFile(path, options);
	}

	/** 以 PNG 保存图片 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		// A null bitmap writes nothing, and any existing file at path is left as it was.
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// PNG is lossless, so the quality value of 100 is ignored by the encoder.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// Failures are only printed, and callers get no signal.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	/** 把 path 的图片旋转 degrees 度后存回原处，返回其路径 */
	public static String rotateImage(int degrees, String path) {
		// Any multiple of 360, including 0 and -360, skips the decode and leaves the file
		// untouched. The same path is returned either way.
		if (degrees % 360 != 0) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// The rewritten file is PNG data, whatever extension the path has.
			saveBitmap(CommonUtils.ImageRotate(bitmap, degrees), path);
		}
		return path;
	}

	public static boolean deleteFile(String path) {
		// Returns false when the file is missing or could not be deleted.
		return new File(path).delete();
	}
}
