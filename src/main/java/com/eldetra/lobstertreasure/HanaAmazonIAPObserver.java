/*
 * Receives callbacks from the Amazon in-app purchasing SDK for the SlotsAndroid activity. When the
 * SDK reports it is available, the observer requests the current user id, and the response stores
 * that id in the activity's amazonIAPUserId field. A purchase response with SUCCESSFUL status
 * passes the receipt's SKU to the activity's onAmazonItemPurchased. Other statuses are only
 * logged, and item-data responses are ignored.
 */
package com.eldetra.lobstertreasure;

import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;

public class HanaAmazonIAPObserver extends BasePurchasingObserver {
	/**
	 * Kept so the callbacks can write the user id and report purchases back to the activity that
	 * created this observer.
	 */
	private final SlotsAndroid baseActivity;
	private static final String TAG = "Amazon-IAP";

	public HanaAmazonIAPObserver(SlotsAndroid act) {
		super(act);
		baseActivity = act;
	}

	@Override
	public void onSdkAvailable(boolean isSandboxMode) {
		Log.v(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);

		// The id is not returned here; it arrives later through onGetUserIdResponse.
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
		Log.v(TAG,
				"onGetUserIdResponse recieved: Response -" + getUserIdResponse);
		Log.v(TAG, "UserId:" + getUserIdResponse.getUserId());
		Log.v(TAG, "RequestId:" + getUserIdResponse.getRequestId());
		Log.v(TAG,
				"IdRequestStatus:" + getUserIdResponse.getUserIdRequestStatus());
		// The id is stored even when the request status is not successful.
		baseActivity.amazonIAPUserId = getUserIdResponse.getUserId();
	}

	@Override
	public void onItemDataResponse(ItemDataResponse itemDataResponse) {

	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		Log.v(TAG, "onPurchaseResponse recieved");
		Log.v(TAG,
				"PurchaseRequestStatus:"
						+ purchaseResponse.getPurchaseRequestStatus());
		if (purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
			String productId = purchaseResponse.getReceipt().getSku();
			Log.v(TAG, "Successfuly purchased " + productId);
			// Only the SKU is passed on, so the activity decides what the product grants.
			baseActivity.onAmazonItemPurchased(productId);
		}
	}

}
