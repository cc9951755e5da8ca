/*
 * OkHttp interceptor that sends the device's default locale, as a BCP 47 tag such as de-DE, in the
 * Accept-Language header of every request.
 */
package com.talvora.mobile_ecm_android.Components

import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class LanguageHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val requestWithLanguage = originalRequest.newBuilder()
            .header("Accept-Language", Locale.getDefault().toLanguageTag())
            .build()

        return chain.proceed(requestWithLanguage)
    }
}
