/*
 * Runs one HTTP or HTTPS request off the main thread and returns the status code, an error code
 * and the body bytes to the main view. doInBackground reads the method and URL from the first Blob
 * and opens the connection through openHttpStream or openHttpsStream. Both of those call
 * setupConnection and then writeRequestBody, and the response is then drained into a RawData. The
 * public fields must be set before execute, because the worker thread reads them. The cookie field
 * is sent with the request, replaced from a set-cookie reply, and copied to the activity in
 * onPostExecute.
 */
package app.bridge;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.events.ViewReportTask;
import app.events.ViewBinaryReportTask;
import jp.co.mellenex.abyss.MainActivity;
import jp.co.mellenex.abyss.MainView;

public class HttpRequestTask extends AsyncTask<Blob, Integer, RawData> {
    public String userAgent = null;
    public boolean acceptSelfSigned = false;
    /**
     * Used once to build client key managers for HTTPS, and closed after every HTTPS request, so
     * each task needs its own fresh stream.
     */
    public InputStream keyStoreStream = null;
    public String keyStorePassword = null;
    public String authUser = null;
    public String authPassword = null;
    /**
     * Extra request headers, applied after User-Agent, so an entry with that name replaces
     * userAgent.
     */
    public Map<String, String> headers = new HashMap<String, String>();
    /**
     * Sent as the cookie header, and replaced by the first part of a set-cookie reply seen in
     * writeRequestBody.
     */
    public String cookie = null;
    public HttpRequestTask.ResponseListener responseListener = null;
    public HttpRequestTask.CancelListener cancelListener = null;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Ignores null and swallows every exception from close, so cleanup in finally blocks never
     * hides the result being returned.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public RawData doInBackground(Blob[] blobs) {
        // Every field starts at zero or null, so an empty argument array, an unparsable URL or a
        // failed request all report status 0, size 0 and no body.
        final RawData resultData = new RawData();
        InputStream ins = null;
        ByteArrayOutputStream ous = null;
        resultData.statusCode = 0;
        resultData.errorCode = 0;
        resultData.size = 0;
        resultData.bytes = null;

        try {
            if (blobs.length == 0){ return resultData; }
            String requestMethod = blobs[0].method;
            URL url = new URL(blobs[0].url);

            try {

                // The scheme test is case-sensitive. A URL that does not start with lower-case
                // http: or https: opens nothing, ins stays null, and the zeroed result is
                // returned.
                if (blobs[0].url.startsWith("http:")) {
                    ins = openHttpStream(requestMethod, url, blobs[0], resultData);
                } else if (blobs[0].url.startsWith("https:")) {
                    ins = openHttpsStream(requestMethod, url, blobs[0], resultData);
                }
                if (ins != null) {
                    ous = new ByteArrayOutputStream();
                    // The extra byte keeps the buffer non-empty even when available() is 0,
                    // because a zero-length array would make read return 0 forever and the loop
                    // would never end. For example, available() of 0 gives a 1-byte buffer that
                    // still drains the stream one byte per call.
                    byte[] buffer = new byte[ins.available() + 1];
                    int readBytes = 0;
                    // read returns -1 at end of stream, and size adds up every chunk, so it equals
                    // bytes.length on success.
                    while ((readBytes = ins.read(buffer)) >= 0) {
                        ous.write(buffer, 0, readBytes);
                        resultData.size += readBytes;
                    }

                    resultData.bytes = ous.toByteArray();
                    return resultData;
                }
            } catch (SocketException e) {
                // A failure before the body is copied resets status and size but keeps errorCode
                // as read from the headers; once bytes is set, the values are left alone.
                if (resultData.bytes == null) {
                    resultData.statusCode = 0;
                    resultData.size = 0;
                }
            } catch (IOException e) {
                if (resultData.bytes == null) {
                    resultData.statusCode = 0;
                    resultData.size = 0;
                }
            } catch (OutOfMemoryError e) {
                if (resultData.bytes == null) {
                    resultData.statusCode = 0;
                    resultData.size = 0;
                }
            } finally {
                // Runs on every path, including the early return that carries the body.
                closeQuietly(ous);
                closeQuietly(ins);
            }
        } catch (MalformedURLException e) {

        }

        return resultData;
    }

