/*
 * Checked exception that wraps a cause; only classes in this package can construct it.
 */
package com.cytania.ccclock.billing;

public class BillingException extends Exception {

	BillingException(Throwable cause_) {
		super(cause_);
	}
}
