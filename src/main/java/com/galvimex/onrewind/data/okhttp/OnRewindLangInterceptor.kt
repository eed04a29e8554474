/*
 * OkHttp interceptor that adds an Accept-Language header to every request, carrying the language
 * code of the system locale, such as "en".
 */
package com.galvimex.onrewind.data.okhttp

import android.content.res.Resources

import okhttp3.Interceptor
import okhttp3.Response

class OnRewindLangInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val lang = Resources.getSystem().configuration.locale.language
    val updatedRequest = chain.request().newBuilder().addHeader(HEADER_ACCEPT_LANGUAGE, lang).build()
    return chain.proceed(updatedRequest)
  }

  private companion object {
    const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
  }
}
