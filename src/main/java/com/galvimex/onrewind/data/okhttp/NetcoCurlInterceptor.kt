/*
 * Logs outgoing HTTP traffic to logcat. Before the call it rebuilds the request as a curl command
 * line; after the response returns it logs the status code, URL and headers. The Builder switches
 * each part on separately, and with both off the interceptor only passes the request along.
 */
package com.galvimex.onrewind.data.okhttp

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request as a curl command line and, when enabled, the response status and headers.
 */
class NetcoCurlInterceptor private constructor(
    private val baseLogging: Boolean,
    private val responseHeader: Boolean
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (baseLogging) {
            val curl = StringBuilder("curl -X ").append(request.method())
            request.headers().names().forEach { name ->
                request.headers().values(name).forEach { curl.append(" -H \"$name: $it\"") }
            }
            // The body is written into a separate Buffer and read back as UTF-8 text, whatever its
            // content type.
            request.body()?.let { body ->
                val buffer = Buffer().also { body.writeTo(it) }
                curl.append(" --data '").append(buffer.readUtf8()).append("'")
            }
            Log.d(TAG, curl.append(" \"").append(request.url()).append("\"").toString())
        }
        val response = chain.proceed(request)
        // Only the headers are logged; the response body is never read here, so it reaches the
        // caller unconsumed.
        if (responseHeader) {
            Log.d(TAG, "${response.code()} ${request.url()}\n${response.headers()}")
        }
        return response
    }

    class Builder {
        private var baseLogging = false
        private var responseHeader = false

        fun enableBaseLogging(enable: Boolean) = apply { baseLogging = enable }

        fun enableResponseHeader(enable: Boolean) = apply { responseHeader = enable }

        fun build() = NetcoCurlInterceptor(baseLogging, responseHeader)
    }

    private companion object {
        const val TAG = "NetcoCurl"
    }
}
