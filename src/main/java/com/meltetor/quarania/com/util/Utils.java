/*
 * Groups unrelated static helpers for string checks, price formatting, reading server replies and
 * short click guarding; they share no state.
 */
package com.meltetor.quarania.com.util;

import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class Utils {

	/**
	 * 检查字符串是否以数组中的某个后缀结尾(判断是否是图片),null返回false
	 */
	public static boolean checkEndsWithInStringArray(String checkItsEnd,
			String[] fileEndings) {
		if (checkItsEnd == null) {
			return false;
		}
		for (String aEnd : fileEndings) {
			if (checkItsEnd.endsWith(aEnd)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 保留两位小数,小数点为'.',不分组,结果可再用Double.valueOf读回
	 */
	public static String fomatDobule(Double d) {
		// Locale.US fixes '.' as separator regardless of device locale: 3.5 gives "3.50".
		return String.format(Locale.US, "%.2f", d);
	}

	/**
	 * 读取服务器返回的输入流并关闭,按UTF-8做URL解码。读取失败时按无数据"0"处理
	 */
	public static String readInput(InputStream inputstream) {
		StringBuilder sb = new StringBuilder();
		// Decodes bytes with the platform default charset before the text is URL-decoded.
		BufferedReader r = new BufferedReader(new InputStreamReader(inputstream));
		String line = "";
		try {
			while ((line = r.readLine()) != null) {
				// Lines are joined without separators, so newlines are dropped.
				sb.append(line);
			}
			return URLDecoder.decode(sb.toString(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "0";
		} finally {
			try {
				inputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断字符串是否为空(null或只有空白)
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * 验证手机号码:1开头的11位数字
	 */
	public static boolean validatePhoneNumber(String mobiles) {
		// A 1, then a digit 3 to 9, then nine more digits: 13812345678 matches, 12812345678 does
		// not.
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 根据逗号分隔符获取第一个图片路径
	 */
	public static String stringIdex(String imgs) {
		// No comma returns the whole string; an empty string returns empty.
		return imgs.split(",")[0];
	}

	/**
	 * 提交后让按钮暂时不可用,防止重复点击
	 */
	public static void isEnabled(final View view) {
		view.setEnabled(false);
		// Enabled again 1000 ms later on the view's thread.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 1000);
	}

	/**
	 * 判断是否全是数字
	 */
	public static boolean isNumeric(String str) {
		// An empty string fails because + needs at least one digit.
		return Pattern.matches("[0-9]+", str);
	}
}
