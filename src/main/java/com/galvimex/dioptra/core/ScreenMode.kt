/*
 * The player's display mode, carried two-way by MediaControls.screenMode.
 */
package com.galvimex.dioptra.core

enum class ScreenMode {
    FULLSCREEN,
    NORMAL
}
