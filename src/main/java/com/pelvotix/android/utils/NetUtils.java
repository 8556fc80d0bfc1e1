/*
 * Helpers built on HttpURLConnection: a GET, a JSON POST, a check for a connected network, and a
 * download stream that sizes a progress dialog. Every request opens its connection through open.
 * The GET and POST replies are drained by readString, which closes the stream and decodes the
 * bytes as UTF-8.
 */
package com.pelvotix.android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {
	public static String sendGet(String url) throws IOException {
		HttpURLConnection conn = open(url);
		return readString(conn.getInputStream());
	}

	/**
	 * Posts json as the request body (UTF-8) and returns the response text.
	 */
	public static String getStringByPost(String json, String url)
			throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		OutputStream out = conn.getOutputStream();
		// The body has to be written before getInputStream, because reading the response ends the
		// request.
		out.write(json.getBytes("UTF-8"));
		out.close();
		return readString(conn.getInputStream());
	}

	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Opens the download and sets the dialog's maximum to its length in bytes.
	 */
	public static InputStream connectUrl(String url, ProgressDialog pd)
			throws IOException {
		HttpURLConnection conn = open(url);
		// getContentLength is -1 when the server sends no length, and the dialog then gets that as
		// its maximum.
		pd.setMax(conn.getContentLength());
		return conn.getInputStream();
	}

	private static HttpURLConnection open(String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	private static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// The bytes are collected first and decoded once, so a multi-byte character split across
		// two 1024-byte reads still decodes whole.
		return out.toString("UTF-8");
	}
}
