/*
 * Describes which event a player should open and which wrapper class it should use, and carries
 * this across Android components as a Parcelable. Instances are made only through the Builder,
 * which requires an event id or a configuration URL and stores the wrapper class by its name.
 * writeToParcel and the parcel constructor handle the five fields in the same order: event id,
 * URL, wrapper name, account key, then bundle. Any change to one of them needs the same change in
 * the other.
 */
package com.galvimex.onrewind.ui

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.galvimex.onrewind.ui.player.OnRewindPlayerWrapper

/**
 * Holds player parameters : the event identifier or Configuration Url, and the wrapper class.
 *
 * @param eventId the event identifier
 * @param eventConfigurationUrl the url used to fetch a configuration file
 * @param wrapperClassName the name of the class which represents the wrapper
 */
class PlayerParameters private constructor(
    val eventId: String?,
    val eventConfigurationUrl: String?,
    val wrapperClassName: String?,
    val accountKey: String?,
    val wrapperArgs: Bundle?
) : Parcelable {

    class Builder {

        private var eventId: String? = null
        private var eventConfigurationUrl: String? = null
        private var wrapperClass: Class<out OnRewindPlayerWrapper>? = null
        private var accountKey: String? = null
        private var wrapperArgs: Bundle? = null

        fun setEventId(eventId: String?): Builder {
            this.eventId = eventId

            return this
        }

        fun setEventConfigurationUrl(eventConfigurationUrl: String?): Builder {
            this.eventConfigurationUrl = eventConfigurationUrl

            return this
        }

        fun setWrapperClass(wrapperClass: Class<out OnRewindPlayerWrapper>?): Builder {
            this.wrapperClass = wrapperClass

            return this
        }
        fun setWrapperArguments(args: Bundle?): Builder {
            this.wrapperArgs = args

            return this
        }

        fun setAccountKey(key: String?): Builder {
            this.accountKey = key

            return this
        }

        /**
         * Build the [PlayerParameters]
         *
         * @throws IllegalStateException when neither eventId nor eventConfigurationUrl is provided
         * @return the [PlayerParameters] instance
         */
        fun build(): PlayerParameters {
            // Both values may be set at once. Only the case where both are null is rejected.
            if (eventId == null && eventConfigurationUrl == null) {
                throw IllegalStateException("EventId or EventConfiguration url should be provided.")
            }

            // Only the wrapper's fully qualified class name is kept. A null wrapper class gives a
            // null name, which hasWrapper reports as false.
            return PlayerParameters(
                eventId, eventConfigurationUrl,
                wrapperClass?.name, accountKey, wrapperArgs
            )
        }
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. The bundle is read with
     * the Bundle class loader.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readBundle(Bundle::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventId)
        parcel.writeString(eventConfigurationUrl)
        parcel.writeString(wrapperClassName)
        parcel.writeString(accountKey)
        parcel.writeBundle(wrapperArgs)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that the Android framework finds it as the static CREATOR field the
     * Parcelable contract requires.
     */
    companion object CREATOR : Parcelable.Creator<PlayerParameters> {
        override fun createFromParcel(parcel: Parcel) = PlayerParameters(parcel)

        override fun newArray(size: Int): Array<PlayerParameters?> = arrayOfNulls(size)
    }
}
