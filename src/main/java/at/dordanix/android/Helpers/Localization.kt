package at.dordanix.android.Helpers

/**
 * Enum for the supported localization indicators
 */
enum class Localization {
    /**
     * INT is the fallback for any indicator that is not English or German.
     */
    EN, DE, INT
}
