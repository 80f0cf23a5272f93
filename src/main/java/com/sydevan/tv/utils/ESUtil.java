/*
 * Finds writable external storage mount points by scanning /proc/mounts and picks the one with the
 * most free bytes. findESList filters the mount lines. Both findESWithMaxAvailableMem methods then
 * measure each path in such a list through getAvailableMem and keep the largest.
 */
package com.sydevan.tv.utils;

import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 外置sdcard获取工具类
 */
public class ESUtil {

	private static final String TAG = "ESUtil";

	private static final String CON1 = "/dev/block/vold";

	private static final String CON2 = "/mnt/";

	private static final String CON3 = "rw";

	/**
	 * Compared against the whole mount path, not a prefix, so these paths are skipped even when
	 * they pass the other three tests.
	 */
	private static final String excludes[] = {"/mnt/secure/staging", "/mnt/secure/asec", "/mnt/secure/staging/.android_secure"};

	/**
	 * 从 /proc/mounts 中获取可读写的外置sdcard挂载路径
	 * 
	 * @return 挂载路径列表，读取失败时返回空列表
	 */
	public static List<String> findESList() {
		List<String> mSdList = new ArrayList<String>();
		File mountFile = new File("/proc/mounts");
		BufferedReader bReader = null;
		StringBuffer DeviceExternalStorage = new StringBuffer();
		try {
			bReader = new BufferedReader(new FileReader(mountFile));
			String line = "";
			while ((line = bReader.readLine()) != null ) {
				Logger.getLogger()
						.d("all device external storage path:"
								+ line.toString());
				// Each line is split on single spaces and read as device, path, type and options,
				// so every line needs at least four fields.
				String buff[] = line.split(" ");
				String mount_device, mount_path, mount_type, mount_argu;
				mount_device = buff[0];
				mount_path = buff[1];
				mount_type = buff[2];
				mount_argu = buff[3];
				
				if(Arrays.asList(excludes).indexOf(mount_path) == -1){
					// All three are substring tests. For example "/dev/block/vold/x /mnt/ext vfat
					// rw,dirsync 0 0" passes because the device holds the vold prefix, the path
					// holds "/mnt/" and the options hold "rw".
					if (mount_device.indexOf(CON1) != -1
							&& mount_path.indexOf(CON2) != -1
							&& mount_argu.indexOf(CON3) != -1) {
						DeviceExternalStorage.append("[" + mount_path + "]");
						
						mSdList.add(mount_path);
					}
				}
			}
			Logger.getLogger().d(
					"usable device external storage path:"
							+ DeviceExternalStorage.toString());
			bReader.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a read error the partial list is dropped and an immutable empty list is returned,
			// so callers cannot add to it.
			mSdList = Collections.emptyList();
		} finally {
			if (bReader != null) {
				try {
					bReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return mSdList;
	}

	public static String findESWithMaxAvailableMem(List<String> esList) {
		String extraSDcard = null;
		if (Toolkit.isEmpty(esList)) {
			return extraSDcard;
		}

		long maxMemOfESdcard = 0, availableMem;
		for (String es : esList) {
			availableMem = getAvailableMem(es);
			Logger.getLogger().d("path:" + es + ",mem:" + availableMem);
			// The comparison is strict and starts from zero, so a path with zero free bytes is
			// never chosen and a tie keeps the earlier path. If no path qualifies, the result
			// stays null.
			if (availableMem > maxMemOfESdcard) {
				maxMemOfESdcard = availableMem;
				extraSDcard = es;
			}
		}

		return extraSDcard;
	}

	public static String findESWithMaxAvailableMem() {
		String extraSDcard = null;
		List<String> esList = findESList();

		long maxMemOfESdcard = 0, availableMem;
		for (String es : esList) {
			availableMem = getAvailableMem(es);
			Logger.getLogger().d("path:" + es + ",mem:" + availableMem);
			if (availableMem > maxMemOfESdcard) {
				maxMemOfESdcard = availableMem;
				extraSDcard = es;
			}
		}

		return extraSDcard;
	}

	@SuppressWarnings("deprecation")
	private static long getAvailableMem(String path) {
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// Both factors are long, so the product does not overflow int: 1000 available blocks of
		// 4096 bytes give 4,096,000 bytes.
		return availableBlocks * blockSize;
	}
}
