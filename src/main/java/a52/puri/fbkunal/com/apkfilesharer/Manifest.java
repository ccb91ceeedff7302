/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package a52.puri.fbkunal.com.apkfilesharer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="a52.puri.fbkunal.com.apkfilesharer.permission.C2D_MESSAGE";
    }
}
