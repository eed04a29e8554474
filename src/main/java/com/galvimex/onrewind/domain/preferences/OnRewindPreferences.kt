package com.galvimex.onrewind.domain.preferences

interface OnRewindPreferences {
    /**
     * Empty means no screen has been seen yet.
     */
    var seenTutorialScreens: Set<String>
}
