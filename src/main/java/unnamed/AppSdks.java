package unnamed;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts the third-party SDKs that the app does not start elsewhere: registers the app with
 * WeChat (login, share and pay go through it; without WeChat installed this has no effect).
 */
public final class AppSdks {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private AppSdks() {
    }

    public static void init(Application application) {
        IWXAPI api = WXAPIFactory.createWXAPI(application, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
    }
}
