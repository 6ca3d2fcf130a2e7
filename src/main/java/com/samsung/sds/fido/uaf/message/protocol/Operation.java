/*
 * Keeps the fixed set of UAF operation names, filled once at class load, and answers whether a
 * string is one of them, matching case-sensitively.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import java.util.HashSet;
import java.util.Set;

/**
 * UAF Operation type: 'Reg', 'Auth', 'Dereg'
 */
public final class Operation {
	private static Set<String> operationType = new HashSet<>();

	public final static String REG = "Reg";
	public final static String AUTH = "Auth";
	public final static String DEREG = "Dereg";

	static {
		operationType.add(REG);
		operationType.add(AUTH);
		operationType.add(DEREG);
	}

	private Operation() {
		throw new AssertionError();
	}

	public static boolean contains(String op) {
		return operationType.contains(op);
	}

	/**
	 * Returns the backing set itself, so a change made by a caller also changes what contains
	 * accepts.
	 */
	public static Set<String> getSetOfOperationTypes() {
		return operationType;
	}
}
