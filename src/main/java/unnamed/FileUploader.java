package unnamed;

import com.galtevia.monitor.entity.app.AppResponse;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads a local file to the server. The answer's obj has "fileId", "filePath" and
 * "realFileName"; filePath + realFileName is the file's path on the server.
 */
public final class FileUploader {

    private FileUploader() {
    }

    public static void upload(String localFilePath, ResponseCallback<AppResponse<Map<String, String>>> callback) {
        File file = new File(localFilePath);
        if (!file.isFile()) {
            ApiClient.fail(callback, "-1", "文件不存在");
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        ApiClient.post("/file/upload", body,
                new TypeToken<AppResponse<Map<String, String>>>() {}.getType(), callback);
    }
}
