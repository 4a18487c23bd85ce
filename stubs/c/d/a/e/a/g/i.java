/*
 * Stand-in for Play Core's binding to the review service. No review service exists here, so a
 * request handed to a() fails at once.
 */
package c.d.a.e.a.g;

public class i {
    private final h logger;

    public i(h logger) {
        this.logger = logger;
    }

    public void a(e_2 request) {
        logger.b(6, "Failed to bind to the review service.", new Object[0]);
        request.a(new IllegalStateException("Review service unavailable."));
    }
}
