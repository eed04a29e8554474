/*
 * Caches one event configuration keyed by the URL it was loaded from. All three methods are
 * synchronized on the instance.
 */
package com.galvimex.onrewind.data.repository

import com.galvimex.onrewind.domain.entity.EventConfig

class EventConfigHolder {

  private var url: String? = null

  var eventConfig: EventConfig? = null
    private set

  /**
   * Asking for a different URL clears the cached config and records the new URL, then returns null
   * so the caller fetches.
   */
  @Synchronized
  fun getByUrl(url: String): EventConfig? {
    return if (this.url == url) {
      eventConfig
    } else {
      this.url = url
      this.eventConfig = null
      null
    }
  }

  @Synchronized
  fun saveByUrl(url: String, eventConfig: EventConfig) {
    this.url = url
    this.eventConfig = eventConfig
  }

  @Synchronized
  fun reset() {
    this.url = null
    this.eventConfig = null
  }
}
