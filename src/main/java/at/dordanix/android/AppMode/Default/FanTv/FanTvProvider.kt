package at.dordanix.android.AppMode.Default.FanTv

enum class FanTvProvider {
    YOUTUBE,
    ONREWIND
}

// Maps the provider string from the API to a FanTvProvider, or null if it is unknown.
fun getFanTvProviderFromAPI(provider: String): FanTvProvider? {
    return when (provider) {
        "youtube" -> FanTvProvider.YOUTUBE
        "onrewind" -> FanTvProvider.ONREWIND
        else -> null
    }
}
