package com.galvimex.onrewind.ui.stats.football.latestresult.entities

data class TeamInfoUI(
        val id: String,
        val shortName: String,
        val name: String,
        val isSelected: Boolean
) {

    /**
     * Returns only the short name, so list or spinner displays show that text.
     */
    override fun toString() = shortName

    // Identity is based on id and shortName only; name and selection state are ignored.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + shortName.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeamInfoUI) return false
        // True when both id and shortName match, consistent with hashCode, so isSelected changes
        // never affect equality.
        return !(id != other.id || shortName != other.shortName)
    }
}
