/*
 * Holds client settings shaped like a configuration document: a client id, its authorities and
 * tenant and host variables.
 */
package at.dordanix.android.MSAL

class MsalConfig(
    val client_id: String,
    val authorities: Array<MsalAuthority>,
    val config_variables: MsalVariables
) {
    class MsalAuthority(
        val type: String,
        val authority_url: String,
        val default: Boolean
    )

    class MsalVariables(
        val tenant: String,
        val authority_host: String
    )
}
