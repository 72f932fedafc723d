// Stand-in for Play Billing 1.x (the served 4.0+ lack setSku): a billing flow's parameters; no flow
// succeeds here, so the product asked for is not kept.
package com.android.billingclient.api

class BillingFlowParams private constructor() {

    class Builder internal constructor() {
        fun setSku(sku: String): Builder = this

        fun setType(type: String): Builder = this

        fun build(): BillingFlowParams = BillingFlowParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
