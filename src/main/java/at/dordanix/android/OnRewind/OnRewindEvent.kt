/*
 * Serializable value naming a stream event by uuid, a second id and a wrapper type, with three
 * fixed instances kept in the companion object.
 */
package at.dordanix.android.OnRewind

import java.io.Serializable

class OnRewindEvent(val uuid: String, val optaId: String, val wrapperType: WrapperType): Serializable {
    /**
     * The two wrapper kinds; each constant below pairs one kind with its ids as given.
     */
    enum class WrapperType {
        OPTA,
        VOD
    }

    companion object {
        val TEST_VOD = OnRewindEvent(uuid = "568bcb32-a4a2-40bf-83d3-2f42dd26c512", optaId = "1604446789021", wrapperType = WrapperType.OPTA)

        val MATCHCENTER_STREAM = OnRewindEvent(uuid = "94e586d5-ec81-40fa-807c-4d7551d0055d", optaId = "1c79a8e0", wrapperType = WrapperType.VOD)

        val HOME_STREAM = OnRewindEvent(uuid = "183e4e9f-9e7a-43c0-af6a-3eb7477cef70", optaId = "64a52ba0", wrapperType = WrapperType.OPTA)
    }
}
