/*
 * Implements the Lua "share" function: it maps a network name to a share target, optionally copies
 * an image file to a fixed place on external storage, and sends a Post as a share intent from the
 * UI thread. Failures are logged, and Lua always receives no return values.
 */
package plugin.systemshare;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Share implements NamedJavaFunction {
    private static final String TAG = "CoronaShare";

    @Override
    public String getName() {
        return "share";
    }

    /**
     * Copies the file in 1 KB chunks and closes both streams. If an error occurs, it is logged,
     * and the copy may be partial.
     */
    private void copyFile(FileInputStream srcFile, FileOutputStream destFile) {
        // Both streams are owned here, and the try-with-resources closes them even when the loop
        // fails partway.
        try (InputStream in = srcFile; OutputStream out = destFile) {
            // copy the input stream to the output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; the last chunk can be shorter than 1024 bytes, so
            // only len bytes are written.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }
    }

    @Override
    public int invoke(final LuaState luaState) {
        try {
            final String network = luaState.checkString(1);
            final String message = luaState.checkString(2);
            // "NoImage" marks a missing third argument; the check below compares against it to
            // skip the image step.
            final String imgPath = luaState.checkString(3, "NoImage");

            final String shareType = IntentShare.networkToPackage(network);
            // An unknown network ends the call before any file or UI work.
            if (shareType == null) {
                return 0;
            }

            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if (activity != null) {
                // Create an image URI if an image file path was set.
                Uri _imgUri = null;
                if (!imgPath.equals("NoImage")) {
                    try (FileInputStream fis = new FileInputStream(imgPath)) {
                        // The copy always goes to Pictures/corona.png under external storage, so
                        // each share overwrites the previous copy.
                        File local_storage = new File(Environment.getExternalStorageDirectory(), "Pictures");
                        File copy_storage = new File(local_storage, "corona.png");
                        FileOutputStream fos = new FileOutputStream(copy_storage);
                        copyFile(fis, fos);
                        _imgUri = Uri.fromFile(copy_storage);
                        Log.i(TAG, _imgUri.toString());
                    } catch (FileNotFoundException fnfe1) {
                        _imgUri = null;
                    }
                }

                // Final copy of the image URI for use inside the runnable.
                final Uri imgUri = _imgUri;

                // Send the share intent on the UI thread.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Post p = new Post(message, imgUri, null);
                            // A false result is taken to mean the target app is not installed.
                            boolean success = IntentShare.sendPost(p, activity, shareType);
                            if (!success) {
                                Log.e(TAG, network + " not installed");
                            }

                        } catch (RuntimeException re) {
                            Log.d(TAG, re.toString());
                        }
                    }
                };
                // The runnable may run after invoke has returned, so the share can happen after
                // Lua gets control back.
                activity.runOnUiThread(r);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }
}
