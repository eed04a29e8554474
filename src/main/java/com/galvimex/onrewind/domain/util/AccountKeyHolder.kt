/*
 * Holds a mutable, nullable account key that callers may read or replace.
 */
package com.galvimex.onrewind.domain.util

interface AccountKeyHolder {

    var accountKey: String?
}
