// Stand-in for the SOOMLA store library, which no registry serves: see README.md.
package com.soomla.store.domain.data;

public class VirtualCurrencyPack {
	private final String name;
	private final String description;
	private final String itemId;
	private final String productId;
	private final double price;
	private final int currencyAmount;
	private final VirtualCurrency currency;

	public VirtualCurrencyPack(String name, String description, String itemId, String productId,
			double price, int currencyAmount, VirtualCurrency currency) {
		this.name = name;
		this.description = description;
		this.itemId = itemId;
		this.productId = productId;
		this.price = price;
		this.currencyAmount = currencyAmount;
		this.currency = currency;
	}

	public String getProductId() {
		return productId;
	}

	public double getPrice() {
		return price;
	}

	public int getCurrencyAmount() {
		return currencyAmount;
	}

	public VirtualCurrency getCurrency() {
		return currency;
	}
}
