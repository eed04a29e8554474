// Stand-in for Sceneform (com.google.ar.sceneform.math, not served): a 3D vector.
package com.google.ar.sceneform.math;

public class Vector3 {
    public final float x;
    public final float y;
    public final float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vector3 down() {
        return new Vector3(0f, -1f, 0f);
    }
}
