package com.telreza.common.util;

/** Checks of the company suggestions ("name-brename-jianpin-code" each). */
public class ToptipUtil {
	/** True when company is the name part of one of the suggestions. */
	public static boolean isCompanyInList(String company, String[] books) {
		if (company == null || books == null) {
			return false;
		}
		for (String book : books) {
			if (book != null && company.equals(book.split("-")[0])) {
				return true;
			}
		}
		return false;
	}
}
