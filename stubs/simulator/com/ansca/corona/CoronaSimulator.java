// The start, a stand-in for the Corona simulator (the host's part): under Robolectric, on a simulated
// device, it runs a Lua file as a Corona app whose require "plugin.NAME" loads plugin.NAME.LuaLoader:
//   mvn -q test -Dtest=CoronaSimulator -Dlua=examples/main.lua [-Dparse.config=examples/parse-config.json]
// Lua print and Android log lines go to stdout; an uncaught Lua error fails the run.
package com.ansca.corona;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import parseserver.ParseServer;

@RunWith(RobolectricTestRunner.class)
public class CoronaSimulator {

    @Test
    public void run() throws Exception {
        File script = new File(System.getProperty("lua", "examples/main.lua"));
        ParseServer parseServer = startParseServer(new File(System.getProperty("parse.config", "examples/parse-config.json")));
        try {
            CoronaRuntime runtime = launch();
            runtime.run(new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8), "@" + script.getName());
            runtime.start();
            idle();
            runtime.suspend();
            runtime.resume();
            idle();
            runtime.exit();
            idle();
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(CoronaEnvironment.getCoronaActivity()).getNextStartedActivityForResult()) != null) {
                System.out.println("Started activity (request code " + started.requestCode + "): " + started.intent
                        + " " + started.intent.getExtras());
            }
        } finally {
            parseServer.stop();
        }
    }

    /**
     * Sets up the simulated device, creates the Corona activity and gives its new runtime. The
     * device has a Pictures folder on external storage, and the Facebook and Twitter apps, each with
     * one activity that handles ACTION_SEND; WhatsApp is not installed.
     */
    public static CoronaRuntime launch() throws Exception {
        ShadowLog.stream = System.out;
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String app : new String[]{"com.facebook.katana", "com.twitter.android"}) {
            ComponentName share = new ComponentName(app, app + ".ShareActivity");
            packageManager.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("*/*");
            packageManager.addIntentFilterForActivity(share, filter);
        }
        Robolectric.buildActivity(CoronaActivity.class).setup();
        return new CoronaRuntime();
    }

    /**
     * Starts the Parse-server stand-in at the manifest's com.parse.SERVER_URL.
     */
    public static ParseServer startParseServer(File configFile) throws Exception {
        String serverUrl = RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.parse.SERVER_URL");
        return new ParseServer(serverUrl, configFile);
    }

    /**
     * Runs the main looper, with its clock going on as time does, and what other threads post to it,
     * until it has had nothing to do for half a second, or for ten seconds at most.
     */
    public static void idle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, step = 0; quiet < 10 && step < 200; step++) {
            quiet = looper.isIdle() && looper.getNextScheduledTaskTime().isZero() ? quiet + 1 : 0;
            looper.idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
