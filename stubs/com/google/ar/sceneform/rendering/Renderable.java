// Stand-in for Sceneform (com.google.ar.sceneform.rendering, not served): something a node can show.
package com.google.ar.sceneform.rendering;

public class Renderable {
}
