/*
 * Contract for a match: two teams, a competition and a scheduled Date.
 */
package at.dordanix.android.Models.SharedModels

import java.util.Date

interface InterfaceMatch {
    val away: InterfaceMatchTeam
    val home: InterfaceMatchTeam
    val competition: String
    val scheduled: Date
}
