// Stand-in for the Amazon Appstore in-app purchasing library and the Appstore behind it: see README.md.
package com.amazon.inapp.purchasing;

import java.util.UUID;

public class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static String signedInUserId;

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		// no Appstore is here: the SDK runs in sandbox mode
		observer.onSdkAvailable(true);
	}

	public static String initiateGetUserIdRequest() {
		// Answers before returning; the real SDK answers later.
		String requestId = UUID.randomUUID().toString();
		observer.onGetUserIdResponse(signedInUserId == null
				? new GetUserIdResponse(requestId, GetUserIdResponse.GetUserIdRequestStatus.FAILED, null)
				: new GetUserIdResponse(requestId, GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, signedInUserId));
		return requestId;
	}

	/** Signs a user in to the Appstore, or out with null; only a test calls it. */
	public static void signIn(String userId) {
		signedInUserId = userId;
	}
}
