// Stand-in for Facebook's app events logger, whose events go to an ad network not reached here: see README.md.
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
	static final String TAG = "AppEventsLogger";

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	/** Writes the purchase event to the Android log instead of sending it. */
	public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
		StringBuilder event = new StringBuilder("purchase " + purchaseAmount + " " + currency.getCurrencyCode());
		for (String key : parameters.keySet())
			event.append(' ').append(key).append('=').append(parameters.get(key));
		Log.i(TAG, event.toString());
	}
}
