/*
 * Process-wide slot for the application's CoreBridge, set as the application is created.
 */
package common.bridge.app.host.lifecycle;

public class CoreRegistry {
    public static CoreBridge bridge = null;
}
