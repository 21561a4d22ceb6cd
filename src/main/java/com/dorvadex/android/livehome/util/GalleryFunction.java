/*
 * Crops a bitmap to a centred circle whose diameter is its shorter side.
 */
package com.dorvadex.android.livehome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 图片处理
 */
public class GalleryFunction {

	/**
	 * 以短边为直径，把图片中心裁成圆形
	 */
	public static Bitmap circleBitmap(Context context, Bitmap bitmap) {
		// A null input gives null back.
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		// Shifts the shader so the centred square starts at the origin: a 400×300 bitmap gives
		// size 300 and an offset of -50, 0, so columns 50 to 349 are drawn.
		matrix.setTranslate(-(bitmap.getWidth() - size) / 2f,
				-(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
