// Stand-in for Sceneform (com.google.ar.sceneform, not served): the root of what is placed in the camera view.
package com.google.ar.sceneform;

public class Scene extends NodeParent {
}
