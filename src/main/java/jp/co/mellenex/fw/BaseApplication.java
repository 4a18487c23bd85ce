/*
 * Sets up and tears down the native application side. A static block loads two native libraries;
 * initialize points the native layer at the library directory and assets, opens an RPC channel
 * named Application and sends InitializeApplication with storage paths. Events arriving on that
 * channel are wrapped as tasks and posted to the main looper, so their handling runs on the UI
 * thread. release sends FinalizeApplication, closes the channel and unloads the native side, so it
 * relies on initialize having created rpc.
 */
package jp.co.mellenex.fw;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import common.bridge.app.host.lifecycle.CoreBridge;
import common.bridge.app.host.lifecycle.CoreRegistry;

import app.events.AppBinaryRpcTask;
import app.events.AppRpcTask;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseApplication extends Application {

	public final static int ZERO = 0;

	/**
	 * Runs once when the class is first loaded, so both libraries are present before initialize
	 * calls into Native.
	 */
	static
	{
		System.loadLibrary("c++_shared");
		System.loadLibrary("jniproxy");
	}

	public CoreBridge bridge = new CoreBridge();

	public RPC rpc = null;
	/**
	 * Keyed by event name and kept apart from rpc.mapListeners, which is the only map RPC's own
	 * Receive consults.
	 */
	public HashMap<String, ArrayList<RPC.MapListener>> mapListeners = new HashMap<String, ArrayList<RPC.MapListener>>();
	public HashMap<String, ArrayList<RPC.BinaryListener>> binaryListeners = new HashMap<String, ArrayList<RPC.BinaryListener>>();

	public void release()
	{
		if (this.rpc != null)
		{
			// FinalizeApplication goes out while the handle is still open; Finalize then closes
			// it, and rpc is cleared before the native application is unloaded.
			this.rpc.Send(this.rpc.handle, "FinalizeApplication");
		}
		this.rpc.Finalize(this.rpc.handle);
		this.rpc = null;
		Native.UnloadApplication();
	}

	public void initialize()
	{
		String dir = null;
		try
		{
			// If the package lookup throws NameNotFoundException, dir stays null and
			// LoadApplication receives null.
			dir = getApplicationContext().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES).nativeLibraryDir;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		Native.LoadApplication(dir);
		Native.SetAssetManager(getAssets());
		// The channel is opened only after the native side is loaded and holds the asset manager.
		rpc = new RPC("Application");
		rpc.eventListeners.add(new RPC.EventListener()
		{
			@Override
			public void onEvent(String name, HashMap<String, String> params)
			{
				AppRpcTask task = new AppRpcTask(BaseApplication.this, name, params);
				// Each event becomes a task posted to the main looper, so handlers run on the UI
				// thread rather than on the thread that delivered the event.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(task);;
			}

			@Override
			public void onBinaryEvent(String name, HashMap<String, String> params, byte[] data)
			{
				AppBinaryRpcTask task = new AppBinaryRpcTask(BaseApplication.this, name, params, data);
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(task);;
			}
		});

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bundle_key", "bundle_copy");
		// Every path sits under the internal files dir, e.g. files/dl for download; the bundle
		// folder comes from getBundleDirName, which a subclass can override.
		params.put("bundle", getFilesDir().getAbsolutePath() + "/" + getBundleDirName());
		params.put("documents", getFilesDir().getAbsolutePath() + "/documents");
		params.put("caches", getFilesDir().getAbsolutePath() + "/caches");
		params.put("download", getFilesDir().getAbsolutePath() + "/dl");
		params.put("ext", "bin");
		params.put("platform", "android");
		if (rpc != null)
		{
			rpc.sendEvent("InitializeApplication", params);
		}
	}

    @Override
    public void onCreate() {
        // Registered before super.onCreate, so the bridge is in the registry for the whole of
        // application startup.
        CoreRegistry.bridge = bridge;
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        bridge.delegate = null;
        super.onTerminate();
    }

	public void addMapListener(String name, RPC.MapListener listener)
	{
		ArrayList<RPC.MapListener> list = mapListeners.get(name);
		if (list == null)
		{
			list = new ArrayList<RPC.MapListener>();
			mapListeners.put(name, list);
		}
		list.add(listener);
	}

	public String getBundleDirName()
	{
		return "[bundle_copy]";
	}
}
