package plugin.fyber;

/**
 * Contains Constants Used Inside the Plugin
 *
 */
public class Constants {

    /**
     * Log Tag Used For All Log Outputs
     */
    public static final String TAG = "Corona";

}
