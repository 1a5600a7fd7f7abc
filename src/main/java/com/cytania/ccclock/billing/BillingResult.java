/*
 * Carries one flag telling whether a billing step succeeded; isFailure is its negation.
 */
package com.cytania.ccclock.billing;

public class BillingResult {
	final boolean success;

	BillingResult(boolean success_) {
		success = success_;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
