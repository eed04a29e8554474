package com.galvimex.onrewind.data.okhttp

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The one setting that points every client the app and the SDK build at a local content server. When
 * the system property [PROPERTY] holds a base URL (e.g. `http://127.0.0.1:8080/`), each request goes
 * there instead, with the original host as the first path segment: `https://host/a/b?q` becomes
 * `http://127.0.0.1:8080/host/a/b?q`. Off unless set.
 */
class LocalServerInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val base = System.getProperty(PROPERTY)?.let { HttpUrl.get(it) } ?: return chain.proceed(request)
        val url = request.url()
        val local = base.newBuilder()
            .addPathSegment(url.host())
            .addEncodedPathSegments(url.encodedPath().removePrefix("/"))
            .encodedQuery(url.encodedQuery())
            .build()
        return chain.proceed(request.newBuilder().url(local).build())
    }

    companion object {
        const val PROPERTY = "content.server"
    }
}
