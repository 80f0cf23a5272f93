/*
 * Checks the EPG cache for a downloaded file, looking it up under the name that
 * MD5Encrypt.encryptStr produces for fileName, and can clear the whole cache root. An empty
 * directory or file name returns false without touching the disk.
 */
package com.sydevan.tv.utils;

import com.sydevan.tv.Application;

import java.io.File;

public class DiskCacheUtil {

	/**
	 * 检查EPG下载的文件是否已存在
	 * @param dirPath
	 * @param fileName
	 * @return
	 */
	public static boolean checkEpgFileExist(String dirPath, String fileName){
		boolean exist = false;
		if (!Toolkit.isEmpty(dirPath) && !Toolkit.isEmpty(fileName)) {
			String md5FileName = MD5Encrypt.encryptStr(fileName);
			File file = new File(dirPath, md5FileName);
			if (file.exists()) {
				exist = true;
			}
		}
		return exist;
	}
	
	/**
	 * 检查EPG下载的文件是否已存在
	 * @param fileName
	 * @return
	 */
	public static boolean checkEpgFileExist(String fileName){
		// The one-argument form uses the application's EPG cache directory.
		String epgPath = Application.getInstance().getEpgCacheDir();
		return checkEpgFileExist(epgPath, fileName);
	}
	
	/**
	 * 清除所有缓存
	 */
	public static void clearAllCache(){
		//删除文件
		String cacheRoot = Application.getInstance().getCacheRoot();
		if(!Toolkit.isEmpty(cacheRoot)){
			File file = new File(cacheRoot);
			Toolkit.deleteFile(file);
		}
		
	}
}
