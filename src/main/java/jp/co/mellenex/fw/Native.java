/*
 * The native engine's entry points, implemented by the libraries BaseApplication loads: load the
 * application from the native library directory, hand it the asset manager, and unload it.
 */
package jp.co.mellenex.fw;

import android.content.res.AssetManager;

public class Native
{
	public static native void LoadApplication(String libraryDir);
	public static native void SetAssetManager(AssetManager assetManager);
	public static native void UnloadApplication();
}
