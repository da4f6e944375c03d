package plugin.systemshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

/**
 * Finds the installed app of a network and sends a Post to it.
 */
public class IntentShare {

    /**
     * Returns the part of the package name that finds the network's app, or null for a network
     * with no known app.
     */
    public static String networkToPackage(String network) {
        // A null network throws NullPointerException.
        if (network.equals("facebook")) {
            // sendPost matches this as a substring of package names, so "facebook.katana" finds
            // com.facebook.katana.
            return "facebook.katana";
        } else if (network.equals("twitter")) {
            return "twitter.android";
        } else if (network.equals("whatsapp")) {
            return "whatsapp";
        }
        return null;
    }

    /**
     * Starts the post's share intent for the first app that handles it and whose package contains
     * type. Returns false when no such app is installed.
     */
    public static boolean sendPost(Post post, Activity activity, String type) {
        Intent shareIntent = post.asShareIntent(type);
        for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(shareIntent, 0)) {
            ActivityInfo app = resolveInfo.activityInfo;
            // Substring match: the first resolved package containing type wins, in the package
            // manager's order.
            if (app.packageName.contains(type)) {
                // Naming the class makes the intent explicit, so no chooser is shown.
                shareIntent.setClassName(app.packageName, app.name);
                activity.startActivity(shareIntent);
                return true;
            }
        }
        return false;
    }
}
