// Stand-in for Sceneform (com.google.ar.sceneform, not served): the AR camera view. Nothing renders here
// (no camera, no ARCore session); it is a plain SurfaceView with its scene.
package com.google.ar.sceneform;

import android.content.Context;
import android.view.SurfaceView;

public class ArSceneView extends SurfaceView {

    private final Scene scene = new Scene();

    public ArSceneView(Context context) {
        super(context);
    }

    public Scene getScene() {
        return scene;
    }
}
