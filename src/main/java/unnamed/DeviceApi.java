package unnamed;

import com.galtevia.monitor.entity.app.AppDevice;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;
import com.galtevia.monitor.entity.model.TbCommunicateFee;
import com.galtevia.monitor.entity.model.TbDevice;
import com.galtevia.monitor.entity.model.TbDeviceActive;
import com.galtevia.monitor.entity.model.TbDeviceFirmwareUpgrade;
import com.galtevia.monitor.entity.model.TbDeviceNodeNameAlia;
import com.galtevia.monitor.entity.model.TbDevicePayRecord;
import com.galtevia.monitor.entity.model.TbDeviceRecharge;
import com.galtevia.monitor.entity.model.TbUserPrivilege;
import com.galtevia.monitor.entity.pub.PageInfo;
import com.galtevia.monitor.entity.view.ViewAttachment;
import com.galtevia.monitor.entity.view.ViewDeviceThreshold;
import com.galtevia.monitor.entity.view.ViewUserAlarmEvent;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Device endpoints: the device lists, one device, adding and locating devices, alarms,
 * telemetry, thresholds, balances, sharing and the pushed device messages.
 */
public final class DeviceApi {

    /** The user whose rights were last asked for; updateUserPrivilege changes that user's rights. */
    private static int privilegeUserId;

    private DeviceApi() {
    }

    /** All devices the user can see, for the map. */
    public static void loadDevices(ResponseCallback<AppResponse<List<TbDevice>>> callback) {
        ApiClient.get("/device/all", ApiClient.params(),
                new TypeToken<AppResponse<List<TbDevice>>>() {}.getType(), callback);
    }

    /** One page (0-based) of the device list; groupId 0 means all groups. */
    public static void getDeviceList(int groupId, int pageNum, ResponseCallback<AppResponse<PageInfo<AppDevice>>> callback) {
        ApiClient.get("/device/page", ApiClient.params("groupId", groupId, "pageNum", pageNum),
                new TypeToken<AppResponse<PageInfo<AppDevice>>>() {}.getType(), callback);
    }

    public static void getDevice(String deviceId, ResponseCallback<AppResponse<TbDevice>> callback) {
        ApiClient.get("/device/get", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<TbDevice>>() {}.getType(), callback);
    }

    /** Asks whether the device behind a scanned QR text is known and already bound. */
    public static void activateDevice(String qrText, ResponseCallback<AppResponse<TbDeviceActive>> callback) {
        ApiClient.get("/device/active", ApiClient.params("qr", qrText),
                new TypeToken<AppResponse<TbDeviceActive>>() {}.getType(), callback);
    }

    public static void addDevice(String name, int communicatorId, int groupId, String remark, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/device/add", ApiClient.params("name", name, "communicatorId", communicatorId,
                "groupId", groupId, "remark", remark),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    public static void addIccidDevice(String name, String iccid, int groupId, String remark, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/device/addByIccid", ApiClient.params("name", name, "iccid", iccid,
                "groupId", groupId, "remark", remark),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    public static void addSnDevice(String name, String sn, int groupId, String remark, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/device/addBySn", ApiClient.params("name", name, "sn", sn,
                "groupId", groupId, "remark", remark),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Stores the device's position and address; the answer's obj is the stored address. */
    public static void updateDeviceAddress(int deviceId, Float latitude, Float longitude, String address, String city,
                                           ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/device/address", ApiClient.params("deviceId", deviceId, "latitude", latitude,
                "longitude", longitude, "address", address, "city", city),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** One page (0-based) of the device's alarm events, newest first. */
    public static void getAlarmEvents(int deviceId, int pageIndex, ResponseCallback<AppResponse<PageInfo<ViewUserAlarmEvent>>> callback) {
        ApiClient.get("/device/alarms", ApiClient.params("deviceId", deviceId, "pageNum", pageIndex),
                new TypeToken<AppResponse<PageInfo<ViewUserAlarmEvent>>>() {}.getType(), callback);
    }

    /** The attachments of one alarm remark. */
    public static void getCommentAttachments(int commentId, ResponseCallback<AppResponse<List<ViewAttachment>>> callback) {
        ApiClient.get("/device/attachments", ApiClient.params("commentId", commentId),
                new TypeToken<AppResponse<List<ViewAttachment>>>() {}.getType(), callback);
    }

    public static void getDeviceRecharge(int deviceId, ResponseCallback<AppResponse<TbDeviceRecharge>> callback) {
        ApiClient.get("/device/recharge", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<TbDeviceRecharge>>() {}.getType(), callback);
    }

    public static void getCommunicateFees(int deviceId, ResponseCallback<AppResponse<List<TbCommunicateFee>>> callback) {
        ApiClient.get("/device/fees", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<List<TbCommunicateFee>>>() {}.getType(), callback);
    }

    /** Withdraws amount cents from the device's balance; obj is the id of the payment record. */
    public static void drawBalance(int deviceId, int amount, ResponseCallback<AppResponse<Integer>> callback) {
        ApiClient.post("/device/draw", ApiClient.params("deviceId", deviceId, "amount", amount),
                new TypeToken<AppResponse<Integer>>() {}.getType(), callback);
    }

