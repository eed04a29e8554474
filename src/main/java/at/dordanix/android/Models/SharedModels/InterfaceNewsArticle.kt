/*
 * Contract for a news article; only imageUrl may be null.
 */
package at.dordanix.android.Models.SharedModels

interface InterfaceNewsArticle {
    val title: String
    val description: String
    val link: String
    val imageUrl: String?
}
