// Stand-in for ThinDownloadManager (not served on Maven Central): retry policy type (no retries are made).
package com.thin.downloadmanager

interface RetryPolicy

class DefaultRetryPolicy : RetryPolicy
