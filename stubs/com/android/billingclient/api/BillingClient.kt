// Stand-in for Play Billing 1.x (the served 4.0+ lack BillingResponse and setSku): never paid.
// Setup finishes OK, no purchases are owned, and every billing flow fails with ITEM_UNAVAILABLE.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

// Only test code may reach `listener` (by reflection) to report a purchase.
class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object BillingResponse {
        const val OK = 0
        const val ITEM_UNAVAILABLE = 4
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor(context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): BillingClient =
            BillingClient(listener ?: throw IllegalStateException("setListener must be called before build"))
    }

    fun startConnection(stateListener: BillingClientStateListener) {
        Handler(Looper.getMainLooper()).post { stateListener.onBillingSetupFinished(BillingResponse.OK) }
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        Purchase.PurchasesResult(emptyList<Purchase>())

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        listener.onPurchasesUpdated(BillingResponse.ITEM_UNAVAILABLE, null)
        return BillingResponse.ITEM_UNAVAILABLE
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
