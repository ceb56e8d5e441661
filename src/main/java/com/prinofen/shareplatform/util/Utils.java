/*
 * Opens an asset, decodes it with BitmapFactory and closes the stream; an IOException from opening
 * or reading gives null.
 */
package com.prinofen.shareplatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 工具类
 */
public class Utils {
	/**
	 * 从 assets 读取图片，文件不存在时返回 null
	 */
	public static Bitmap loadAssetImage(Context context, String path) {
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
