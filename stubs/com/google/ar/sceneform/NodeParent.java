// Stand-in for Sceneform (com.google.ar.sceneform, not served): holds the nodes placed under it.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

public class NodeParent {
    final List<Node> children = new ArrayList<>();
}
