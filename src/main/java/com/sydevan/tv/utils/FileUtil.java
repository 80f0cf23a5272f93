/*
 * Reads a file either fully into a String decoded as UTF-8 or as an open Reader that the caller
 * must close. Both forms accept a path or a File.
 */
package com.sydevan.tv.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtil {

	public static String readFile2Str(String filePath) {
		File file = new File(filePath);
		return readFile2Str(file);
	}

	/**
	 * Returns null when opening, reading or closing fails. An empty file yields an empty string.
	 */
	public static String readFile2Str(File file) {
		String result = null;
		InputStream is = null;
		BufferedReader br = null;

		StringBuffer content = new StringBuffer();

		try {
			is = new FileInputStream(file);

			br = new BufferedReader(new InputStreamReader(is,"UTF-8"));

			int chunk = 0;
			char contents[] = new char[1024];
			// Reads in 1024-char chunks and appends only the count that read returned, so a short
			// final read adds no stale characters from the buffer.
			while ((chunk = br.read(contents)) != -1) {
				content.append(contents, 0, chunk);
			}

			result = content.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				close(br);
				close(is);
			} catch (IOException e) {
				e.printStackTrace();
				// a failed close yields no result
				return null;
			}
		}
		return result;
	}
	
	public static Reader readFile2Reader(String filePath){
		File file = new File(filePath);
		return readFile2Reader(file);
	}
	
	/**
	 * Decodes with the platform default charset, unlike readFile2Str, and returns null when the
	 * file cannot be opened.
	 */
	public static Reader readFile2Reader(File file){
		Reader reader = null;
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = new FileInputStream(file);
			reader =  new BufferedReader(new InputStreamReader(is));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			try {
				close(br);
				close(is);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return reader;
	}

	/**
	 * Skips null, so the cleanup paths can run even when a stream was never opened.
	 */
	private static void close(Closeable c) throws IOException {
		if (c != null) {
			c.close();
		}
	}
}
