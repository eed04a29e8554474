/*
 * Reports whether the device's active network is connected, and false when there is no active
 * network.
 */
package com.galvimex.onrewind.ui.util

import android.net.ConnectivityManager

class NetworkUtil(private val connectivityManager: ConnectivityManager) {

    @Suppress("DEPRECATION")
    fun isNetworkConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
