// Stand-in for Play Billing 1.x (not served in this form): a purchase as its JSON and signature.
package com.android.billingclient.api

class Purchase(val originalJson: String, val signature: String) {

    class PurchasesResult(val responseCode: Int, val purchasesList: List<Purchase>?)
}
