package com.ximalaya.subting.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileOption {

	/** The raw resource as a UTF-8 String, or null when it can't be read. */
	public static String readRawFileData(Context context, int rawId) {
		try (InputStream in = context.getResources().openRawResource(rawId)) {
			return readStream(in);
		} catch (Exception e) {
			Logger.log("读取raw文件失败：" + e.getMessage());
			return null;
		}
	}

	static String readStream(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		// Decodes once at the end, so a multi-byte character split across buffers stays whole.
		return out.toString("UTF-8");
	}
}
