// Stand-in for Sceneform (com.google.ar.sceneform.ux, not served): keeps the selected node.
package com.google.ar.sceneform.ux;

public class TransformationSystem {
    TransformableNode selected;
}
