package unnamed;

import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.pub.YcHistEntity;
import com.google.gson.reflect.TypeToken;

/** Alarm events: adding a remark, and the readings around an alarm. */
public final class AlarmApi {

    private AlarmApi() {
    }

    /** Adds a remark to the alarm; fileIds are the uploaded attachments (comma separated, may be empty). */
    public static void addRemark(int alarmId, String content, String noticeFlag, String fileIds,
                                 ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/alarm/remark", ApiClient.params("alarmId", alarmId, "content", content,
                "noticeFlag", noticeFlag, "fileIds", fileIds),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** The readings of the alarm's node around the alarm time. */
    public static void getAlarmYcHistory(int alarmEventId, ResponseCallback<AppResponse<YcHistEntity>> callback) {
        ApiClient.get("/alarm/ycHistory", ApiClient.params("alarmEventId", alarmEventId),
                new TypeToken<AppResponse<YcHistEntity>>() {}.getType(), callback);
    }
}
