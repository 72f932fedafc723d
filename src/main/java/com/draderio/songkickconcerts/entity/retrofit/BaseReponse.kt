/*
 * Generic wrapper whose single mutable field, Response, holds a payload of type T.
 */
package com.draderio.songkickconcerts.entity.retrofit

data class BaseReponse<T>(var Response : T)
