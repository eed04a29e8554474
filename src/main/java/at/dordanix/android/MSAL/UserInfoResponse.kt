/*
 * Models a user's response: a customer number and loyalty data reaching down to a discount group
 * with bilingual texts and a percentage.
 */
package at.dordanix.android.MSAL

class UserInfoResponse(
        val customerNumber: String,
        val loyalty: LoyaltyInformation
) {

    class LoyaltyInformation(
            val discountGroup: DiscountGroupInformation
    ) {
        class DiscountGroupInformation(
                val name: LocalisedString,
                val description: LocalisedString,
                val discountPercentage: Int
        ) {
            /**
             * Holds exactly two language variants, de and en; no other language can be stored.
             */
            class LocalisedString(
                    val de: String,
                    val en: String
            )
        }
    }
}
