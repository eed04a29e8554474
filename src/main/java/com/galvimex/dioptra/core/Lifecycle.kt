/*
 * Lifecycle callbacks that do nothing by default, so implementers override only the ones they
 * need.
 */
package com.galvimex.dioptra.core

interface Lifecycle {

    fun onCreate() {}

    fun onResume() {}

    fun onStart() {}

    fun onStop() {}

    fun onPause() {}

    fun onDestroy() {}
}
