/*
 * A stand-in for the store: the maker's wrapper around the store's billing service can't be had,
 * and a billing service is not rebuilt. Written from BillingActivity's calls only, it connects to
 * nothing and answers unpaid. Each requested SKU is reported as an in-app item on offer, made from
 * the SKU alone: the store's price list is not there, so the price and currency show empty. Only
 * a test's own call of markBoughtByTest reports an item as bought.
 */
package com.obvenia.uchida001tmhr.billinglibrary

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.json.JSONObject

open class PurchaseService(private val context: Context, activity: Activity) {

    class PurchaseItems {
        val inapp = Items()
        val subs = Items()

        class Items {
            var skuDetails: MutableList<SkuDetails>? = null
            var purchaseList: MutableList<Purchase>? = null
        }
    }

    /** Called when what was bought may have changed. */
    open fun informStatusChanged() {}

    /** Called with the items on offer and the items bought. */
    open fun informPurchasedStatus(purchaseItems: PurchaseItems) {}

    /** Called with the purchases the store keeps; this stand-in keeps none. */
    open fun returnStoredPurchasedInfo(list: MutableList<out Purchase>) {}

    fun getThisContext(): Context = context

    /** There is no store to connect to. */
    fun startPurchaseService() {}

    fun getPurchaseStatus(skuList: List<String>) {
        val items = PurchaseItems()
        items.inapp.skuDetails = skuList.map { sku ->
            SkuDetails(JSONObject().put("productId", sku).put("type", BillingClient.SkuType.INAPP).toString())
        }.toMutableList()
        items.inapp.purchaseList = skuList.filter { it in bought }.map { sku ->
            Purchase(JSONObject().put("productId", sku).put("purchaseState", 1).toString(), "")
        }.toMutableList()
        items.subs.skuDetails = mutableListOf()
        items.subs.purchaseList = mutableListOf()
        informPurchasedStatus(items)
    }

    /** The store answers unpaid: nothing is bought, and the status is reported again. */
    fun buyItems(skuDetails: List<SkuDetails>) {
        informStatusChanged()
    }

    fun deleteBoughtInfo() {
        bought.clear()
        informStatusChanged()
    }

    companion object {
        private val bought = mutableSetOf<String>()

        /** For tests only: the store reports [sku] as bought from now on. */
        @VisibleForTesting
        fun markBoughtByTest(sku: String) {
            bought.add(sku)
        }
    }
}
