// Stand-in for the SOOMLA store library, which no registry serves: see README.md.
package com.soomla.store;

import com.soomla.store.domain.data.GoogleMarketItem;

/** Implemented by the game's engine, which is not part of this project. */
public interface IStoreEventHandler {
	void onMarketPurchase(GoogleMarketItem googleMarketItem);
}
