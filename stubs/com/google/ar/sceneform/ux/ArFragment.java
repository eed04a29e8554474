// Stand-in for Sceneform (com.google.ar.sceneform.ux, not served): the AR fragment of the layouts.
package com.google.ar.sceneform.ux;

public class ArFragment extends BaseArFragment {
}
