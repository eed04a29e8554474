/*
 * Contract for a social feed item; description, screenName, mediaUrl and profileImageUrl may be
 * null.
 */
package at.dordanix.android.Models.SharedModels

interface InterfaceSocialFeedItem {
    val type: Int
    val message: String
    val description: String?
    val name: String
    val screenName: String?
    val uuid: String
    val mediaUrl: String?
    val profileImageUrl: String?
}