    @Override
    public void onPostExecute(RawData rawData) {
        super.onPostExecute(rawData);
        // responseListener is cast to MainResponseListener, so any other implementation throws
        // here; its owner supplies the activity whose fragment and view receive the result.
        if (responseListener != null) {
            MainResponseListener listener = (MainResponseListener) responseListener;
            MainFragment fragment = listener.owner.activity.getMainFragment();
            if (fragment != null) {
                // Values reach the view as strings, with the raw bytes passed alongside the map.
                // For example, status 200, error code 0 and 512 bytes become status_code 200,
                // error_code 0 and size 512.
                HashMap<String, String> result = new HashMap<>();
                result.put("status_code", String.valueOf(rawData.statusCode));
                result.put("error_code", String.valueOf(rawData.errorCode));
                result.put("size", String.valueOf(rawData.size));
                byte[] body = rawData.bytes;
                MainView view = fragment.getMainView();
                if (view != null) {
                    view.queueEvent(new ViewBinaryReportTask(view, "HTTPResult", result, body));
                }
            }
            // Copied from the listener's task even when there is no fragment or view, so the
            // cookie is kept for the next request.
            listener.owner.activity.cookie = listener.task.cookie;
        }
    }

    @Override
    public void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onCancelled() {
        // On cancel, an HTTPResult still goes out with every value 0 and no body, so the waiting
        // side gets an answer.
        super.onCancelled();
        if (cancelListener != null) {
            MainActivity activity = ((MainCancelListener) cancelListener).owner.activity;
            MainFragment fragment = activity.getMainFragment();
            if (fragment != null) {
                HashMap<String, String> result = new HashMap<>();
                result.put("status_code", "0");
                result.put("error_code", "0");
                result.put("size", "0");
                MainView view = fragment.getMainView();
                if (view != null) {
                    view.queueEvent(new ViewReportTask(view, "HTTPResult", result));
                }
            }
        }
    }

    public final InputStream openHttpsStream(String requestMethod, URL url, Blob queryData, RawData resultData) {
        InputStream inputStream = null;
        try {
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            // Timeouts, method, auth and headers are set before anything connects, because request
            // properties cannot be set once the connection is open.
            setupConnection(conn, requestMethod);

            KeyManager[] keyManagers = loadKeyManagers(keyStoreStream, keyStorePassword);
            // loadTrustManagers always returns null, so trust managers are only supplied when
            // acceptSelfSigned is true.
            TrustManager[] trustManagers = loadTrustManagers(null);
            if (acceptSelfSigned) {
                if (trustManagers == null) {
                    trustManagers = createDefaultTrustManagers();
                }
                conn.setHostnameVerifier(new AcceptAllHostnameVerifier(this));
            }
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Null arrays passed to init make SSLContext use its default managers. Without a key
            // store or acceptSelfSigned, the default client setup applies.
            ctx.init(keyManagers, trustManagers, null);
            SSLSocketFactory socketFactory = ctx.getSocketFactory();
            if (socketFactory != null) {
                conn.setSSLSocketFactory(socketFactory);
            }

            // The socket factory must be set before this point, because writing the body opens the
            // connection. The body must also be written before getResponseCode reads the reply.
            writeRequestBody(conn, queryData);
            resultData.statusCode = conn.getResponseCode();

            for (String key : conn.getHeaderFields().keySet()) {
                // HttpURLConnection reports the status line under a null key, which would break
                // the equals call below.
                if (key == null) {
                    continue;
                }
                // Only a header named exactly error-code, in lower case, fills errorCode.
                if (key.equals("error-code")) {
                    resultData.errorCode = Integer.parseInt(conn.getHeaderField(key));
                }
            }

            try {
                // getInputStream throws FileNotFoundException for some error statuses; the error
                // stream is used then, so the error body still reaches the caller.
                inputStream = conn.getInputStream();
            } catch (FileNotFoundException e) {
                inputStream = conn.getErrorStream();
            }
        } catch (NoSuchAlgorithmException | KeyManagementException | IOException error) {

        } finally {
            closeQuietly(keyStoreStream);
            closeQuietly(null);
        }

        // After any swallowed exception this is null, and statusCode stays 0 if the reply was
        // never read.
        return inputStream;
    }

