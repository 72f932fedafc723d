// Stand-in for the Google Mobile Ads Consent SDK (not served): the user's ad consent choice.
package com.google.ads.consent

enum class ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
