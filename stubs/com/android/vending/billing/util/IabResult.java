// Stand-in for Google Play in-app billing (its IabHelper library and the Play service behind it): see README.md.
package com.android.vending.billing.util;

public class IabResult {
	public int responseCode;
	private final String message;

	public IabResult(int response, String message) {
		this.responseCode = response;
		this.message = message;
	}

	public int getResponse() {
		return responseCode;
	}

	public boolean isSuccess() {
		return responseCode == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + responseCode + ")";
	}
}
