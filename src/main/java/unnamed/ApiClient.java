package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.SystemUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP access to its server, and the general account endpoints. All API classes send
 * their requests through the helpers here: the session token goes along as header "token", the
 * reply is parsed with Gson into the AppResponse type the caller declares, and the callback runs
 * on the main thread. A request that fails on the network gets code "-500".
 */
public final class ApiClient {

    private static final String TAG = "ApiClient";

    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private static OkHttpClient httpClient;
    private static Handler mainHandler;

    private ApiClient() {
    }

    /**
     * The server address, without a trailing slash. System property "moniter.server" overrides
     * the built-in address.
     */
    public static String getServer() {
        return System.getProperty("moniter.server", "http://203.0.113.10:80");
    }

    public static void login(String phone, String password, ResponseCallback<AppResponse<SystemUser>> callback) {
        post("/user/login", params("phone", phone, "password", password),
                new TypeToken<AppResponse<SystemUser>>() {}.getType(), callback);
    }

    public static void sendSmsCode(String phone, String purpose, ResponseCallback<AppResponse<String>> callback) {
        post("/user/smsCode", params("phone", phone, "purpose", purpose),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Saves a favourite: the object of storeType with id relateId, under the name alias. */
    public static void saveStore(String storeType, int relateId, String alias, ResponseCallback<AppResponse<String>> callback) {
        post("/user/store", params("storeType", storeType, "relateId", relateId, "alias", alias),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Looks up the address of "lat,lng"; the callback gets the geocoder's raw JSON body. */
    public static void reverseGeocode(String location, ResponseCallback<ResponseBody> callback) {
        getRaw("/geocoder", params("location", location), callback);
    }

    /** Changes one named value (device name, node name, group name, user name, app title, phone). */
    public static void updateInfo(String type, int id, int deviceNodeId, String value, ResponseCallback<AppResponse<String>> callback) {
        post("/user/updateInfo", params("type", type, "id", id, "deviceNodeId", deviceNodeId, "value", value),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    public static void getUserInfo(String token, int userId, ResponseCallback<AppResponse<SystemUser>> callback) {
        get("/user/info", params("token", token, "userId", userId),
                new TypeToken<AppResponse<SystemUser>>() {}.getType(), callback);
    }

    /** Counts for one user, under the keys "DEVICE_COUNT" and "DEVICE_GROUP_COUNT". */
    public static void getUserStatistics(int userId, ResponseCallback<AppResponse<Map<String, Integer>>> callback) {
        get("/user/statistics", params("userId", userId),
                new TypeToken<AppResponse<Map<String, Integer>>>() {}.getType(), callback);
    }

    // ---- shared request helpers, used by all API classes ----

    /** Builds an ordered parameter map from name, value pairs; null values are left out. */
    static Map<String, String> params(Object... namesAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                map.put(String.valueOf(namesAndValues[i]), String.valueOf(namesAndValues[i + 1]));
            }
        }
        return map;
    }

    static <T> void get(String path, Map<String, String> params, Type type, ResponseCallback<AppResponse<T>> callback) {
        send(request(path, params).build(), type, callback);
    }

    static <T> void post(String path, Map<String, String> params, Type type, ResponseCallback<AppResponse<T>> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        post(path, form.build(), type, callback);
    }

    static <T> void post(String path, RequestBody body, Type type, ResponseCallback<AppResponse<T>> callback) {
        send(request(path, null).post(body).build(), type, callback);
    }

    /**
     * GET whose answer is handed over as the raw body, read completely beforehand so the callback
     * may read it on the main thread. On failure the callback is not called.
     */
    static void getRaw(String path, Map<String, String> params, ResponseCallback<ResponseBody> callback) {
        client().newCall(request(path, params).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, path + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.w(TAG, path + " answered HTTP " + response.code());
                        return;
                    }
                    deliver(callback, ResponseBody.create(body.contentType(), body.bytes()));
                } catch (IOException e) {
                    Log.w(TAG, path + " failed", e);
                }
            }
        });
    }

    /** Runs the callback on the main thread with a failure answer of the given code. */
    static <T> void fail(ResponseCallback<AppResponse<T>> callback, String code, String msg) {
        deliver(callback, new AppResponse<T>(code, msg, null));
    }

    static <T> void deliver(ResponseCallback<T> callback, T value) {
        main().post(() -> {
            try {
                callback.onResponse(value);
            } catch (Exception e) {
                Log.e(TAG, "callback failed", e);
            }
        });
    }

    private static Request.Builder request(String path, Map<String, String> params) {
        HttpUrl.Builder url = HttpUrl.get(getServer() + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url.build());
        if (UserSession.token != null) {
            builder.header("token", UserSession.token);
        }
        return builder;
    }

    private static <T> void send(Request request, Type type, ResponseCallback<AppResponse<T>> callback) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, request.url().encodedPath() + " failed", e);
                fail(callback, "-500", "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppResponse<T> answer = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        answer = GSON.fromJson(body.string(), type);
                    }
                } catch (IOException | JsonParseException e) {
                    Log.w(TAG, request.url().encodedPath() + " unreadable answer", e);
                }
                if (answer == null) {
                    fail(callback, "-500", "网络连接失败");
                } else {
                    deliver(callback, answer);
                }
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
