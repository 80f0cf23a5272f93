/*
 * Downloads a file over HTTP into a given directory and checks whether a local copy already
 * matches the server's size. checkFileSize compares the local file's length with the
 * Content-Length reported by a fresh connection. getFileFromServer streams the response body to
 * disk in 1024-byte chunks and closes its streams through close.
 */
package com.sydevan.tv.utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载帮助类
 * 
 */
public class DownloadHelper {

	public static boolean checkFileSize(String url, File f, String fileName) {

		HttpURLConnection conn = null;
		long fileSize = 0;
		try {
			URL Url = new URL(url);
			conn = (HttpURLConnection) Url.openConnection();
			conn.setConnectTimeout(5000);
			// getContentLength returns -1 when the server sends no length, and -1 never equals a
			// positive local length, so the check then fails.
			fileSize = conn.getContentLength();
			Logger.getLogger().d("File size------>" + fileSize);
		} catch (Exception e) {
			Logger.getLogger().e(e.getMessage());
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		File localFile = new File(f, fileName);
		// A missing or empty local file fails the check, even if the server reports zero bytes.
		if (localFile.length() > 0 && localFile.length() == fileSize) {
			return true;
		}else {
			return false;
		}
		
	}

	public static File getFileFromServer(String url, File f, String fileName) {

		InputStream is = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		File file = null;

		try {
			URL Url = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
			conn.setConnectTimeout(5000);
			int fileSize = conn.getContentLength();
			Logger.getLogger().d("File size------>" + fileSize);
			is = conn.getInputStream();
			bis = new BufferedInputStream(is);
			file = new File(f, fileName);
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} catch (Exception e) {
			// Errors are logged and not rethrown. The returned File is null if the failure came
			// before it was created; otherwise it may hold only part of the data.
			Logger.getLogger().e(e.getMessage());
		} finally {
			close(fos);
			close(bis);
			close(is);
		}
		Logger.getLogger().d("Download complete!!");
		return file;
	}

	public static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Logger.getLogger().e(e.getMessage());
			}
		}
	}
}
