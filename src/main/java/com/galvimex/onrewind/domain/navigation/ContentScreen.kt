/*
 * Enumerates the content area's states: loading, error, placeholder or player.
 */
package com.galvimex.onrewind.domain.navigation

enum class ContentScreen {
    LOADING,
    ERROR,
    PLACEHOLDER,
    PLAYER
}
