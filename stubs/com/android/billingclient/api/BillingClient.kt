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
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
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
        Purchase.PurchasesResult(BillingResponse.OK, emptyList<Purchase>())

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        listener.onPurchasesUpdated(BillingResponse.ITEM_UNAVAILABLE, null)
        return BillingResponse.ITEM_UNAVAILABLE
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
