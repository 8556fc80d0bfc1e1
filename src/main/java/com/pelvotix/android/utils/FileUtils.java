/*
 * Reads a whole stream into memory, and writes a byte array to a path, replacing any file already
 * there.
 */
package com.pelvotix.android.utils;

import android.app.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Reads the whole stream, setting the dialog's progress to the bytes read so far.
	 */
	public static byte[] readInputStreamToBytes(InputStream in, ProgressDialog pd)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			// Progress is the running byte count, not a percentage, e.g. 1024 then 2048 after two
			// full reads.
			pd.setProgress(out.size());
		}
		// The stream is closed here, so callers must not reuse it.
		in.close();
		return out.toByteArray();
	}

	public static File getFileFromBytes(byte[] data, String path)
			throws IOException {
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}
}
