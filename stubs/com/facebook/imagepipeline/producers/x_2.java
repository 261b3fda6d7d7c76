// Stand-in for the image pipeline's fetch state x_2, written for this project.
package com.facebook.imagepipeline.producers;

public final class x_2 {
    public final Object b;
    public long g;

    public x_2(d_2 context) {
        b = context;
    }
}
