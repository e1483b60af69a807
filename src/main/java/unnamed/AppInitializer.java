package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context from the first moment of the app's start, for the helpers that
 * get no Context from their callers (ColorUtil, StorageUtils).
 */
public final class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private Context context;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    /** Called first in Application.onCreate. */
    public void init(Application application) {
        context = application.getApplicationContext();
    }

    /** The application context; null before init. */
    public Context getContext() {
        return context;
    }
}
