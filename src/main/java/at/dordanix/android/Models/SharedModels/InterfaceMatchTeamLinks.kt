/*
 * Contract grouping a team's logo, own and squad link entries.
 */
package at.dordanix.android.Models.SharedModels

interface InterfaceMatchTeamLinks {
    val logo: InterfaceResponseRelativeURLInfo
    val own: InterfaceResponseRelativeURLInfo
    val squad: InterfaceResponseRelativeURLInfo
}
