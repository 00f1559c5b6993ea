// Stand-in for Google Play in-app billing (its IabHelper library and the Play service behind it): see README.md.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	static final String TAG = "IabHelper";
	/** Play's purchase screen; only its answer, handed to handleActivityResult, pays. */
	private static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	/** Purchases the account owns and has not consumed, kept by Play between launches. */
	private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
	private static int orderCount = 0;

	private boolean debugLog = false;
	private int flowRequestCode;
	private String flowSku;
	private String flowPayload;
	private OnIabPurchaseFinishedListener flowListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	/**
	 * This stub ignores the context and the key, whereas the library keeps the key to verify each
	 * purchase's signature.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	/**
	 * This stub calls back at once on the caller's thread, whereas the library queries on a
	 * background thread and posts the result back.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
				new Inventory(new LinkedHashMap<String, Purchase>(owned)));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (debugLog) Log.d(TAG, "Launching purchase screen for " + sku);
		flowRequestCode = requestCode;
		flowSku = sku;
		flowPayload = extraData;
		flowListener = listener;
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	/**
	 * The data argument is ignored here, whereas the library reads the purchase and its signature
	 * from it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (flowListener == null || requestCode != flowRequestCode)
			return false;
		OnIabPurchaseFinishedListener listener = flowListener;
		flowListener = null;
		if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
		} else if (owned.containsKey(flowSku)) {
			listener.onIabPurchaseFinished(new IabResult(7, "Item already owned."), null);
		} else {
			Purchase purchase = new Purchase(flowSku, "GPA." + (++orderCount), flowPayload);
			owned.put(flowSku, purchase);
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		}
		return true;
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			if (owned.remove(purchase.getSku(), purchase))
				results.add(new IabResult(0, "Successful consume of sku " + purchase.getSku()));
			else
				results.add(new IabResult(8, "Item not owned: " + purchase.getSku()));
		}
		listener.onConsumeMultiFinished(purchases, results);
	}

	public void dispose() {
		flowListener = null;
	}
}
