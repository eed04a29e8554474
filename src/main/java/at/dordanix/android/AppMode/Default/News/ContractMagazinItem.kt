/*
 * Holds one magazine entry's link, image and optional publication date.
 */
package at.dordanix.android.AppMode.Default.News

import java.util.Date

class ContractMagazinItem(
    val link: String,
    val image: String,
    val pubDate: Date?
)