    public static void getPayRecord(int drawId, ResponseCallback<AppResponse<TbDevicePayRecord>> callback) {
        ApiClient.get("/device/payRecord", ApiClient.params("drawId", drawId),
                new TypeToken<AppResponse<TbDevicePayRecord>>() {}.getType(), callback);
    }

    /** The rights of userId on the device or group objectId (type TB_DEVICE or TB_DEVICE_GROUP). */
    public static void getUserPrivilege(int userId, int objectId, String type, ResponseCallback<AppResponse<TbUserPrivilege>> callback) {
        privilegeUserId = userId;
        ApiClient.get("/privilege/get", ApiClient.params("userId", userId, "objectId", objectId, "type", type),
                new TypeToken<AppResponse<TbUserPrivilege>>() {}.getType(), callback);
    }

    /**
     * Sets the rights of the user last asked for with getUserPrivilege; flag is share then edit,
     * e.g. "YN".
     */
    public static void updateUserPrivilege(int objectId, String type, String flag, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/privilege/update", ApiClient.params("userId", privilegeUserId, "objectId", objectId,
                "type", type, "flag", flag),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Shares the device with the users in userIds (comma separated). */
    public static void shareDevice(int deviceId, String userIds, String share, String control, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/device/share", ApiClient.params("deviceId", deviceId, "userIds", userIds,
                "share", share, "control", control),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    public static void cancelDeviceShare(int deviceId, String userIds, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/device/unshare", ApiClient.params("deviceId", deviceId, "userIds", userIds),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** The users the device is shared with, its owner included. */
    public static void getDeviceShareUsers(int deviceId, ResponseCallback<AppResponse<List<UserFriend>>> callback) {
        ApiClient.get("/device/shareUsers", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<List<UserFriend>>>() {}.getType(), callback);
    }

    public static void getFirmwareUpgrade(int deviceId, ResponseCallback<AppResponse<TbDeviceFirmwareUpgrade>> callback) {
        ApiClient.get("/device/firmware", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<TbDeviceFirmwareUpgrade>>() {}.getType(), callback);
    }

    /** obj is the device's switch state, "ON" or "OFF". */
    public static void getSwitchStatus(int deviceId, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.get("/device/switchStatus", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Readings of one node: "timeList" (yyyy-MM-dd HH:mm:ss) and "valueList". */
    public static void getYcData(int deviceId, int deviceNodeId, ResponseCallback<AppResponse<Map<String, Object[]>>> callback) {
        ApiClient.get("/device/ycData", ApiClient.params("deviceId", deviceId, "deviceNodeId", deviceNodeId),
                new TypeToken<AppResponse<Map<String, Object[]>>>() {}.getType(), callback);
    }

    public static void getThreshold(String deviceId, String deviceNodeId, ResponseCallback<AppResponse<ViewDeviceThreshold>> callback) {
        ApiClient.get("/device/threshold", ApiClient.params("deviceId", deviceId, "deviceNodeId", deviceNodeId),
                new TypeToken<AppResponse<ViewDeviceThreshold>>() {}.getType(), callback);
    }

    public static void getNodeName(int deviceId, int deviceNodeId, ResponseCallback<AppResponse<TbDeviceNodeNameAlia>> callback) {
        ApiClient.get("/device/nodeName", ApiClient.params("deviceId", deviceId, "deviceNodeId", deviceNodeId),
                new TypeToken<AppResponse<TbDeviceNodeNameAlia>>() {}.getType(), callback);
    }

    /**
     * Saves the user's own threshold of a node (replacing an earlier one); getThreshold then
     * returns it as the custom threshold. notificationType is APP, SMS or VMS.
     */
    public static void saveThreshold(int deviceId, int deviceNodeId, int thresholdId, double thresholdValMax, double thresholdValMin,
                                     int appearCount, String notificationType, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/device/threshold/save", ApiClient.params("deviceId", deviceId, "deviceNodeId", deviceNodeId,
                "thresholdId", thresholdId, "thresholdValMax", thresholdValMax, "thresholdValMin", thresholdValMin,
                "appearCount", appearCount, "notificationType", notificationType),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Removes the user's own threshold, so the default one applies again. */
    public static void deleteThreshold(int deviceId, int thresholdId, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/device/threshold/delete", ApiClient.params("deviceId", deviceId, "thresholdId", thresholdId),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /**
     * Fetches and empties the user's queue of device messages. Each message has the string values
     * "type" (SWITCH, STATE or RECHARGE), "deviceId", and "status" (SWITCH) or "rechargeType" and
     * "value" (RECHARGE).
     */
    public static void getMessages(ResponseCallback<AppResponse<List<Map<String, String>>>> callback) {
        ApiClient.get("/device/messages", ApiClient.params(),
                new TypeToken<AppResponse<List<Map<String, String>>>>() {}.getType(), callback);
    }
}
