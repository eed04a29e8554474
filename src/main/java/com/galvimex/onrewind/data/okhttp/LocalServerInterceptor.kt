/*
 * Sends requests to a local server when a system property names one, and leaves them untouched
 * otherwise. The interceptor and the string helper both go through localUrl, which rereads the
 * property on every call. Setting or clearing it therefore takes effect on the next request
 * without rebuilding any client.
 */
package com.galvimex.onrewind.data.okhttp

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The one setting that points every client the app and the SDK build at a local content server. When
 * the system property [PROPERTY] holds a base URL (e.g. `http://127.0.0.1:8080/`), each request goes
 * there instead, with the original host as the first path segment: `https://host/a/b?q#f` becomes
 * `http://127.0.0.1:8080/host/a/b?q#f`. Off unless set.
 */
class LocalServerInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // With the property unset, the request passes on exactly as it came, so the interceptor
        // costs only the property lookup.
        val local = localUrl(request.url()) ?: return chain.proceed(request)
        // Only the URL is swapped: newBuilder carries the method, headers and body over to the
        // rewritten request.
        return chain.proceed(request.newBuilder().url(local).build())
    }

    companion object {
        const val PROPERTY = "content.server"

        /** Where [url] goes while the setting is on; null while it is off. */
        fun localUrl(url: HttpUrl): HttpUrl? {
            // HttpUrl.get throws IllegalArgumentException when the property holds something that
            // is not a well-formed http or https URL.
            val base = System.getProperty(PROPERTY)?.let { HttpUrl.get(it) } ?: return null
            return base.newBuilder()
                .addPathSegment(url.host())
                .addEncodedPathSegments(url.encodedPath().removePrefix("/"))
                .encodedQuery(url.encodedQuery())
                .encodedFragment(url.encodedFragment())
                .build()
        }

        /** The same for clients that open a URL themselves (the RSS feeds). */
        @JvmStatic
        fun local(url: String): String = HttpUrl.parse(url)?.let { localUrl(it) }?.toString() ?: url
    }
}
