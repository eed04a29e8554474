@file:JvmName("PlayerParametersKt")

package com.galvimex.onrewind.ui

/**
 * Shortcut used to know if a wrapper is given with the parameters
 *
 * @return a boolean to know if a wrapper is given through the parameters
 */
fun PlayerParameters.hasWrapper(): Boolean = wrapperClassName != null
