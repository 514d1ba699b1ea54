/*
 * Holds one permission name constant, C2D_MESSAGE, under this package.
 */
package com.bridazo.dietplanner;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bridazo.dietplanner.permission.C2D_MESSAGE";
    }
}
