/*
 * Holds the signed-in user's MSAL account, the access token and the profile fields.
 * fromMSALAccount fills each field from the account's ID-token claims. A missing claim becomes an
 * empty string, and a list claim becomes its first element.
 */
package at.dordanix.android.MSAL

import com.microsoft.identity.client.IAccount

/**
 * The signed-in user, read from the ID token's claims (B2C claim names; a missing claim is empty).
 * A social login carries the identity provider in "idp".
 */
class AccountData(
    val raw: IAccount,
    val accessToken: String,
    val givenName: String,
    val familyName: String,
    val mail: String,
    val gender: String,
    val dateOfBirth: String,
    val mobile: String,
    val street: String,
    val postalCode: String,
    val countryCode: String,
    private val identityProvider: String
) {
    /**
     * Any non-empty idp claim counts as a social login, whatever its value.
     */
    fun isSocialLogin(): Boolean = identityProvider.isNotEmpty()

    companion object {
        fun fromMSALAccount(account: IAccount, accessToken: String): AccountData {
            // An account without claims gives an empty map, so every profile field ends up empty.
            val claims = account.claims ?: emptyMap<String, Any?>()
            // A list claim such as emails = [a, b] yields "a", an empty list yields "", and any
            // other value goes through toString.
            fun claim(key: String): String = when (val v = claims[key]) {
                null -> ""
                is Collection<*> -> v.firstOrNull()?.toString() ?: ""
                else -> v.toString()
            }
            // The mail field takes the emails claim first and falls back to email when emails is
            // missing or empty.
            return AccountData(
                account, accessToken,
                givenName = claim("given_name"),
                familyName = claim("family_name"),
                mail = claim("emails").ifEmpty { claim("email") },
                gender = claim("gender"),
                dateOfBirth = claim("birthdate"),
                mobile = claim("mobile"),
                street = claim("streetAddress"),
                postalCode = claim("postalCode"),
                countryCode = claim("country"),
                identityProvider = claim("idp")
            )
        }
    }
}
