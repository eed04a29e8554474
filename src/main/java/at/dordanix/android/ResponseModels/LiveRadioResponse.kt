/*
 * Radio profile response with a live flag, an optional current broadcast and a broadcast list.
 */
package at.dordanix.android.ResponseModels

class LiveRadioResponse (
    val username: String,
    val id: Int,
    val profile_image_url: String,
    val is_live: Boolean,
    val current_broadcast: Broadcast?,
    val broadcasts: List<Broadcast>
){
    inner class Broadcast(
        val id: String,
        val title: String
    )
}
