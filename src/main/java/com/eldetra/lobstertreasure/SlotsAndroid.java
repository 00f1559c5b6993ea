/*
 * Sets up the game's store when the activity is created and tears it down when it is destroyed.
 * onCreate installs the currency catalogue in StoreInfo, opens a HanaGoogleStore and registers an
 * Amazon observer. Play's purchase-screen results and Amazon purchases are both passed on to that
 * one HanaGoogleStore for delivery. The store opened in onCreate is closed in onDestroy.
 */
package com.eldetra.lobstertreasure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.facebook.AppEventsLogger;
import com.soomla.store.data.StoreInfo;

public class SlotsAndroid extends Activity {
	static final String TAG = "SlotsAndroid";
	public static SlotsAndroid activityInst;
	public AppEventsLogger fbLogger;
	public String amazonIAPUserId;
	HanaGoogleStore googleStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInst = this;
		fbLogger = AppEventsLogger.newLogger(this);
		// The catalogue is installed before openStore, because opening the store can already
		// deliver purchases the account still owns.
		StoreInfo.getInstance().setStoreAssets(new HanaGameAssets());
		googleStore = new HanaGoogleStore(this, HanaGameAssets.publicKey);
		googleStore.openStore();
		PurchasingManager.registerObserver(new HanaAmazonIAPObserver(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that the Google store does not claim fall through to the default handling.
		if (!googleStore.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		googleStore.closeStore();
		super.onDestroy();
	}

	public void onAmazonItemPurchased(String productId) {
		Log.d(TAG, "Amazon purchase of " + productId);
		// Amazon purchases reuse the Google store's delivery, so they raise the same store event
		// and purchase log as Play purchases.
		googleStore.provideProduct2User(productId);
	}
}
