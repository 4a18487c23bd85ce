/*
 * Process-wide tables, filled by CreateChannelHandler, that map a notification tag to its channel
 * id and its offset.
 */
package app.bridge;

import java.util.HashMap;

public class ChannelRegistry {

    public static HashMap<String, String> channelIdByTag = new HashMap<>();

    public static HashMap<String, Integer> tagOffsets = new HashMap<>();
    public static String debugChannelId = "";

    /**
     * Returns the stored offset for a tag, or 0 when the tag, including null, was never
     * registered.
     */
    public static int getTagOffset(String tag) {
        int offset = 0;
        Integer storedOffset = tagOffsets.get(tag);
        if (storedOffset != null) {
            offset = storedOffset.intValue();
        }
        return offset;
    }
}
