// Stand-in for Google Play in-app billing (its IabHelper library and the Play service behind it): see README.md.
package com.android.vending.billing.util;

public class Purchase {
	private final String sku;
	private final String orderId;
	private final String developerPayload;

	Purchase(String sku, String orderId, String developerPayload) {
		this.sku = sku;
		this.orderId = orderId;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku + ", order " + orderId + ", payload " + developerPayload;
	}
}
