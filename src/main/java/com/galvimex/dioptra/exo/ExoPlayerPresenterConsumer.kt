/*
 * Adapts a Kotlin function into an RxJava Consumer, forwarding each value unchanged.
 */
package com.galvimex.dioptra.exo

import io.reactivex.functions.Consumer

internal class ExoPlayerPresenterConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }

}
