/*
 * Exposes a media controls presenter whose type is fixed by CONTROLS.
 */
package com.galvimex.dioptra.core

interface MediaControlsPresenterProvider<CONTROLS: MediaControls> {

    val presenter: CONTROLS
}
