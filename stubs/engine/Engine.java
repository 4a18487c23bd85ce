/*
 * Stand-in for the native game engine, which is not to be had here. Under Robolectric the shadows
 * of RPC and Native (ShadowRPC, ShadowNative) route the engine's entry points here: channels are
 * opened and closed by handle, every event the app sends on an open channel is kept in order
 * (channel, name, params, bytes), and deliver hands an event into a channel exactly as the engine
 * does, through that RPC object's own Receive.
 */
package engine;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.co.mellenex.fw.RPC;

public final class Engine {
    /** One event sent by the app to the engine. */
    public static final class Event {
        public final String channel;
        public final String name;
        public final Map<String, String> params;
        public final byte[] data;

        Event(String channel, String name, Map<String, String> params, byte[] data) {
            this.channel = channel;
            this.name = name;
            this.params = params;
            this.data = data;
        }

        @Override
        public String toString() {
            return channel + " " + name + " " + new TreeMap<>(params) + (data == null ? "" : " body=" + data.length);
        }
    }

    private static final Map<Long, RPC> channels = new LinkedHashMap<>();
    private static final Map<Long, String> names = new LinkedHashMap<>();
    private static final List<Event> sent = new ArrayList<>();
    private static long nextHandle = 1;

    private Engine() {
    }

    static synchronized long open(String channel, RPC rpc) {
        long handle = nextHandle++;
        channels.put(handle, rpc);
        names.put(handle, channel);
        return handle;
    }

    static synchronized void close(long handle) {
        channels.remove(handle);
        names.remove(handle);
    }

    static synchronized void receive(long handle, String name, String[] params, byte[] data) {
        String channel = names.get(handle);
        if (channel == null) {
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; params != null && i + 1 < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        sent.add(new Event(channel, name, map, data == null ? null : Arrays.copyOf(data, data.length)));
    }

    /** Every event sent so far, oldest first. */
    public static synchronized List<Event> sent() {
        return new ArrayList<>(sent);
    }

    /** Whether a channel of that name is open. */
    public static synchronized boolean isOpen(String channel) {
        return names.containsValue(channel);
    }

    /** Delivers an event into the newest open channel of that name; false when none is open. */
    public static boolean deliver(String channel, String name, Map<String, String> params, byte[] data) {
        RPC rpc = null;
        synchronized (Engine.class) {
            for (Map.Entry<Long, String> entry : names.entrySet()) {
                if (entry.getValue().equals(channel)) {
                    rpc = channels.get(entry.getKey());
                }
            }
        }
        if (rpc == null) {
            return false;
        }
        ClassParameter<String> event = ClassParameter.from(String.class, name);
        if (data != null) {
            ReflectionHelpers.callInstanceMethod(rpc, "Receive", event,
                    ClassParameter.from(String[].class, flatten(params)), ClassParameter.from(byte[].class, data));
        } else if (params == null || params.isEmpty()) {
            ReflectionHelpers.callInstanceMethod(rpc, "Receive", event);
        } else {
            ReflectionHelpers.callInstanceMethod(rpc, "Receive", event, ClassParameter.from(String[].class, flatten(params)));
        }
        return true;
    }

    private static String[] flatten(Map<String, String> params) {
        List<String> array = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                array.add(entry.getKey());
                array.add(entry.getValue());
            }
        }
        return array.toArray(new String[0]);
    }

    /** Forgets every channel and event. */
    public static synchronized void reset() {
        channels.clear();
        names.clear();
        sent.clear();
    }
}
