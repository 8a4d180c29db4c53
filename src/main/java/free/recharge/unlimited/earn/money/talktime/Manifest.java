/*
 * Holds one permission name constant, C2D_MESSAGE, inside a nested permission class.
 */
package free.recharge.unlimited.earn.money.talktime;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.developers.heaven.permission.C2D_MESSAGE";
    }
}
