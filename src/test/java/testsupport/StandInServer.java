/*
 * A JUnit rule that gives each test reset app state and a new ApiServer on port 80. put registers
 * a reply body for a request path, and requests and posts return what the server received.
 */
package testsupport;

import org.junit.rules.ExternalResource;

import java.util.List;

import standin.ApiServer;

/**
 * A new process's state and the stand-in server on port 80, where the app's fixed hosts point,
 * for each test.
 */
public class StandInServer extends ExternalResource {
    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        // The reset runs before the server starts, so no app singleton from an earlier test is
        // left to send requests to it.
        AppState.reset();
        server = ApiServer.start(80);
    }

    /**
     * Lets the requests that the test's screens left in flight reach this server, not the next
     * test's.
     */
    @Override
    protected void after() {
        try {
            // The 200 ms pause comes before stop; an interrupt during it is restored on the
            // thread, not swallowed.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop();
    }

    public void put(String path, String body) {
        server.put(path, body);
    }

    public void put(String path, byte[] body) {
        server.put(path, body);
    }

    public List<String> requests() {
        return server.requests();
    }

    public List<String> posts() {
        return server.posts();
    }
}
