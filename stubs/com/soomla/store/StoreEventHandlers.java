// Stand-in for the SOOMLA store library, which no registry serves: see README.md.
package com.soomla.store;

import com.soomla.store.domain.data.GoogleMarketItem;

import java.util.ArrayList;
import java.util.List;

public class StoreEventHandlers {
	private static final StoreEventHandlers instance = new StoreEventHandlers();
	private final List<IStoreEventHandler> handlers = new ArrayList<IStoreEventHandler>();

	public static StoreEventHandlers getInstance() {
		return instance;
	}

	/** The game's engine registers its handlers here. */
	public void addEventHandler(IStoreEventHandler handler) {
		handlers.add(handler);
	}

	public void onMarketPurchase(GoogleMarketItem googleMarketItem) {
		for (IStoreEventHandler handler : handlers)
			handler.onMarketPurchase(googleMarketItem);
	}
}
