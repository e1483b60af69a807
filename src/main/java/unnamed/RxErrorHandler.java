package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Installs the app-wide handler of RxJava errors that no subscriber took.
 */
public final class RxErrorHandler {

    private RxErrorHandler() {
    }

    public static void setErrorHandler(ResponseCallback<Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler::onResponse);
    }
}
