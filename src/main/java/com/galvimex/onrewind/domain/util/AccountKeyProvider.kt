/*
 * Read-only view of a nullable account key, with no setter exposed.
 */
package com.galvimex.onrewind.domain.util

interface AccountKeyProvider {

    val accountKey: String?
}
