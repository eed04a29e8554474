/*
 * A single nullable, mutable account key, read and written through both interfaces it implements;
 * it starts as null.
 */
package com.galvimex.onrewind.data.retrofit

import com.galvimex.onrewind.domain.util.AccountKeyHolder
import com.galvimex.onrewind.domain.util.AccountKeyProvider

class AccountKeyHolderImpl : AccountKeyProvider, AccountKeyHolder {
    override var accountKey: String? = null
}
