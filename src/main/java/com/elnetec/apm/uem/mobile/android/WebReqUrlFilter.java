/*
 * Holds one URL filter rule: a non-empty expression, a known filter type and a regex pattern that
 * starts by matching only the empty string until setPattern supplies a real one. parseFilterType
 * turns text such as "server+file" into the enum, ignoring case. Anything it does not recognise,
 * including null, becomes UNKNOWN, which the constructor rejects along with null or empty
 * expressions by throwing IllegalArgumentException.
 */
package com.elnetec.apm.uem.mobile.android;

import java.util.Locale;
import java.util.regex.Pattern;

public class WebReqUrlFilter {
	public enum FilterType {
		ALL(0),
		SERVER(1),
		FILE(2),
		SERVER_PLUS_FILE(3),
		NONE(4),
		UNKNOWN(-1);
		
		private int type;
		
		private FilterType(int type) {
			this.type = type;
		}
		
		/**
		 * The numeric codes run from 0 to 4, and UNKNOWN is -1.
		 */
		public int getTypeAsInt() {
			return this.type;
		}
		
		public static FilterType parseFilterType(String filterType) {
			// Lowercasing with Locale.US keeps values such as "FILE" mapping to "file" whatever
			// the device's default locale is.
			String typeString = filterType == null ? null : filterType.toLowerCase(Locale.US);
			if (typeString != null) {
				if (typeString.equals("all"))
					return ALL;
				if (typeString.equals("server"))
					return SERVER;
				if (typeString.equals("file"))
					return FILE;
				if (typeString.equals("server+file"))
					return SERVER_PLUS_FILE;
				if (typeString.equals("none"))
					return NONE;
			}
			return UNKNOWN;
		}
	}
	
	public String urlNameExpr;
	public FilterType urlFilterType;
	public Pattern urlNamePattern;
	
	public WebReqUrlFilter(String urlNameExpr, FilterType urlFilterType) {
		if (urlNameExpr == null || urlNameExpr.length() == 0
				|| urlFilterType == null
				|| urlFilterType == FilterType.UNKNOWN) {
			throw new IllegalArgumentException(String.format("Invalid filter expression ('%s') and/or type ('%s')", urlNameExpr, urlFilterType));
		}
		this.urlNameExpr = urlNameExpr;
		this.urlFilterType = urlFilterType;
		this.urlNamePattern = Pattern.compile("^$"); // initialize with regex matching only the empty string
	}
	
	/**
	 * A null pattern is ignored, so the previous pattern stays in force.
	 */
	public void setPattern(Pattern pattern) {
		if (pattern == null)
			return;
		synchronized (this.urlNamePattern) {
			this.urlNamePattern = pattern;
		}
	}
	
	public String geturlNameExpr() {
		return this.urlNameExpr;
	}
	
	public Pattern getPattern() {
		synchronized (this.urlNamePattern) {
			return this.urlNamePattern;
		}
	}
	
	public FilterType getFilterType() {
		return this.urlFilterType;
	}
	
}
