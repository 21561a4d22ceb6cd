/*
 * Converts between bytes and text in two ways. One is Base64 through Android's Base64 with DEFAULT
 * flags. The other writes each 4-bit half of a byte as one letter from 'A' to 'P'.
 * base64EncoderByFile reads a whole file into memory and passes it to base64Encoder. S2B reverses
 * B2S for any string that B2S produced.
 */
package poss.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 二进制与字符串之间的转换
 * 
 */
public final class BxS {
	/**
	 * Base64 编码
	 * 
	 */
	public static final String base64Encoder(byte[] b) {
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	public static final String base64EncoderByFile(File pFile) throws FileNotFoundException, IOException {
		FileInputStream fi = new FileInputStream(pFile);
		// The buffer is sized from the file length cast to int, and the loop then reads exactly
		// that many single bytes.
		byte tb[] = new byte[(int) pFile.length()];
		for (int i = 0; i < tb.length; i++) {
			tb[i] = (byte) fi.read();
		}
		fi.close();

		return base64Encoder(tb);
	}

	/**
	 * Base64 解码
	 * 
	 */
	public static final byte[] base64Decoder(String code) {
		return Base64.decode(code, Base64.DEFAULT);
	}

	public static final String B2S(byte[] pInput) {
		byte bytes[] = pInput;
		byte temp;
		byte doublebytes[] = new byte[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask is needed because >> on a negative byte carries the sign bit down. For
			// example, 0x3C has a high nibble of 3, which gives 'D' (65 + 3), and a low nibble of
			// 12, which gives 'M'.
			temp = (byte) ((bytes[i] >> 4) & 0x0F);
			doublebytes[i * 2] = (byte) (temp + 65);

			temp = (byte) (bytes[i] & 0x0F);
			doublebytes[i * 2 + 1] = (byte) (temp + 65);
		}
		return new String(doublebytes);
	}

	public static final byte[] S2B(String pInput) {
		byte tempbytes[] = pInput.getBytes();
		byte temphightbyte;
		byte templowbyte;
		// Each pair of characters rebuilds one byte, so a trailing odd character is ignored.
		int iCount = tempbytes.length / 2;
		byte retbytes[] = new byte[tempbytes.length / 2];
		for (int i = 0; i < iCount; i++) {
			temphightbyte = (byte) (tempbytes[i * 2] - 65);
			temphightbyte = (byte) ((temphightbyte << 4) & 0xF0);
			templowbyte = (byte) (tempbytes[i * 2 + 1] - 65);
			templowbyte = (byte) (templowbyte & 0x0F);
			retbytes[i] = (byte) (temphightbyte | templowbyte);
		}
		return retbytes;
	}

}
