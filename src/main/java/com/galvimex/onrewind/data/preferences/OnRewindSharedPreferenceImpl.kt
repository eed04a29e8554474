/*
 * Stores the set of already seen tutorial screens in SharedPreferences, backing the
 * OnRewindPreferences interface.
 */
package com.galvimex.onrewind.data.preferences

import android.content.SharedPreferences

import com.galvimex.onrewind.domain.preferences.OnRewindPreferences

class OnRewindSharedPreferenceImpl(
        private val sharedPreferences: SharedPreferences
) : OnRewindPreferences {

  /**
   * An absent key reads as an empty set. apply() writes to disk asynchronously, though later reads
   * see the new value at once.
   */
  override var seenTutorialScreens: Set<String>
    get() = sharedPreferences.getStringSet(PREFS_KEY_TUTORIAL_SHOWED_SCREENS, emptySet())!!
    set(value) {
      sharedPreferences.edit()
              .putStringSet(PREFS_KEY_TUTORIAL_SHOWED_SCREENS, value)
              .apply()
    }

  private companion object {
    const val PREFS_KEY_TUTORIAL_SHOWED_SCREENS = "com.galvimex.onrewind.prefs.TUTORIAL_SHOWED_SCREENS"
  }
}
