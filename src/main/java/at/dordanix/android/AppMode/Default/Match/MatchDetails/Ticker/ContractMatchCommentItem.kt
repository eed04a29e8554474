/*
 * Holds a comment's title and text as a Parcelable. The parcel constructor reads the two strings
 * in the same order that writeToParcel writes them.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Ticker

import android.os.Parcel
import android.os.Parcelable

internal class ContractMatchCommentItem(val title: String, val text: String):
    Parcelable {
    /**
     * A null string in the parcel becomes an empty string, so both fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContractMatchCommentItem> {
        override fun createFromParcel(parcel: Parcel): ContractMatchCommentItem {
            return ContractMatchCommentItem(parcel)
        }

        override fun newArray(size: Int): Array<ContractMatchCommentItem?> {
            return arrayOfNulls(size)
        }
    }
}
