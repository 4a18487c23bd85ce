/*
 * Checks a host name by passing it to the platform default hostname verifier, so it accepts
 * exactly what the default accepts; the task argument is ignored.
 */
package app.bridge;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier {

    public AcceptAllHostnameVerifier(HttpRequestTask task) {
    }

    @Override
    public boolean verify(String str, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, session);
    }
}
