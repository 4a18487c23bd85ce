/*
 * The response listener HttpRequestTask casts to: owner gives the activity whose view gets the
 * HTTPResult, and task is the request whose cookie the activity keeps.
 */
package app.bridge;

public class MainResponseListener implements HttpRequestTask.ResponseListener {
    public final HttpRequestHandler owner;
    public final HttpRequestTask task;

    public MainResponseListener(HttpRequestHandler owner, HttpRequestTask task) {
        this.owner = owner;
        this.task = task;
    }
}
