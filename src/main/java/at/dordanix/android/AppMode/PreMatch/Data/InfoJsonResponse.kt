package at.dordanix.android.AppMode.PreMatch.Data

class InfoJsonResponse(
    val locations: ArrayList<TeamInfo>,
    val config: Config?,
    val streaminfo: List<StreamInfo>?,
    val showplus: String?,
    private val logged: Boolean?
) {
    fun isLogged(): Boolean? = logged

    /** A match's stream as the match centre lists it (game_id is the match's stream or Opta id). */
    class StreamInfo(val game_id: String?, val title: String?, val poster: String?,
                     private val state: String?, private val plus: Boolean?) {
        fun getState(): String? = state
        fun isRbsPlus(): Boolean = plus == true
    }

    class TeamInfo(val name: String,
                   val geo: GeoInfo,
                   val info:String
    ) {
        class GeoInfo(
            val lon: Double,
            val lat:Double
        )
    }

    class Config(val lineupImage: String?, val defaultLivestreamThumbnail: String?)
}
