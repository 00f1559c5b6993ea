/*
 * Defines the fixed store catalogue handed to the SOOMLA store through IStoreAssets: two virtual
 * currencies (coins and gems), fifteen currency packs and one category. Each pack grants a set
 * amount of one currency for a price. Pack product ids are built by appending a suffix to a shared
 * prefix, and the billing code looks up these ids when a purchase completes. The getters build a
 * new array on every call, but the arrays hold the same shared static objects. Virtual goods and
 * Google-managed items come back as empty arrays.
 */
package com.eldetra.lobstertreasure;

import com.soomla.store.IStoreAssets;
import com.soomla.store.domain.data.GoogleMarketItem;
import com.soomla.store.domain.data.VirtualCategory;
import com.soomla.store.domain.data.VirtualCurrency;
import com.soomla.store.domain.data.VirtualCurrencyPack;
import com.soomla.store.domain.data.VirtualGood;

public class HanaGameAssets implements IStoreAssets {
    /**
     * Every product id below is this prefix plus a dotted suffix, e.g. COINS_PACK_2_PRODUCT_ID is
     * prefix + ".coins2". Lookups by product id in the billing code compare against these full
     * strings.
     */
    public static final String prefix = "com.eldetra.lobstertreasure";
    public static final String publicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	//currency
	public static final String COINS_CURRENCY_ITEM_ID = "currency_coins";
	/**
	 * The currency item ids are plain keys without the prefix, unlike the pack product ids.
	 */
	public static final String GEMS_CURRENCY_ITEM_ID = "currency_gems";

	public static final String COINS_PACK_1_PRODUCT_ID = prefix+".coins0";
	public static final String COINS_PACK_2_PRODUCT_ID = prefix+".coins2";
	public static final String COINS_PACK_3_PRODUCT_ID = prefix+".coins3";
	public static final String COINS_PACK_4_PRODUCT_ID = prefix+".coins4";
	public static final String COINS_PACK_5_PRODUCT_ID = prefix+".coins5";
	public static final String COINS_PACK_6_PRODUCT_ID = prefix+".coins6";

	public static final String GEMS_PACK_1_PRODUCT_ID = prefix+".gems1";
	public static final String GEMS_PACK_2_PRODUCT_ID = prefix+".gems2";
	public static final String GEMS_PACK_3_PRODUCT_ID = prefix+".gems3";
	public static final String GEMS_PACK_4_PRODUCT_ID = prefix+".gems4";
	public static final String GEMS_PACK_5_PRODUCT_ID = prefix+".gems5";
	public static final String GEMS_PACK_6_PRODUCT_ID = prefix+".gems6";
	
	public static final String GEMS_PACK_PROMONEWBIE_PRODUCT_ID = prefix+".newbiepack";
	public static final String GEMS_PACK_PROMO1_PRODUCT_ID = prefix+".promotion1";
	public static final String GEMS_PACK_PROMO2_PRODUCT_ID = prefix+".promotion2";	

	/**
	 * The only category returned by getVirtualCategories.
	 */
	public static final VirtualCategory GENERAL_CATEGORY = new VirtualCategory("General", 0);
	/**
	 * These currency objects are shared by the packs below, so a pack credits whichever currency
	 * object it references.
	 */
	public static final VirtualCurrency COINS_CURRENCY = new VirtualCurrency(
			"Coins", "", COINS_CURRENCY_ITEM_ID);
	public static final VirtualCurrency GEMS_CURRENCY = new VirtualCurrency(
			"Gems", "", GEMS_CURRENCY_ITEM_ID);

	/**
	 * Virtual currency packs
	 */
	public static final VirtualCurrencyPack COINS_PACK_1 = new VirtualCurrencyPack(
			"2200 Coins", "2200 Coins to speed up game play.",
			"coins_1", COINS_PACK_1_PRODUCT_ID, 1.99,
			2200, COINS_CURRENCY);

	/**
	 * Every pack takes its arguments in the same order: display name, description, item id,
	 * product id, price, amount granted and the currency credited. For example, this pack grants
	 * 7200 coins for 4.99.
	 */
	public static final VirtualCurrencyPack COINS_PACK_2 = new VirtualCurrencyPack(
			"7200 Coins", "7200 Coins to speed up game play.",
			"coins_2", COINS_PACK_2_PRODUCT_ID, 4.99, 
			7200, COINS_CURRENCY);

	public static final VirtualCurrencyPack COINS_PACK_3 = new VirtualCurrencyPack(
			"18200 Coins", "18200 Coins to speed up game play.",
			"coins_3", COINS_PACK_3_PRODUCT_ID, 9.99,
			18200, COINS_CURRENCY);

	public static final VirtualCurrencyPack COINS_PACK_4 = new VirtualCurrencyPack(
			"45000 Coins", "45000 Coins to speed up game play.",
			"coins_4", COINS_PACK_4_PRODUCT_ID, 19.99, 
			45000, COINS_CURRENCY);

