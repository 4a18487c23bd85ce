/*
 * Stand-in for the native engine's entry points: a Robolectric shadow of Native that marks the
 * Engine stand-in loaded and unloaded.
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
        Engine.loaded = true;
    }

    @Implementation
    protected static void SetAssetManager(AssetManager assetManager) {
    }

    @Implementation
    protected static void UnloadApplication() {
        Engine.loaded = false;
    }
}
