/*
 * Contract for a video item carrying a Date, id, vendor and link; only imageUrl may be null.
 */
package at.dordanix.android.Models.SharedModels

import java.util.Date

interface InterfaceVideoItem {
    val title: String
    val description: String
    val imageUrl: String?
    val date: Date
    val id: String
    val vendor: String
    val link: String
}
