/*
 * Exposes a single custom permission name string as a constant.
 */
package com.tv.willow;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="tv.willow.permission.C2D_MESSAGE";
    }
}
