// Stand-in for Brightcove's video model (see stubs/com/brightcove/player/event/Event.kt).
package com.brightcove.player.model

class Video(val id: String)
