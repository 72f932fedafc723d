@file:JvmName("NotificationGeneratorKt")

package com.draderio.songkickconcerts.service

/**
 * Uses the same "event." prefix as the channel id, so the value is "event..startforeground".
 */
const val STARTFOREGROUND_ACTION = "event." + ".startforeground"
const val NOTIFICATION_ID_BIG_CONTENT = 99
