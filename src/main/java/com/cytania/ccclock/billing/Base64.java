/*
 * Decodes Base64 text with Android's default flags and turns malformed input into a checked
 * BillingException.
 */
package com.cytania.ccclock.billing;

public class Base64 {

	public static byte[] decode(String encoded) throws BillingException {
		try {
			return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new BillingException(e);
		}
	}
}
