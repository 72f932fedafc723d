/*
 * Accepts a Retrofit response only with a 2xx status and a non-null body.
 */
package com.draderio.songkickconcerts.util

import retrofit2.Response

object ValidatorUtil {

    fun validResponse(response: Response<*>): Boolean = response.isSuccessful && response.body() != null
}
