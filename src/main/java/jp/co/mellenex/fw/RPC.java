/*
 * A named two-way message channel over native methods, identified by the handle that Initialize
 * returns. Outgoing messages flatten a string map into an alternating key/value array for Send.
 * Incoming Receive calls rebuild that map and hand it first to every EventListener, then to the
 * listeners registered under the event name in mapListeners or, for messages carrying bytes, in
 * binaryListeners. Callers close the channel by passing handle to Finalize.
 */
package jp.co.mellenex.fw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RPC
{
    /**
     * Set by the constructors from Initialize; 0 before that.
     */
    public long handle = 0;

    public HashMap<String, ArrayList<MapListener>> mapListeners = new HashMap<String, ArrayList<MapListener>>();
    public HashMap<String, ArrayList<BinaryListener>> binaryListeners = new HashMap<String, ArrayList<BinaryListener>>();
    /**
     * Notified of every incoming event whatever its name, before the name-specific listeners.
     */
    public ArrayList<EventListener> eventListeners = new ArrayList<EventListener>();

    public static interface MapListener
    {
        public abstract void onMap(HashMap<String, String> params);
    }

    public static interface BinaryListener
    {
        public abstract void onBinary(HashMap<String, String> params, byte[] data);
    }

    public static interface EventListener
    {
        public abstract void onEvent(String name, HashMap<String, String> params);
        public abstract void onBinaryEvent(String name, HashMap<String, String> params, byte[] data);
    }

    /**
     * Shared map passed to listeners by the parameterless Receive; no code in this class writes to
     * it.
     */
    public HashMap<String, String> params = new HashMap<String, String>();

		public final native long Initialize(String channel);
        public final native void Finalize(long handle);
        public final native void Send(long handle, String event);
        public final native void Send(long handle, String event, String[] params);
        public final native void Send(long handle, String event, String[] params, byte[] data);

        /**
         * Listeners get the shared params field rather than a fresh map, so all of them see the
         * same object.
         */
        private void Receive(String event)
        {
            for (EventListener listener : eventListeners)
            {
                listener.onEvent(event, params);
            }
            ArrayList<MapListener> listeners = mapListeners.get(event);
            if (listeners != null)
            {
                for (MapListener listener : listeners)
                {
                    listener.onMap(params);
                }
            }
        }

        private void Receive(String event, String[] params)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            // Rebuilds the map from alternating entries: state 0 takes a key, state 1 stores the
            // next string under it. For example [fps, 30, flag] gives {fps=30}; a trailing
            // unpaired key is dropped and a repeated key keeps its last value. params must not be
            // null.
            if (params.length > 0)
            {
                String key = null;
                int state = 0;
                for (String str : params)
                {
                    switch (state)
                    {
                    case 0:
                        key = str;
                        state = 1;
                        break;
                    case 1:
                        map.put(key, str);
                        state = 0;
                        break;
                    default:
                        break;
                    }
                }
            }
            // Broadcast listeners run first, then those registered under this event name; an
            // unregistered name reaches only the broadcast listeners.
            for (EventListener listener : eventListeners)
            {
                listener.onEvent(event, map);
            }
            ArrayList<MapListener> listeners = mapListeners.get(event);
            if (listeners != null)
            {
                for (MapListener listener : listeners)
                {
                    listener.onMap(map);
                }
            }
        }

        private void Receive(String event, String[] params, byte[] data)
        {
            // Pairs keys and values exactly like the map-only Receive; the byte payload is passed
            // on unchanged, and name-specific delivery uses binaryListeners.
            HashMap<String, String> map = new HashMap<String, String>();
            if (params.length > 0)
            {
                String key = null;
                int state = 0;
                for (String str : params)
                {
                    switch (state)
                    {
                    case 0:
                        key = str;
                        state = 1;
                        break;
                    case 1:
                        map.put(key, str);
                        state = 0;
                        break;
                    default:
                        break;
                    }
                }
            }
            for (EventListener listener : eventListeners)
            {
                listener.onBinaryEvent(event, map, data);
            }
            ArrayList<BinaryListener> listeners = binaryListeners.get(event);
            if (listeners != null)
            {
                for (BinaryListener listener : listeners)
                {
                    listener.onBinary(map, data);
                }
            }
        }

		public void sendEvent(String event, HashMap<String, String> params)
		{
			// The array is twice the entry count long and filled key then value, e.g. {fps=30}
			// becomes [fps, 30]; entry order follows HashMap iteration, not insertion, and an
			// empty map sends a zero-length array.
			String[] array = new String[params.size() * 2];
			if (!params.isEmpty())
			{
				int index = 0;
				for (Map.Entry<String, String> param : params.entrySet())
				{
					array[index++] = param.getKey();
					array[index++] = param.getValue();
				}
			}
			Send(handle, event, array);
		}

        public void sendBinary(String event, HashMap<String, String> params, byte[] data)
        {
            // Flattens the map the same way as sendEvent and passes the byte payload along to the
            // native Send.
            String[] array = new String[params.size() * 2];
            if (!params.isEmpty())
            {
                int index = 0;
                for (Map.Entry<String, String> param : params.entrySet())
                {
                    array[index++] = param.getKey();
                    array[index++] = param.getValue();
                }
            }
            Send(handle, event, array, data);
        }

        public RPC()
        {
            // A channel built without a name is opened as NoName.
            handle = Initialize("NoName");
        }

		public RPC(String channel)
		{
			handle = Initialize(channel);
		}
}
