/*
 * Runs Google Play in-app billing for consumable products through IabHelper and records each order
 * id so that an order is credited only once. openStore sets up the helper and then queries
 * inventory, so purchases still owned from earlier are credited and consumed. buyConsumableItem
 * starts a purchase, but its result arrives only after the activity forwards its activity result
 * through handleActivityResult. Purchase, inventory and consume results all credit through
 * provideProduct2UserNoDuplicate, which stores the order id in the activity's private preferences
 * before crediting. openStore must run before the other helper-based methods, and closeStore
 * releases the helper.
 */
package com.eldetra.lobstertreasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.soomla.store.StoreEventHandlers;
import com.soomla.store.data.StoreInfo;
import com.soomla.store.domain.data.GoogleMarketItem;
import com.soomla.store.domain.data.VirtualCurrencyPack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Currency;

public class HanaGoogleStore {
	static final String TAG = "HanaGoogleStore";
	/**
	 * Request code given to launchPurchaseFlow; the helper matches it in handleActivityResult to
	 * pick out the purchase result.
	 */
	static final int RC_REQUEST = 12388;
	/**
	 * Sent as the developer payload with every purchase and compared in verifyDeveloperPayload. A
	 * purchase with a different or missing payload is neither credited nor consumed.
	 */
	static final String mPayload = "iwantbillions888"; 
	/**
	 * Null means no wait dialog is showing; setIAPWaitScreen creates and clears it, so at most one
	 * exists at a time.
	 */
	private ProgressDialog iapProgressDialog = null;
	
	/**
	 * Null until openStore runs, and null again after closeStore.
	 */
	private IabHelper mHelper;
	private Activity mainActivity;
	/**
	 * The application context is used for the helper and toasts, while dialogs are built on
	 * mainActivity.
	 */
	private Context mContext;
	private String mBase64PublicKey;
	

	public HanaGoogleStore(Activity MainActivity, String Base64PublicKey) {
		mainActivity = MainActivity;
		mContext = MainActivity.getApplicationContext();
		mBase64PublicKey = Base64PublicKey;	
	}

	public void openStore() {
		
		// A new helper is created on each call, and setup is asynchronous. The helper cannot be
		// used until onIabSetupFinished reports success.
		mHelper = new IabHelper(mContext,   mBase64PublicKey);
		mHelper.enableDebugLogging(false); 

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// After a failed setup, only this log line is produced; the user sees nothing.
					complain("Problem setting up in-app billing: " + result);
							return;
				}

