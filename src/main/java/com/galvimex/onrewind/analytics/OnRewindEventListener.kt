/*
 * Callback that receives each tracked analytics event; as a fun interface, it can be given as a
 * lambda.
 */
package com.galvimex.onrewind.analytics

fun interface OnRewindEventListener {
    fun onEvent(event: OnRewindEvent)
}
