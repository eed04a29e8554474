/*
 * A link entry that pairs an href string with its type.
 */
package at.dordanix.android.ResponseModels

class EmbeddedSelfItem (
    var href: String,
    val type: String
)