				Log.d(TAG, "Setup successful. Querying inventory.");
				try {
					// Querying right after setup finds items bought earlier but never consumed, so
					// mGotInventoryListener can credit and consume them.
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}catch(IllegalStateException e){
					   e.printStackTrace();
					   Log.w(TAG , "Hana Google Store onIabSetupFinished queryInventoryAsync warning: " +e.toString());
				} catch(Exception e){
		           e.printStackTrace();
		           Log.w(TAG , "Hana Google Store onIabSetupFinished queryInventoryAsync warning: " +e.toString());
				}
			}
		});
	}

	public void buyConsumableItem(String prod) {
       Log.d(TAG, "Launching purchase flow for consumable item "+prod);	   
       // The outcome reaches mConsumablePurchaseFinishedListener only after handleActivityResult
       // receives the activity result carrying RC_REQUEST.
       mHelper.launchPurchaseFlow(mainActivity, prod, RC_REQUEST, mConsumablePurchaseFinishedListener, mPayload);
	}

	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Returns true when the helper handled the result, so the activity can skip its own
		// handling for it.
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	// Callback when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mConsumablePurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				// Response 7, which the log describes as an already owned item, triggers an
				// inventory query. The earlier purchase is then credited and consumed, and the
				// product can be bought again.
				if (result.getResponse() == 7 || result.responseCode == 7){
					Log.d(TAG, "Query inventory to get and consume already owned item. Then user can purchase again...");
					// Posted to the UI thread because the progress dialog is created there; the
					// inventory and consume callbacks hide it again.
					mainActivity.runOnUiThread(new Runnable() {
						public void run() {
							setIAPWaitScreen(true, "Please wait", "Processing previous uncompleted order.");
							mHelper.queryInventoryAsync(mGotInventoryListener);	  
						}
					});
				}
				return;
			}
			// A payload mismatch stops here, so the purchase is neither credited nor consumed.
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d(TAG, "Purchase successful. Providing to user. Start consuming.");			 
			// Credit is granted before consumption and keyed by order id. The inventory and
			// consume callbacks can later call the same method without crediting twice.
			provideProduct2UserNoDuplicate(purchase.getSku(), purchase.getOrderId());
			
            // consumeAsync takes a list, so the single purchase is wrapped. The list is final so
            // the click handler below can use it.
            final List <Purchase> purchases = new ArrayList<Purchase>();
			purchases.add(purchase);
            
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mainActivity);
					builder.setTitle("Purchase succeeded");
					builder.setMessage("Thank you!");
					builder.setCancelable(false);
					// Consumption starts only after the user taps OK. Until then the item stays
					// owned, and the next inventory query will find it.
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
							         Log.d(TAG, "Start consuming.");
							         setIAPWaitScreen(true, "Processing order", "Please wait...");
							    	  try {
                                           mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);
							    	  }catch(IllegalStateException e){
							    		   e.printStackTrace();
							    		   Log.w(TAG , "Hana Google Store consume after purchase warning: " +e.toString());
							    	  }catch(Exception e){
							    	           e.printStackTrace();
							    	           Log.w(TAG , "Hana Google Store consume after purchase warning: " +e.toString());
							    	  }	  
								}
							});
					builder.create().show();
				}
			});
		}
	};

	 // Called when the inventory query is complete: rewards owned items not yet provided, then consumes them
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Hides the wait dialog that the response-7 path may have shown.
            if (result.isFailure()) {
            	setIAPWaitScreen(false, null, null); 
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            boolean rewarded = false;            
            final List <Purchase> purchases = new ArrayList<Purchase>();
            
            // An owned SKU is credited only if its order id is not yet recorded, but every
            // verified purchase is queued for consumption.
            for (String sku : inventory.getAllOwnedSkus()) {
            	Log.d(TAG, sku + " is owned, will reward user if it hasn't been rewarded, then consume it");
            	
                Purchase mpurchase = inventory.getPurchase(sku);
                 
                // Purchases that cannot be read or verified are skipped entirely: they are neither
                // credited nor consumed, so they stay owned.
                if (mpurchase == null || !verifyDeveloperPayload(mpurchase)) {
                	Log.d(TAG, sku+ " is owned, but failed to get purchase details or verify developer load");
                }else{
                	purchases.add(mpurchase);
                   boolean marked=provideProduct2UserNoDuplicate(mpurchase.getSku(), mpurchase.getOrderId());
                   // rewarded becomes true once any SKU is newly credited. For example, with two
                   // owned SKUs where only the second is new, the result is still true, and one
                   // dialog is shown.
                   if(rewarded==true ||marked==true) rewarded=true;                
                }    
            }

            if (rewarded){
	          showAlertDialog("Purchase succeeded", "Thank you!");
	        }  	  
            
            // The wait dialog stays up until mConsumeMultiFinishedListener hides it. When there is
            // nothing to consume, it is hidden right here instead.
            if(purchases.size()>0){
	            mainActivity.runOnUiThread(new Runnable() {
					public void run() {			    
		          	  mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);	
					}
				});
            
            }else{
            	setIAPWaitScreen(false, null, null); 
            }
           
        }
    };
	
 // Called when consumption is complete
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener(){

 		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases,
				List<IabResult> results) {
 			// The wait dialog is hidden first, whatever the results are.
 			setIAPWaitScreen(false, null, null);  
			boolean consumed = false;				
			boolean reward_success = false;
			// Each purchase is paired with the result at the same index in results.
			for (int i = 0; i < purchases.size(); i++) {
				Purchase purchase = purchases.get(i);
				IabResult result = results.get(i);
				
				Log.d(TAG, "Consumption callback. Purchase: " + purchase + ", result: " + result);			
		         
		        if (result.isSuccess()) {
		            Log.d(TAG, "Consumption successful. Try provisioning again in case we failed before");	                 
		            // Crediting is tried again because the order-id check makes this do nothing
		            // for orders already credited, while crediting any order missed before.
		            boolean newapply = provideProduct2UserNoDuplicate(purchase.getSku(), purchase.getOrderId()); 
		            if(reward_success == true || newapply ==true) reward_success = true;
		        	consumed = true;		             
		        }else {
		            complain("Error while consuming: " + result);
		        }		
			}
			
            // A dialog is shown if any order was newly credited here, and a toast otherwise. If
            // nothing was consumed, nothing is shown besides the log.
            if (consumed){
            	if(reward_success == true){
                    showAlertDialog("Purchase succeeded", "Thank you!");	
                }else{ //consumed, but already rewarded before
    	        	Toast.makeText(mContext, "Order processed.", Toast.LENGTH_SHORT).show();
    	        }           
            }        
		}
	};

	/**
	 * Returns true only when this call credited the product. For example, the first call with
	 * order A stores A and credits it, and a second call with A returns false. The order id is
	 * saved before crediting, so it counts as provided even if crediting fails.
	 */
	public boolean provideProduct2UserNoDuplicate(String product_ID, String orderID){   
		   boolean exists=GetBoolPreferences(orderID);

			if(exists == false) {
				SavePreferences(orderID, true);					
				provideProduct2User(product_ID);
				Log.d(TAG, product_ID+" orderid: "+orderID+" is just provided");
				return true;
			}else{
				Log.d(TAG, product_ID+" orderid: "+orderID+" has been provided before. Skipped");
				return false;
			}
	}
	
	/**
	 * Reports a market purchase for productId to the SOOMLA event handlers, then logs a purchase
	 * event through the activity's fbLogger. Exceptions are printed and not rethrown.
	 */
	public void provideProduct2User(String productId){
		//SOOMLA marking
		 try {   
			 GoogleMarketItem gitem=new GoogleMarketItem(productId, null);
		     StoreEventHandlers.getInstance().onMarketPurchase(gitem);
		    
		     //Analytics purchase tracking
		     double price=1;
		     
			 try{
		    	 VirtualCurrencyPack pack = StoreInfo.getInstance().getPackByGoogleProductId(gitem.getProductId());
		    	 if(pack != null) price=pack.getPrice();
		     }catch(Exception e){e.printStackTrace();}
			
			 Bundle parameters = new Bundle();
			 parameters.putString("fb_content_id", gitem.getProductId());
		     // The currency is always logged as USD, whatever the pack.
		     SlotsAndroid.activityInst.fbLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"), parameters);
		     
	     }catch (Exception e) {
	    	 e.printStackTrace();	
	     }
	}	 
	public void closeStore() {
		Log.d(TAG, "Destroying helper.");
		// A null check lets this run even if openStore never did. After this, buyConsumableItem
		// and handleActivityResult need openStore again.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	void complain(String message) {
		// Only logs; no message is shown to the user.
		Log.e(TAG, "**** HanaGoogleStore Error: " + message);
	}
	
	 /**
	  * Can be called from any thread, because the dialog is built on the UI thread.
	  */
	 public void showAlertDialog(final String title, final String message){
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
					builder.setTitle(title);
					builder.setMessage(message);
					builder.setCancelable(false);
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			});
	  }
	  
	/**
	 * Title and message are applied only when a new dialog is created, so showing while one exists
	 * keeps the old text. Hiding discards the dialog, so the next show builds a fresh one.
	 */
	public void setIAPWaitScreen(boolean showWait, String title, String message) {
		if (showWait) {
			if(iapProgressDialog == null){
			    iapProgressDialog = new ProgressDialog(mainActivity);
			    iapProgressDialog.setTitle(title);
			    iapProgressDialog.setMessage(message);
			    iapProgressDialog.setCancelable(false);
			    iapProgressDialog.setIndeterminate(true);
			}    
		    iapProgressDialog.show();
		} else {
			if(iapProgressDialog != null){	
				iapProgressDialog.dismiss();
				iapProgressDialog = null;
			}	
		}
	}
	   

	/**
	 * Verifies the developer payload of a purchase.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		
		// Only an exact, non-null match with mPayload passes; a null payload fails.
		if(payload != null)
			if (payload.compareTo(mPayload) == 0)
				return true;

		return false;
	}
	
	public void SavePreferences(String key, boolean value) {
	    SharedPreferences sharedPreferences = mainActivity.getPreferences(Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putBoolean(key, value);
	    // commit writes synchronously, so the order id is stored before provideProduct2User runs.
	    editor.commit();
	  }

		public boolean GetBoolPreferences( String key) {
	    SharedPreferences sharedPreferences = mainActivity.getPreferences(Context.MODE_PRIVATE);  
		// A missing key reads as false, meaning that order id has not been credited yet.
		return (sharedPreferences.getBoolean(key, false));
	  }
	
}
