/*
 * Shared constants: the push notification's wake lock tag and the icon folder names.
 */
package app.storage;

public class ResourceTypes {
    public static final String wakeLockTag = "f";
    public static final String[] iconFolders = new String[] {
            "mipmap"
    };

}
