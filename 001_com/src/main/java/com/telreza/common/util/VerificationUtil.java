/*
 * Validates user input. The first group of methods show a toast through T on failure and return a
 * boolean. The last four helpers show nothing and treat null, blank or the text "null" as empty.
 * String arguments to the toast-showing methods must be non-null, because they call isEmpty,
 * length or equals on them directly.
 */
package com.telreza.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;

/**
 * 输入数据有效性验证 例如输入框为输入手机号码后，限制为11位数，则就不需要手动进行验证
 * 
 */
public class VerificationUtil {
	/**
	 * 验证两个字符串是否相同，任一为空或不相同时提示并返回false
	 * 
	 * @param str
	 *            不相同时所提示字段
	 */
	@SuppressLint("NewApi")
	public static boolean isSame(Context context, String str1, String str2,
			String str) {
		boolean isSame = true;
		// Both checks run even after an empty input. For example, str1 "" with str2 "a" shows two
		// toasts, while "" with "" shows only the empty toast.
		if (str1.isEmpty()) {
			T.showLong(context, "输入为空！");
			isSame = false;
		} else if (str2.isEmpty()) {
			T.showLong(context, "输入为空！");
			isSame = false;
		}
		if (!str1.equals(str2)) {
			T.showLong(context, str);
			isSame = false;
		}
		return isSame;
	}

	/**
	 * 验证手机号码位数是否有效
	 */
	public static boolean isPhoneNumberValid(Context context, String Number) {
		// Only the length is checked. Any 11 characters pass.
		if (Number.length() != 11) {
			T.showShort(context, "手机号格式不正确！");
			return false;
		}
		return true;
	}

	/**
	 * 验证密码是否有效
	 */
	public static boolean isPwdLengthValid(Context context, String pwd) {
		int pwdlength = pwd.length();
		// Lengths 6 to 16 inclusive are accepted.
		if (pwdlength < 6 || pwdlength > 16) {
			T.showShort(context, "密码格式不正确，请重新输入！");
			return false;
		}
		return true;
	}

	/**
	 * 验证输入框输入的内容
	 * 
	 * @param text
	 *            输入内容的指定输入框，将通过输入框来获得String
	 * @param tip
	 *            输入为空所提示字段，若需弹出泛型字段，使用""
	 * @return 内容不为空为true，为空为false
	 */
	@SuppressLint("NewApi")
	public static boolean verificationEditText(Context context, EditText text,
			String tip) {
		boolean isValid = true;
		String content = text.getText().toString();
		if (content.isEmpty()) {
			// An empty tip is replaced by a default message before it is shown.
			if (tip.isEmpty()) {
				tip = "输入为空";
			}
			T.showShort(context, tip);
			isValid = false;
		}
		return isValid;
	}

	/**
	 * 验证手机号码
	 * 
	 * @param phone
	 *            手机号码
	 * @return 内容合法为true，不合法为false，默认是输入不合法
	 */
	@SuppressLint("NewApi")
	public static boolean verificationPhone(Context context, String phone) {
		boolean isValid = false;
		// The empty case is checked before length, so "" gets the "please enter" message rather
		// than the format one.
		if (phone.isEmpty()) {
			T.showShort(context, "请输入手机号");
		} else if (phone.length() != 11) {
			T.showShort(context, "手机号格式不正确，请重新输入");
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 验证两次输入的String内容是否相同，不同时提示
	 * 
	 * @param str1
	 *            内容，由String来提供
	 * @param str2
	 *            内容，由String来提供
	 * @param tip
	 *            验证不成功后所提示字段
	 * 
	 * @return 总是true
	 */
	@SuppressLint("NewApi")
	public static boolean verificationTwoString(Context context, String str1,
			String str2, String tip) {
		boolean isValid = true;
		if (!str1.equals(str2)) {
			if (tip.isEmpty()) {
				tip = "两次输入不一致";
			}
			T.showShort(context, tip);
		}
		return isValid;
	}

	//判断字符串是否为空，为空返回true，否false       
	public static boolean verificationIsEmptyStr(String value) {
		// Trims before comparing, so "  " and " null " count as empty. The "null" match is
		// case-sensitive here.
		if (value == null || "".equals(value.trim()) || "null".equals(value.trim())) {
			return true;
		}else{
			return false;
		}
	}
	 //判断字符串是否为空，为空返回指定字符串，否返回原字符串
	public static String emptyRtnStr(String value, String rtnStr) {
		if (!verificationIsEmptyStr(value)) {
			return value;
		}else{
			return rtnStr;
		}
	}	
	public static boolean verificationIsNumber(String value) {
		if(verificationIsEmptyStr(value)){
			return false;
		}else{
			// At least one ASCII digit and nothing else is required. For example, "-1" and "1.5"
			// return false.
			return value.matches("[0-9]+");
		}
	}
	//服务器返回为null，替换为空串
	public static String replaceNullStr(String value){
		// Lowercases before comparing, so "NULL" is replaced here even though
		// verificationIsEmptyStr would not treat it as empty. Non-null values are returned
		// untrimmed.
		if(value == null ||"null".equals(value.toLowerCase().trim())){
			return "";
		}
		return value;
	}
}
