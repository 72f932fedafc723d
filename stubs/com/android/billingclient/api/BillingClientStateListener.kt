// Stand-in for Play Billing 1.x (not served in this form): connection callbacks.
package com.android.billingclient.api

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResponseCode: Int)

    fun onBillingServiceDisconnected()
}
