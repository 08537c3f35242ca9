/*
 * Measures and clears the app's cache directories. The internal cache is always included; the
 * external cache is included only while external storage is mounted. getTotalCacheSize sums
 * getFileSize over both trees and passes the byte count to formatSize for a unit string.
 * clearCache walks the same two trees through deleteRecursively.
 */
package com.android.xhomelibrary.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
	
	public static String getTotalCacheSize(Context context) throws Exception {
	    long cacheSize = getFileSize(context.getCacheDir());
	    if (Environment.getExternalStorageState().equals(
	            Environment.MEDIA_MOUNTED)) {
	        // The external cache size is added only in the mounted state; otherwise the total
	        // covers the internal cache alone.
	        cacheSize += getFileSize(context.getExternalCacheDir());
	    }
	    return formatSize(cacheSize);
	}
	
	public static void clearCache(Context context) {
	    deleteRecursively(context.getCacheDir());
	    if (Environment.getExternalStorageState().equals(
	            Environment.MEDIA_MOUNTED)) {
	        deleteRecursively(context.getExternalCacheDir());
	    }
	}
	
	/**
	 * Deletes depth-first and stops at the first child that cannot be removed, returning false and
	 * leaving the rest in place. A null directory returns false.
	 */
	private static boolean deleteRecursively(File directory) {
	    if (directory != null && directory.isDirectory()) {
	        String[] children = directory.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteRecursively(new File(directory, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }
	    // Runs after the children are gone, because File.delete fails on a non-empty directory;
	    // this also removes the top directory itself.
	    return directory != null && directory.delete();
	}
	
	
	/**
	 * 取得文件大小
	 */
	public static long getFileSize(File f) throws Exception {
		long size = 0;
		try {
			// Any exception while walking, such as listFiles returning null, is caught, and the
			// size summed so far is returned.
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	/**
	 * 转换文件大小
	 */
	public static String formatSize(double fileSize) {
		//获得单位是byte，需要转换为KB
		double sizeKB = fileSize / 1024;
		String str;
		//如果大小KB小于1,则约等于0K
		if (sizeKB < 1) {
				str = "0K";
		}else{
			//如果大小KB >= 1,则判断MB是否小于1，小于1显示KB
			double sizeMB = sizeKB / 1024;
			if (sizeMB < 1) {
				// Rounds half-up to two places; toPlainString avoids exponent notation, so 1536
				// bytes gives 1.5 KB, shown as "1.50KB", and anything under 1024 bytes gives "0K".
				str = new BigDecimal(Double.toString(sizeKB)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
			}else{
				//如果大小MB >= 1,则判断GB是否小于1,小于1则显示MB
				double sizeGB = sizeMB / 1024;
				if (sizeGB < 1) {
					str = new BigDecimal(Double.toString(sizeMB)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
				}else{
				//如果大小GB >= 1,则判断TB是否小于1,小于1则显示GB，大于1显示TB
					double sizeTB = sizeGB / 1024;
					if (sizeTB < 1) {
						str = new BigDecimal(Double.toString(sizeGB)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
					}else{
						str = new BigDecimal(sizeTB).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
					}
				}
			}
		}
		return str;
	}
	
}
