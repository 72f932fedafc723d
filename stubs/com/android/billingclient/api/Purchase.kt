// Stand-in for Play Billing 1.x (not served in this form): a purchase as its JSON.
package com.android.billingclient.api

class Purchase(val originalJson: String) {

    class PurchasesResult(val purchasesList: List<Purchase>?)
}
