// Stand-in for the Amazon Appstore in-app purchasing library and the Appstore behind it: see README.md.
package com.amazon.inapp.purchasing;

public class Receipt {
	private final String sku;

	public Receipt(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
