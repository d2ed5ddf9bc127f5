/*
 * Holds one permission name constant, a string beginning with a dot.
 */
package nl.obbetix.microcar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=".GCMBroadcast.permission.C2D_MESSAGE";
    }
}
