/*
 * Plain holder for a match venue's name, town and country.
 */
package at.dordanix.android.ResponseModels

class EmbeddedLocation(
        val name: String,
        val town: String,
        val country: String
)