    /**
     * Builds the platform default trust managers, because a factory initialised with a null
     * KeyStore uses the system store. Returns null when the algorithm or store is unavailable.
     */
    public final TrustManager[] createDefaultTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            return null;
        }
    }

    public final TrustManager[] loadTrustManagers(InputStream ins) {
        return null;
    }

    /**
     * Loads a PKCS12 store and builds X509 key managers, using one password for both the store and
     * its keys. A null password counts as empty. A null stream or any load error yields null, so
     * no client certificate is offered.
     */
    public final KeyManager[] loadKeyManagers(InputStream ins, String password) {
        KeyManager[] kms = null;
        if (ins != null) {
            try {
                if (password == null) {
                    password = "";
                }

                char[] passwordChars = password.toCharArray();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(ins, passwordChars);
                KeyManagerFactory keyFactory = KeyManagerFactory.getInstance("X509");
                keyFactory.init(keyStore, passwordChars);
                kms = keyFactory.getKeyManagers();
            } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException
                    | IOException e) {

            }
        }

        return kms;
    }

    /**
     * Same setup, body handling and error-stream rule as openHttpsStream, but no error-code header
     * is read, so errorCode stays 0.
     */
    public final InputStream openHttpStream(String requestMethod, URL url, Blob queryData, RawData resultData) {
        InputStream is = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            setupConnection(conn, requestMethod);
            writeRequestBody(conn, queryData);
            resultData.statusCode = conn.getResponseCode();

            try {
                is = conn.getInputStream();
            } catch (FileNotFoundException e) {
                is = conn.getErrorStream();
            }

            return is;
        } catch (IOException e) {
            return null;
        }
    }

    public final void writeRequestBody(HttpURLConnection connection, Blob queryData) {
        // The body is written only when size is non-zero and data is present and non-empty, so
        // bodiless requests never open an output stream.
        if (queryData.size != 0 && queryData.data != null && queryData.data.length != 0) {
            OutputStream outputStream = null;

            try {
                connection.setDoOutput(true);
                // Content-Length comes from size, not from data.length.
                connection.setRequestProperty("Content-Length", Integer.toString(queryData.size));
                outputStream = connection.getOutputStream();
                outputStream.write(queryData.data);
                outputStream.flush();

                // Asking for a header here reads the reply, and only the part before the first
                // semicolon is kept. For example, sid=abc; Path=/ gives sid=abc. Requests without
                // a body never update cookie.
                if(connection.getHeaderField("set-cookie") != null) {
                    String[] cookies = connection.getHeaderField("set-cookie").split(";");
                    if (cookies.length != 0) {
                        this.cookie = cookies[0];
                    }
                }
            } catch (IOException e) {

            } finally {
                closeQuietly(outputStream);
            }
        }
    }

    public final void setupConnection(HttpURLConnection connection, String requestMethod) {
        // Both timeouts are 60000 ms. Redirects are not followed, so a 3xx status is returned as
        // the result.
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        connection.setInstanceFollowRedirects(false);
        if (authUser != null && authUser.length() > 0) {
            // Authenticator.setDefault is process-wide, so it answers only challenges from this
            // connection's host and port. The Basic header below is additionally sent up front.
            final URL target = connection.getURL();
            Authenticator.setDefault(new Authenticator() {
                @Override
                public PasswordAuthentication getPasswordAuthentication() {
                    if (!target.getHost().equalsIgnoreCase(getRequestingHost())
                            || getRequestingPort() != (target.getPort() == -1 ? target.getDefaultPort() : target.getPort())) {
                        return null;
                    }
                    return new PasswordAuthentication(authUser, authPassword.toCharArray());
                }
            });
            String userPass = authUser + ":" + authPassword;
            byte[] userPassBytes = userPass.getBytes();
            String encoded = Base64.encodeToString(userPassBytes, Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + encoded);
        }

        try {
            // An unknown method throws ProtocolException, which is ignored, leaving the
            // connection's default method GET.
            connection.setRequestMethod(requestMethod);
        } catch (ProtocolException e) {

        }

        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }

        Iterator keyIterator = headers.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            connection.setRequestProperty(key, headers.get(key));
        }

        // Set last, so it replaces any cookie entry from headers.
        if(cookie != null){
            connection.setRequestProperty("cookie", cookie);
        }
    }

    /**
     * Marker interfaces with no methods; onPostExecute and onCancelled cast them to concrete
     * listener types.
     */
    public abstract static interface CancelListener {
    }

    public abstract static interface ResponseListener {
    }
}
