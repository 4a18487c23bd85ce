/*
 * Application that sets verbose logging at creation and installs MultiDex, and in initSdks starts
 * Adjust tracking, copies the bundled zip assets into private storage, asks the RPC layer to check
 * their file lists, starts SmartBeat and reports total RAM. The RPC events go out only if rpc is
 * already set; otherwise they are not queued. handleReattribution works only after initSdks has
 * created tracker.
 */
package jp.co.mellenex.abyss;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;

import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.smrtbeat.SmartBeat;

import app.adjust.AdjustFailureListener;
import app.adjust.AdjustHub;
import app.adjust.AdjustSuccessListener;
import app.adjust.DeeplinkListener;
import app.adjust.LogConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import jp.co.mellenex.fw.BaseApplication;

public class MyApplication extends BaseApplication {
    /**
     * Null until initSdks runs; handleReattribution checks it to know the SDK was configured.
     */
    public AdjustHub tracker = null;

    public void initSdks() {
        // Initialize the Adjust tracker
        tracker = new AdjustHub();
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        config.setAppSecret(0L, 0L, 0L, 0L, 0L);
        config.setLogLevel(LogConfig.logLevel);
        config.setOnEventTrackingSucceededListener(new AdjustSuccessListener(tracker));
        config.setOnEventTrackingFailedListener(new AdjustFailureListener(tracker));
        config.setOnDeeplinkResponseListener(new DeeplinkListener(tracker));
        // Lets the SDK keep sending tracked events while the app is in the background.
        config.setSendInBackground(true);
        Adjust.onCreate(config);
        // Listen for activity lifecycle events
        registerActivityLifecycleCallbacks(new AdjustHub.LifecycleCallbacks(null));

        // Discover any updates to the bundle
        HashMap params = new HashMap<String, String>();
        String fn;
        try {
            fn = getBundleDirName() + "/bundle.zip";
            // Both copies share one try, so a missing bundle.zip throws before debug.zip is
            // copied.
            copyAssetToFiles(fn);

            fn = getBundleDirName() + "/debug.zip";
            copyAssetToFiles(fn);
        } catch (FileNotFoundException ex) {
            ex.getMessage();
        } catch (IOException ex) {
        }
        fn = getBundleDirName() + "/bundle_filelist.txt";
        params.put("path", fn);
        fn = getBundleDirName() + "/debug_filelist.txt";
        params.put("debug_path", fn);
        params.put("no_replace", "True");
        // Unlike the renderer, nothing is queued here: with rpc null the event is simply not sent.
        if (rpc != null) {
            rpc.sendEvent("CheckFileList", params);
        }

        // Initialize the SmartBeat crash reporter
        SmartBeat.initAndStartSession(MyApplication.this, "YOUR_SMARTBEAT_API_KEY");
        // The "*:W" filter forwards log lines of warning level and above for every tag.
        SmartBeat.enableLogCat("*:W");
        SmartBeat.isReadyForDuplicateUserCountPrevention();

        // Report total RAM capacity
        HashMap<String, String> map = new HashMap<>();
        Context context = getApplicationContext();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Stays -1 when no ActivityManager is returned, so total_memory is then reported as "-1".
        long mem = -1;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            // Total memory in bytes, sent below as a decimal string.
            mem = mi.totalMem;
        }
        String m = String.valueOf(mem);
        map.put("total_memory", m);
        if (rpc != null) {
            rpc.sendEvent("DeviceSpec", map);
        }
    }

    public void handleReattribution(Uri uri) {
        if (tracker != null) {
            // Passes the opened URI to Adjust, but only once tracker shows that initSdks has run.
            Adjust.appWillOpenUrl(uri, this);
        }
    }

    /**
     * Copies an asset to the same relative path under getFilesDir(); for example
     * "<dir>/bundle.zip" goes to files/<dir>/bundle.zip and replaces any earlier copy. It returns
     * without copying when the parent directory cannot be made or the old file cannot be deleted,
     * and a missing asset throws from open.
     */
    public final void copyAssetToFiles(String filename) throws IOException {
        InputStream iStream = null;
        FileOutputStream oStream = null;
        File fDir = getFilesDir();

        try {
            AssetManager assetManager = getResources().getAssets();
            if (assetManager != null) {
                iStream = assetManager.open(filename, AssetManager.ACCESS_STREAMING);
                iStream = new BufferedInputStream(iStream, 4096);
            }
            File nFile = new File(fDir, filename);
            if (!nFile.getParentFile().exists()) {
                if (!nFile.getParentFile().mkdirs()) {
                    return;
                }
            }
            if (nFile.exists()) {
                if (!nFile.delete()) {
                    return;
                }
            }
            byte[] buf = new byte[4096];
            int readSize;
            if (iStream != null) {
                try {
                    oStream = new FileOutputStream(nFile);
                    // read returns -1 at the end of the stream, which ends the loop; a 0-byte read
                    // also ends it.
                    while ((readSize = iStream.read(buf, 0, buf.length)) > 0) {
                        oStream.write(buf, 0, readSize);
                    }
                    oStream.flush();
                } catch (NullPointerException ne) {
                }
            }
            if (oStream != null) {
                oStream.close();
            }
            if (iStream != null) {
                iStream.close();
            }
        } finally {
            if (oStream != null) {
                oStream.close();
            }
            if (iStream != null) {
                iStream.close();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationInfo applicationInfo;
        try {
            // If this app's own package cannot be found, verbose logging is turned off and setup
            // stops.
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            app.storage.LogConfig.verbose = false;
            return;
        }
        // Verbose logging follows the debuggable flag of the installed build: set for debuggable
        // builds, clear otherwise.
        app.storage.LogConfig.verbose = 0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before any classes in secondary dex
        // files are needed.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
