/*
 * Link between the application and the host's lifecycle; BaseApplication clears delegate when the
 * process terminates.
 */
package common.bridge.app.host.lifecycle;

public class CoreBridge {
    public Object delegate = null;
}
