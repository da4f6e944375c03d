/*
 * Tests the system share plugin by the intent it starts on the Corona activity: the action, MIME
 * type, text or image stream, and target package. shared() runs share with the given Lua arguments
 * and returns the next started intent, or null when none was started. The last test calls Post
 * directly to see how a link is handled.
 */
package plugin.systemshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ansca.corona.CoronaEnvironment;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import plugin.PluginTest;

public class ShareTest extends PluginTest {

    private Intent shared(String arguments) {
        lua("require('plugin.systemshare').share(" + arguments + ")");
        // getNextStartedActivity returns null when share started no activity.
        return shadowOf(CoronaEnvironment.getCoronaActivity()).getNextStartedActivity();
    }

    @Test
    public void shareSendsTextToTheNetworksApp() {
        Intent intent = shared("'facebook', 'hi'");
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("hi", intent.getStringExtra(Intent.EXTRA_TEXT));
        // The target is the installed app whose package contains "facebook.katana", the fragment
        // IntentShare gives for facebook.
        assertEquals("com.facebook.katana", intent.getComponent().getPackageName());
    }

    @Test
    public void shareSendsACopyOfTheImage() throws Exception {
        File image = File.createTempFile("share", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Intent intent = shared("'twitter', 'hi', '" + image.getPath() + "'");
        // The image is sent as a copy at Pictures/corona.png on external storage, not from its own
        // path.
        File copy = new File(new File(Environment.getExternalStorageDirectory(), "Pictures"), "corona.png");
        assertEquals("image/jpeg", intent.getType());
        assertEquals(Uri.fromFile(copy), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The copy must hold the same bytes as the source image.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        assertEquals("com.twitter.android", intent.getComponent().getPackageName());
    }

    @Test
    public void shareOfAMissingImageSendsTextOnly() {
        Intent intent = shared("'twitter', 'hi', '/no/such/image.jpg'");
        // When the image file does not exist, share falls back to plain text and adds no stream.
        assertEquals("text/plain", intent.getType());
        assertNull(intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareToAnUnknownOrMissingAppStartsNothing() {
        // A network with no known package starts nothing.
        assertNull(shared("'myspace', 'hi'"));
        assertNull(shared("'whatsapp', 'hi'"));
        // whatsapp has a known package, but no app for it is installed here, so share logs this
        // instead.
        assertTrue(log("CoronaShare").contains("whatsapp not installed"));
    }

    @Test
    public void aLinkReplacesTheTextForFacebookOnly() {
        Post post = new Post("hi", null, "http://link");
        // For the facebook.katana type the link replaces the text; other types keep the text.
        assertEquals("http://link", post.asShareIntent("facebook.katana").getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("hi", post.asShareIntent("twitter.android").getStringExtra(Intent.EXTRA_TEXT));
    }
}