	public static final VirtualCurrencyPack COINS_PACK_5 = new VirtualCurrencyPack(
			"180000 Coins", "180000 Coins to speed up game play.",
			"coins_5", COINS_PACK_5_PRODUCT_ID, 49.99, 
			180000, COINS_CURRENCY);

	public static final VirtualCurrencyPack COINS_PACK_6 = new VirtualCurrencyPack(
			"500000 Coins", "500000 Coins to speed up game play.",
			"coins_6", COINS_PACK_6_PRODUCT_ID, 99.99,
			500000, COINS_CURRENCY);	

	/**
	 * Gem packs use the same layout. HanaGoogleStore reads the price back for purchase tracking,
	 * so this pack is logged at 0.99.
	 */
	public static final VirtualCurrencyPack GEMS_PACK_1 = new VirtualCurrencyPack(
			"10 Gems", "10 Gems to speed up game play.",
			"gems_1", GEMS_PACK_1_PRODUCT_ID, 0.99,
			10, GEMS_CURRENCY);

	public static final VirtualCurrencyPack GEMS_PACK_2 = new VirtualCurrencyPack(
			"33 Gems", "33 Gems to speed up game play.",
			"gems_2", GEMS_PACK_2_PRODUCT_ID, 2.99,
			33, GEMS_CURRENCY);

	public static final VirtualCurrencyPack GEMS_PACK_3 = new VirtualCurrencyPack(
			"84 Gems", "84 Gems to speed up game play.",
			"gems_3", GEMS_PACK_3_PRODUCT_ID, 6.99,
			84, GEMS_CURRENCY);

	public static final VirtualCurrencyPack GEMS_PACK_4 = new VirtualCurrencyPack(
			"169 Gems", "169 Gems to speed up game play.",
			"gems_4", GEMS_PACK_4_PRODUCT_ID, 12.99,
			169, GEMS_CURRENCY);

	public static final VirtualCurrencyPack GEMS_PACK_5 = new VirtualCurrencyPack(
			"350 Gems", "350 Gems to speed up game play.",
			"gems_5", GEMS_PACK_5_PRODUCT_ID, 24.99, 
			350, GEMS_CURRENCY);

	public static final VirtualCurrencyPack GEMS_PACK_6 = new VirtualCurrencyPack(
			"750 Gems", "750 Gems to speed up game play.",
			"gems_6", GEMS_PACK_6_PRODUCT_ID, 49.99,
			750, GEMS_CURRENCY);
	
	/**
	 * Promotional packs are ordinary currency packs with their own product ids and amounts, and
	 * they are listed in getVirtualCurrencyPacks like the rest.
	 */
	public static final VirtualCurrencyPack GEMS_PACK_PROMONEWBIE = new VirtualCurrencyPack(
			"50 Gems", "50 Gems to speed up game play.",
			"gems_newbie", GEMS_PACK_PROMONEWBIE_PRODUCT_ID, 2.99,
			50, GEMS_CURRENCY);
	
	public static final VirtualCurrencyPack GEMS_PACK_PROMO1 = new VirtualCurrencyPack(
			"60 Gems", "60 Gems to speed up game play.",
			"gems_5", GEMS_PACK_PROMO1_PRODUCT_ID, 19.99,
			60, GEMS_CURRENCY);
	
	public static final VirtualCurrencyPack GEMS_PACK_PROMO2 = new VirtualCurrencyPack(
			"350 Gems", "350 Gems to speed up game play.",
			"gems_6", GEMS_PACK_PROMO2_PRODUCT_ID, 99.99,
			350, GEMS_CURRENCY);	

	@Override
	public VirtualCurrency[] getVirtualCurrencies() {
		// Both currencies must be listed here, because the packs reference them.
		return new VirtualCurrency[] {COINS_CURRENCY , GEMS_CURRENCY};
	}

	@Override
	public VirtualGood[] getVirtualGoods() {
		// No virtual goods are offered; everything sold is a currency pack.
		return new VirtualGood[] {};
	}

	@Override
	public VirtualCurrencyPack[] getVirtualCurrencyPacks() {
		// Coin packs come first, then gem packs, then the three promotional packs. A pack constant
		// left out of this array is not part of the catalogue the store receives, even though the
		// constant exists.
		return new VirtualCurrencyPack[] { 
				COINS_PACK_1, COINS_PACK_2, COINS_PACK_3, COINS_PACK_4, COINS_PACK_5, COINS_PACK_6,
				GEMS_PACK_1, GEMS_PACK_2, GEMS_PACK_3, GEMS_PACK_4, GEMS_PACK_5, GEMS_PACK_6,
				GEMS_PACK_PROMONEWBIE, GEMS_PACK_PROMO1, GEMS_PACK_PROMO2
		};
	}

	@Override
	public VirtualCategory[] getVirtualCategories() {
		// Single-entry array; there is no per-pack category.
		return new VirtualCategory[] {GENERAL_CATEGORY};
	}

	@Override
	public GoogleMarketItem[] getGoogleManagedItems() {
		// Empty. HanaGoogleStore instead builds a GoogleMarketItem from the product id at purchase
		// time and reports that.
		return new GoogleMarketItem[]{};
	}
}
