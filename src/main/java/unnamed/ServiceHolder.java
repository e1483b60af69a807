package unnamed;

import com.galtevia.moniter.MoniterService;

/**
 * The running MoniterService, set by the service itself while it runs.
 */
public final class ServiceHolder {

    private static volatile MoniterService service;

    private ServiceHolder() {
    }

    /** The running service, or null when it is not running. */
    public static MoniterService get() {
        return service;
    }

    /** Called by the service: with itself in onCreate, with null in onDestroy. */
    public static void set(MoniterService running) {
        service = running;
    }
}
