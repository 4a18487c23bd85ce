/*
 * The cancel listener HttpRequestTask casts to: owner gives the activity whose view gets the
 * zeroed HTTPResult.
 */
package app.bridge;

public class MainCancelListener implements HttpRequestTask.CancelListener {
    public final HttpRequestHandler owner;

    public MainCancelListener(HttpRequestHandler owner) {
        this.owner = owner;
    }
}
