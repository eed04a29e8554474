// Stand-in for Sceneform (com.google.ar.sceneform.ux, not served): a node the user may move, turn and select.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.rendering.Renderable;

public class TransformableNode extends Node {

    private final TransformationSystem system;
    private Quaternion rotation;
    private Renderable renderable;

    public TransformableNode(TransformationSystem system) {
        this.system = system;
    }

    public void setLocalRotation(Quaternion rotation) {
        this.rotation = rotation;
    }

    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }

    /**
     * Returns nothing here; Sceneform's select() returns whether the node was selected.
     */
    public void select() {
        system.selected = this;
    }
}
