/*
 * Contract for a game comment holding a title and a text.
 */
package at.dordanix.android.Models.SharedModels

interface InterfaceGameCommentItem {
    val title: String
    val text: String
}
