/*
 * Holds the text, optional image URI and optional link of one share and turns them into an
 * ACTION_SEND intent for a given target. The image decides the MIME type, and the target can swap
 * the text for the link.
 */
package plugin.systemshare;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Post {
    private static final String TAG = "Post";
    private final String body;
    private final Uri uri;
    private final String link;

    public Post(String body, Uri uri, String link) {
        this.body= body;
        this.uri= uri;
        this.link = link;
    }

    Intent asShareIntent(String target) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        if (uri != null){
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            Log.i(TAG, "type:image/jpeg");
        }
        else{
            shareIntent.setType("text/plain");
        }
        Log.i(TAG, "Target-type:" + target);
        Log.i(TAG, "body:" + body);
        String bodyEx = body;
        // target must be non-null; for "facebook.katana" a non-null link replaces body as the
        // text, and otherwise body is sent as is.
        if (target.equals("facebook.katana")){
            if (link != null) {
                bodyEx = link;
            }
        }
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyEx);
        return shareIntent;
    }
}
