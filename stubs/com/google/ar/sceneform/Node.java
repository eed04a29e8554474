// Stand-in for Sceneform (com.google.ar.sceneform, not served): a node of the scene.
package com.google.ar.sceneform;

public class Node extends NodeParent {

    private NodeParent parent;

    public void setParent(NodeParent parent) {
        if (this.parent != null) this.parent.children.remove(this);
        this.parent = parent;
        if (parent != null) parent.children.add(this);
    }
}
