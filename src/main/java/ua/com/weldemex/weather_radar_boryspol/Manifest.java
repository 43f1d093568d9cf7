package ua.com.weldemex.weather_radar_boryspol;

/**
 * Contains String constants used in the Manifest. You never need to use this
 * class.
 */
public final class Manifest {
    /**
     * The value is the package name followed by ".permission.C2D_MESSAGE", so renaming the package
     * changes it.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "ua.com.weldemex.weather_radar_boryspol.permission.C2D_MESSAGE";
    }
}
