/*
 * Static string helpers with no shared state: blank and phone checks, a non-overlapping substring
 * count, punctuation and full-width normalisation, and HTML stripping.
 */
package com.quabetix.aigolf.Utils.string;

import java.util.regex.Pattern;

/**
 * String checks and clean-ups used by the screens.
 */
public class StringUtils {
	/**
	 * Anchored at both ends, so the whole string must be a 1 followed by exactly ten digits,
	 * eleven in all.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/** An 11-digit mobile number that starts with 1. */
	public static boolean isPhoneNum(String s) {
		return s != null && PHONE.matcher(s).matches();
	}

	/** How often sub occurs in s, without overlaps. */
	public static int findStr(String s, String sub) {
		if (s == null || sub == null || sub.length() == 0) {
			return 0;
		}
		int count = 0;
		// Each search restarts after the end of the previous match, so "aaaa" with sub "aa" finds
		// offsets 0 and 2 and counts 2, not 3.
		for (int i = s.indexOf(sub); i != -1; i = s.indexOf(sub, i + sub.length())) {
			count++;
		}
		return count;
	}

	/** Turns Chinese brackets into plain ones, so that a wrapped line breaks evenly. */
	public static String StringFilter(String s) {
		if (s == null) {
			return "";
		}
		// Replaces four full-width marks with their ASCII forms and trims the result.
		return s.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":").trim();
	}

	/** Turns full-width characters into their half-width forms. */
	public static String ToDBC(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space has no slot in the U+FF01 to U+FF5E block, so it is mapped to
			// a plain space separately.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// The full-width block lies 65248 (0xFEE0) above ASCII, so U+FF21, full-width A,
				// becomes 0x41, 'A'.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/** The text of an HTML fragment, without tags or entities. */
	public static String html2txt(String html) {
		if (html == null) {
			return "";
		}
		// Script and style blocks are removed with their contents first; otherwise the later tag
		// strip would keep their code as text. The backreference makes each block end at its
		// matching closing tag, across line breaks, in any case. &nbsp; becomes a space before the
		// remaining named entities are dropped.
		return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("<[^>]+>", "")
				.replaceAll("&nbsp;", " ").replaceAll("&[a-zA-Z]+;", "").trim();
	}
}
