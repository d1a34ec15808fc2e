/*
 * Holds the app's C2D_MESSAGE permission name as a constant, reachable as
 * Manifest.permission.C2D_MESSAGE.
 */
package it.norneza.babyonboard;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "it.norneza.babyonboard.permission.C2D_MESSAGE";
    }//FINE-permission
}//FINE-Manifest
