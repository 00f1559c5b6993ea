// Stand-in for the SOOMLA store library, which no registry serves: see README.md.
package com.soomla.store.domain.data;

public class GoogleMarketItem {
	public enum Managed { MANAGED, UNMANAGED }

	private final String productId;

	public GoogleMarketItem(String productId, Managed managed) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
