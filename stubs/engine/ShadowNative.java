/*
 * Stand-in for the native engine's entry points: a Robolectric shadow of Native whose load, asset
 * manager and unload calls need nothing of the Engine stand-in, which answers the channels.
 */
package engine;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.mellenex.fw.Native;

@Implements(Native.class)
public class ShadowNative {
    @Implementation
    protected static void LoadApplication(String libraryDir) {
    }

    @Implementation
    protected static void SetAssetManager(AssetManager assetManager) {
    }

    @Implementation
    protected static void UnloadApplication() {
    }
}
