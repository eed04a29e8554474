package com.galvimex.onrewind.domain.preferences

interface OnRewindPreferences {
    /**
     * Null and empty may both mean no screen has been seen yet.
     */
    var seenTutorialScreens: Set<String>?
}
