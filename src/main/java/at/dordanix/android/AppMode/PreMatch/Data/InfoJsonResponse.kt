package at.dordanix.android.AppMode.PreMatch.Data

class InfoJsonResponse(
    val locations: ArrayList<TeamInfo>,
    val config: Config?

) {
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
