/*
 * Returns the lowercase hex MD5 of a string, encoded in the given charset or in UTF-8 by default.
 * Null or empty input, or any failure, gives an empty string.
 */
package com.android.xhomelibrary.common;

import java.security.MessageDigest;

public class Md5Utils {
	
	/**
	 * 使用md5的算法进行加密 返回只有32位
	 * 
	 * @param plainText
	 *            需要加密的数
	 */
	public static String md5(String plainText) {

		return md5(plainText, "UTF-8");
	}

	public static String md5(String plainText, String charset) {
		// 定义一个字节数组
		byte[] secretBytes = null;
		StringBuffer buf = new StringBuffer(32);
		if (plainText != null && !"".equals(plainText)) {
			try {
				// 生成一个MD5加密计算摘要
				MessageDigest md = MessageDigest.getInstance("MD5");
				// 对字符串进行加密
				secretBytes = md.digest(plainText.getBytes(charset));
				// 把数组每一字节换成16进制连成md5字符串
				for (int i = 0; i < secretBytes.length; i++) {
					// Adding 0x100 forces three hex digits and substring(1,3) keeps the last two,
					// so byte 0x0A becomes "10a" and then "0a", keeping leading zeros.
					buf.append(Integer.toHexString(secretBytes[i] & 0xFF | 0x100)
							.substring(1, 3));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return buf.toString();
	}
}
