package com.cyvoza.data_handle;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 使用紀錄的驗證碼: 當日日期 yyyyMMdd 的 MD5 (小寫16進位), 服務端以相同方式計算比對
 */
public class vCode {

	public static String getCode() {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(today.getBytes());
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
