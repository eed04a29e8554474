// Stand-in for Sceneform (com.google.ar.sceneform.math, not served): a rotation by an angle (degrees) about
// an axis.
package com.google.ar.sceneform.math;

public class Quaternion {
    public final Vector3 axis;
    public final float degrees;

    public Quaternion(Vector3 axis, float degrees) {
        // Kept as given; Sceneform converts them to x, y, z, w.
        this.axis = axis;
        this.degrees = degrees;
    }
}
