package unnamed;

import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.DeviceControlSchedule;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Commands sent to devices: switching, timers (loop timers WEEK/DAY, one-shot timers ONCE) and
 * delays. WIWF devices take protocol commands with a parameter text; older firmware works by
 * schedule id; other devices work by value.
 */
public final class DeviceCommandApi {

    private DeviceCommandApi() {
    }

    /** Switches a whole (WIWF) device to state "ON" or "OFF". */
    public static void switchDevice(int deviceId, String state, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/command/switch", ApiClient.params("deviceId", deviceId, "state", state),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Switches one channel of a device to state "ON" or "OFF". */
    public static void switchDeviceChannel(int deviceId, int channel, String state, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/command/switchChannel", ApiClient.params("deviceId", deviceId, "channel", channel, "state", state),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** The device's loop timers (WEEK and DAY). */
    public static void getLoopSchedules(int deviceId, ResponseCallback<AppResponse<List<DeviceControlSchedule>>> callback) {
        ApiClient.get("/command/loopSchedules", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<List<DeviceControlSchedule>>>() {}.getType(), callback);
    }

    /** The device's one-shot timers (ONCE). */
    public static void getOnceSchedules(int deviceId, ResponseCallback<AppResponse<List<DeviceControlSchedule>>> callback) {
        ApiClient.get("/command/onceSchedules", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<List<DeviceControlSchedule>>>() {}.getType(), callback);
    }

    /**
     * WIWF timer command. action is "ADD" or "DEL"; params is "WEEK,&lt;action&gt;=&lt;days&gt;,&lt;time&gt;-",
     * "DAYS,&lt;action&gt;=&lt;time&gt;-" for loop timers, or the execution time of a one-shot timer.
     */
    public static void sendTimerCommand(int deviceId, String action, String deviceStatus, String params,
                                        ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/command/timer", ApiClient.params("deviceId", deviceId, "action", action,
                "deviceStatus", deviceStatus, "params", params),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    public static void deleteScheduleById(int scheduleId, int deviceId, ResponseCallback<AppResponse<String>> callback) {
        deleteScheduleById(scheduleId, deviceId, null, callback);
    }

    public static void deleteScheduleById(int scheduleId, int deviceId, String recordType, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/command/schedule/deleteById", ApiClient.params("scheduleId", scheduleId,
                "deviceId", deviceId, "recordType", recordType),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Deletes the timer with this state and value ("days,time" for loop timers, "time" for one-shot). */
    public static void deleteScheduleByValue(int deviceId, String action, String deviceStatus, String value,
                                             ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/command/schedule/deleteByValue", ApiClient.params("deviceId", deviceId, "action", action,
                "deviceStatus", deviceStatus, "value", value),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Deletes all loop timers ("WEEK") or all one-shot timers ("ONCE") of the device. */
    public static void deleteAllSchedules(int deviceId, String scheduleType, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/command/schedule/deleteAll", ApiClient.params("deviceId", deviceId, "scheduleType", scheduleType),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** WIWF delay command: after countDown the device switches to switchState. */
    public static void setDelayWithAction(int deviceId, String action, String switchState, String countDown,
                                          ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/command/delay/action", ApiClient.params("deviceId", deviceId, "action", action,
                "switchState", switchState, "countDown", countDown),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Delay for older firmware, on one channel. */
    public static void setDelay(int deviceId, int channel, String switchState, String countDown,
                                ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/command/delay/channel", ApiClient.params("deviceId", deviceId, "channel", channel,
                "switchState", switchState, "countDown", countDown),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    public static void setDelay(int deviceId, String action, String switchState, String countDown,
                                ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/command/delay", ApiClient.params("deviceId", deviceId, "action", action,
                "switchState", switchState, "countDown", countDown),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }
}
