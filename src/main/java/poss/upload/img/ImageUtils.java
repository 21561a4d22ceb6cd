/*
 * Decodes the stream into a Bitmap, throwing IOException when that fails. It re-encodes the Bitmap
 * at quality 100 in the named format, whose upper-cased name must be a Bitmap.CompressFormat
 * constant: "jpeg" gives JPEG, while "jpg" throws IllegalArgumentException. The bytes are then
 * Base64-encoded through BxS.
 */
package poss.upload.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import poss.util.BxS;

/**
 * 图片转换工具：读入图片，按给定格式（如 "jpeg"、"png"）重新编码后转为Base64字符串。
 */
public class ImageUtils {

	public String getImageBase64String(InputStream in, String format) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if (bitmap == null) {
			throw new IOException("Not an image.");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.valueOf(format.toUpperCase()), 100, out);
		return BxS.base64Encoder(out.toByteArray());
	}
}
