// Stand-in for Play Billing 1.x (not served in this form): purchase result callback.
package com.android.billingclient.api

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?)
}
