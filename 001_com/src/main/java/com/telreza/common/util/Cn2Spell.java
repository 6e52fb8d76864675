package com.telreza.common.util;

/**
 * The first letters of Chinese text, by the GB2312 first-letter ranges (level-1 characters);
 * letters and digits stay, other characters are dropped. "北京" gives "bj".
 */
public class Cn2Spell {
	private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
			0xD1B9, 0xD4D1, 0xD7FA};
	private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

	public static String converterToFirstSpell(String chines) {
		if (chines == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			if (c < 128) {
				if (Character.isLetterOrDigit(c)) {
					sb.append(Character.toLowerCase(c));
				}
				continue;
			}
			try {
				byte[] b = String.valueOf(c).getBytes("GB2312");
				if (b.length < 2) {
					continue;
				}
				int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
				for (int i = LETTERS.length - 1; i >= 0; i--) {
					if (code >= STARTS[i] && code < STARTS[i + 1]) {
						sb.append(LETTERS[i]);
						break;
					}
				}
			} catch (java.io.UnsupportedEncodingException e) {
				// no GB2312: the character is dropped
			}
		}
		return sb.toString();
	}
}
