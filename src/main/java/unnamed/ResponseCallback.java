package unnamed;

/**
 * Receives the answer of one API call. Every API method takes one as its last argument and calls
 * it once, on the main thread.
 */
public interface ResponseCallback<T> {

    void onResponse(T t) throws Exception;
}
