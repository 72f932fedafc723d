/*
 * Pairs a type string with an untyped payload; both are mutable and non-null.
 */
package com.draderio.songkickconcerts.event

data class PlayerEvent(var type: String, var data: Any)
