/*
 * Contract for a team: its names, a canonical value and its links.
 */
package at.dordanix.android.Models.SharedModels

interface InterfaceMatchTeam {
    val name: String
    val canonical: String
    val microName: String
    val links: InterfaceMatchTeamLinks
}
