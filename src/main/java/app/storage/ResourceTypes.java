/*
 * Shared constants: one resource type string and the icon folder names.
 */
package app.storage;

public class ResourceTypes {
    public static final String resourceType = "f";
    public static final String[] iconFolders = new String[] {
            "mipmap"
    };

}
