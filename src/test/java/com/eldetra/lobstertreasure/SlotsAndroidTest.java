/*
 * Robolectric tests that drive SlotsAndroid end to end against the billing libraries in stubs.
 * Each test starts the activity and then buys, restores or delivers through HanaGoogleStore,
 * answering Play's purchase screen itself. It then checks which product ids reached the registered
 * store event handler, which dialogs and toasts appeared, and what was logged. Some of that
 * library state is static and outlives a test, which is why the restore test clears what it
 * collected and the Amazon test signs out in a finally block.
 */
package com.eldetra.lobstertreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.soomla.store.StoreEventHandlers;
import com.soomla.store.data.StoreInfo;
import com.soomla.store.domain.data.VirtualCurrencyPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlotsAndroidTest {
	static final String P = HanaGameAssets.prefix;
	/** The product ids that reached the game's engine, which registers a store event handler. */
	final List<String> provided = new ArrayList<String>();

	@Before
	public void engine() {
		// Runs before each test and collects into this instance's list. Handlers added by earlier
		// tests stay in the static StoreEventHandlers but write only to their own lists.
		StoreEventHandlers.getInstance().addEventHandler(item -> provided.add(item.getProductId()));
	}

	static SlotsAndroid start() {
		// setup() runs create, start and resume, so onCreate has already opened the store and
		// registered the Amazon observer.
		return Robolectric.buildActivity(SlotsAndroid.class).setup().get();
	}

	/** Plays Play's purchase screen: answers the last one opened. */
	static void answerPurchaseScreen(SlotsAndroid activity, int resultCode) {
		// Takes the intent that IabHelper started for result; receiveResult hands it back through
		// onActivityResult to the store's helper. This throws if nothing was started.
		Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(screen, resultCode, null);
	}

	/**
	 * Includes dialogs that were already dismissed, which lets tests see short-lived wait screens.
	 */
	static List<String> shownTitles() {
		List<String> titles = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			titles.add(String.valueOf(shadowOf(dialog).getTitle()));
		return titles;
	}

	/**
	 * Unlike shownTitles, this counts only dialogs still on screen.
	 */
	static boolean anyDialogShowing() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				return true;
		return false;
	}

	static String lastPurchaseLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppEventsLogger");
		// Gives null when nothing was logged under that tag, otherwise the newest line, for
		// example "purchase 12.99 USD fb_content_id=...".
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startJoinsTheStoreFromTheManifest() {
		SlotsAndroid activity = start();
		assertEquals("com.eldetra.lobstertreasure", activity.getPackageName());
		assertEquals(SlotsAndroid.class.getName(), activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
		assertSame(activity, SlotsAndroid.activityInst);
		assertNotNull(activity.fbLogger);
		assertNotNull(StoreInfo.getInstance().getPackByGoogleProductId(P + ".gems1"));
		assertFalse(anyDialogShowing());
		// IabHelper's user id request fails while nobody is signed in to the Appstore, so no id is
		// stored.
		assertNull(activity.amazonIAPUserId);
	}

	@Test
	public void catalogueFindsPacksByProductId() {
		HanaGameAssets assets = new HanaGameAssets();
		assertEquals(2, assets.getVirtualCurrencies().length);
		assertEquals(15, assets.getVirtualCurrencyPacks().length);
		assertEquals(1, assets.getVirtualCategories().length);
		assertEquals(0, assets.getVirtualGoods().length);
		assertEquals(0, assets.getGoogleManagedItems().length);
		// start() installs the catalogue in the shared StoreInfo that the lookups below read.
		start();
		VirtualCurrencyPack pack = StoreInfo.getInstance().getPackByGoogleProductId(P + ".coins2");
		assertEquals(4.99, pack.getPrice(), 0);
		assertEquals(7200, pack.getCurrencyAmount());
		assertSame(HanaGameAssets.COINS_CURRENCY, pack.getCurrency());
		// An unknown product id gives null rather than an exception.
		assertNull(StoreInfo.getInstance().getPackByGoogleProductId(P + ".unknown"));
	}

	@Test
	public void paidPurchaseIsProvidedOnceThenConsumed() {
		SlotsAndroid activity = start();
		activity.googleStore.buyConsumableItem(P + ".coins3");
		// Answering RESULT_OK makes IabHelper record an owned purchase and report success with it.
		answerPurchaseScreen(activity, Activity.RESULT_OK);
		// The product is delivered as soon as the purchase is reported, before the thanks dialog
		// is confirmed.
		assertEquals(List.of(P + ".coins3"), provided);
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Purchase succeeded", shadowOf(thanks).getTitle());
		thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work that confirming the dialog posted, so the wait
		// dialog and toast can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shownTitles().contains("Processing order"));
		assertFalse(anyDialogShowing());
		assertEquals("Order processed.", ShadowToast.getTextOfLatestToast());
		// Still one entry: finishing the order does not deliver the product a second time.
		assertEquals(List.of(P + ".coins3"), provided);
	}

	@Test
	public void cancelledOrForeignPurchaseProvidesNothing() {
		SlotsAndroid activity = start();
		activity.googleStore.buyConsumableItem(P + ".coins4");
		answerPurchaseScreen(activity, Activity.RESULT_CANCELED);
		// RESULT_CANCELED makes IabHelper report response 1 with no purchase.
		assertTrue(ShadowLog.getLogsForTag(HanaGoogleStore.TAG).stream().anyMatch(l -> l.msg.contains("Error purchasing")));

		Purchase[] foreign = new Purchase[1];
		IabHelper other = new IabHelper(activity, HanaGameAssets.publicKey);
		// Purchase's constructor is package-private, so a second helper buys with a payload other
		// than the game's to produce one. It is then handed straight to the game's listener.
		other.launchPurchaseFlow(activity, P + ".gems6", 1, (result, purchase) -> foreign[0] = purchase, "not the game's");
		other.handleActivityResult(1, Activity.RESULT_OK, null);
		activity.googleStore.mConsumablePurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), foreign[0]);
		assertTrue(ShadowLog.getLogsForTag(HanaGoogleStore.TAG).stream().anyMatch(l -> l.msg.contains("Authenticity verification failed")));
		// The rejected gems6 purchase stays owned in IabHelper's static map.
		assertEquals(List.of(), provided);
		assertFalse(anyDialogShowing());
	}

	@Test
	public void alreadyOwnedPurchaseIsConsumedWithoutProvidingTwice() {
		SlotsAndroid activity = start();
		activity.googleStore.buyConsumableItem(P + ".coins5");
		answerPurchaseScreen(activity, Activity.RESULT_OK);
		activity.googleStore.buyConsumableItem(P + ".coins5");
		// coins5 was never consumed because its thanks dialog was not confirmed, so IabHelper
		// answers response 7, item already owned, with no purchase.
		answerPurchaseScreen(activity, Activity.RESULT_OK);
		assertTrue(shownTitles().contains("Please wait"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Order processed.", ShadowToast.getTextOfLatestToast());
		// The order is finished, but only the first purchase was delivered.
		assertEquals(List.of(P + ".coins5"), provided);
	}

	@Test
	public void openStoreRestoresOwnedPurchases() {
		IabHelper play = new IabHelper(null, HanaGameAssets.publicKey);
		ActivityController<SlotsAndroid> first = Robolectric.buildActivity(SlotsAndroid.class).setup();
		// A separate helper buys gems3 with the game's payload outside the game's flow, so it is
		// owned but never delivered.
		play.launchPurchaseFlow(first.get(), P + ".gems3", 2, (result, purchase) -> { }, HanaGoogleStore.mPayload);
		play.handleActivityResult(2, Activity.RESULT_OK, null);
		first.get().googleStore.buyConsumableItem(P + ".gems5");
		// gems5 is bought and delivered through the game, but it is left unconsumed.
		answerPurchaseScreen(first.get(), Activity.RESULT_OK);
		first.destroy();
		provided.clear();
		// Clearing the collected ids and the dialog history leaves only what the second start
		// restores to be checked.
		ShadowDialog.reset();

		SlotsAndroid activity = start();
		// gems5 is still owned as well, yet it is not delivered a second time.
		assertEquals(List.of(P + ".gems3"), provided);
		assertTrue(shownTitles().contains("Purchase succeeded"));
		assertEquals("Order processed.", ShadowToast.getTextOfLatestToast());

		activity.googleStore.setIAPWaitScreen(true, "Please wait", "Processing previous uncompleted order.");
		// With the wait screen up, a failed inventory query (response 6, no inventory) must still
		// close it.
		activity.googleStore.mGotInventoryListener.onQueryInventoryFinished(new IabResult(6, "error"), null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void orderIsProvidedOnlyOnce() {
		HanaGoogleStore store = start().googleStore;
		assertTrue(store.provideProduct2UserNoDuplicate(P + ".gems1", "GPA.1"));
		// The same order id a second time returns false and delivers nothing.
		assertFalse(store.provideProduct2UserNoDuplicate(P + ".gems1", "GPA.1"));
		assertEquals(List.of(P + ".gems1"), provided);
	}

	@Test
	public void provideRaisesTheEventAndLogsThePurchase() {
		HanaGoogleStore store = start().googleStore;
		store.provideProduct2User(P + ".gems4");
		assertEquals(List.of(P + ".gems4"), provided);
		// The logged price comes from the catalogue pack for gems4.
		assertEquals("purchase 12.99 USD fb_content_id=" + P + ".gems4", lastPurchaseLog());
		store.provideProduct2User("unknown");
		// An id missing from the catalogue is still logged, at 1.0 USD.
		assertEquals("purchase 1.0 USD fb_content_id=unknown", lastPurchaseLog());
	}

	@Test
	public void destroyClosesTheStore() {
		Robolectric.buildActivity(SlotsAndroid.class).setup().destroy();
		// That message under HanaGoogleStore's tag shows that closeStore ran on destroy.
		assertTrue(ShadowLog.getLogsForTag(HanaGoogleStore.TAG).stream().anyMatch(l -> l.msg.equals("Destroying helper.")));
	}

	@Test
	public void amazonPurchasesAreProvided() {
		// The user is signed in before start so the user id request made during start succeeds.
		// The finally block signs out because the user is kept in a static field.
		PurchasingManager.signIn("amzn1.account.player");
		try {
			SlotsAndroid activity = start();
			assertEquals("amzn1.account.player", activity.amazonIAPUserId);
			// A second observer on the same activity, called directly in place of the Appstore.
			HanaAmazonIAPObserver appstore = new HanaAmazonIAPObserver(activity);
			appstore.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.FAILED, new Receipt(P + ".gems2")));
			// A FAILED response delivers nothing.
			assertEquals(List.of(), provided);
			appstore.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, new Receipt(P + ".gems2")));
			assertEquals(List.of(P + ".gems2"), provided);
			assertEquals("purchase 2.99 USD fb_content_id=" + P + ".gems2", lastPurchaseLog());
		} finally {
			PurchasingManager.signIn(null);
		}
	}
}
