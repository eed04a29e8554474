/*
 * OkHttp interceptor that tags each outgoing request with the account key from the provider when
 * one is set.
 */
package com.galvimex.onrewind.data.okhttp

import com.galvimex.onrewind.domain.util.AccountKeyProvider

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class OnRewindAuthHeaderInterceptor(
        private val accountKeyProvider: AccountKeyProvider
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    // The key is read per request, so a change applies to the next call. A null key sends the
    // request without the header.
    val accountKey: String? = accountKeyProvider.accountKey
    val updatedRequest = chain.request().newBuilder().apply {
      if (accountKey != null) {
        addHeader(HEADER_ACCOUNT_KEY, accountKey)
      }
    }.build()
    return chain.proceed(updatedRequest)
  }

  private companion object {
    const val HEADER_ACCOUNT_KEY = "x-account-key"
  }
}
