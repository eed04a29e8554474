/*
 * Gson model of a resource's links: self, squad and logo each pair an href with the JSON "type"
 * value, and jersey may be null.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

class EmbeddedLinkItem(
        val self:SelfInfo,
        val squad:SelfInfo,
        val logo:LogoInfo,
        val jersey: EmbeddedSelfItem?
        ){

    inner class SelfInfo(val href:String,
                         @SerializedName("type")
                         val typeInfo:String)

    inner class LogoInfo(var href:String,
                         @SerializedName("type")
                         val typeInfo:String)

}
