/*
 * Contract for a link entry holding an href and a type.
 */
package at.dordanix.android.Models.SharedModels

interface InterfaceResponseRelativeURLInfo {
    val href: String
    val type: String
}
