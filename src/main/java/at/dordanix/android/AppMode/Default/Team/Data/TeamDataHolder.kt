/*
 * Holds a name and a URL, both defaulting to empty strings.
 */
package at.dordanix.android.AppMode.Default.Team.Data

data class TeamDataHolder(val name: String = "", val url: String = "")
