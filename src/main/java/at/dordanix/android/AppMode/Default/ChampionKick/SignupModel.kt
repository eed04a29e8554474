/*
 * Carries the form fields for signUp; uuid is optional and defaults to null.
 */
package at.dordanix.android.AppMode.Default.ChampionKick

data class SignupModel(
    val firstName : String,
    val lastName : String,
    val birthday : Long,    // TimeStamp
    val emailAddress : String,
    val phone : String,
    val uuid : String? = null
)
