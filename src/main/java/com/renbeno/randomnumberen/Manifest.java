/*
 * Holds a single string constant that names a permission in this package's namespace.
 */
package com.renbeno.randomnumberen;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.renbeno.randomnumberen.permission.C2D_MESSAGE";
    }
}
