/*
 * Stand-in for the native side of RPC: a Robolectric shadow that answers RPC's native methods with
 * the Engine stand-in.
 */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import jp.co.mellenex.fw.RPC;

@Implements(RPC.class)
public class ShadowRPC {
    @RealObject
    private RPC rpc;

    @Implementation
    protected long Initialize(String channel) {
        return Engine.open(channel, rpc);
    }

    @Implementation
    protected void Finalize(long handle) {
        Engine.close(handle);
    }

    @Implementation
    protected void Send(long handle, String event) {
        Engine.receive(handle, event, null, null);
    }

    @Implementation
    protected void Send(long handle, String event, String[] params) {
        Engine.receive(handle, event, params, null);
    }

    @Implementation
    protected void Send(long handle, String event, String[] params, byte[] data) {
        Engine.receive(handle, event, params, data);
    }
}
