package unnamed;

import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;
import com.galtevia.monitor.entity.model.TbDeviceGroup;
import com.galtevia.monitor.entity.model.TbDeviceGroupPowerRecord;
import com.galtevia.monitor.entity.view.ViewUserDeviceGroup;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Device-group endpoints: the user's groups, one group, adding and sharing groups, the group's
 * power records, and adding an AKLF device.
 */
public final class DeviceGroupApi {

    private DeviceGroupApi() {
    }

    /** The groups the user created or was shared. */
    public static void getGroupList(ResponseCallback<AppResponse<List<TbDeviceGroup>>> callback) {
        ApiClient.get("/group/list", ApiClient.params(),
                new TypeToken<AppResponse<List<TbDeviceGroup>>>() {}.getType(), callback);
    }

    public static void getDeviceGroup(int groupId, ResponseCallback<AppResponse<TbDeviceGroup>> callback) {
        ApiClient.get("/group/get", ApiClient.params("groupId", groupId),
                new TypeToken<AppResponse<TbDeviceGroup>>() {}.getType(), callback);
    }

    /** The group the device belongs to. */
    public static void getDeviceGroupByDevice(int deviceId, ResponseCallback<AppResponse<TbDeviceGroup>> callback) {
        ApiClient.get("/group/byDevice", ApiClient.params("deviceId", deviceId),
                new TypeToken<AppResponse<TbDeviceGroup>>() {}.getType(), callback);
    }

    /** The group with its device count. */
    public static void getGroupInfo(int groupId, ResponseCallback<AppResponse<ViewUserDeviceGroup>> callback) {
        ApiClient.get("/group/info", ApiClient.params("groupId", groupId),
                new TypeToken<AppResponse<ViewUserDeviceGroup>>() {}.getType(), callback);
    }

    /** Creates a group; obj is the new group. */
    public static void addGroup(String groupName, ResponseCallback<AppResponse<TbDeviceGroup>> callback) {
        ApiClient.post("/group/add", ApiClient.params("groupName", groupName),
                new TypeToken<AppResponse<TbDeviceGroup>>() {}.getType(), callback);
    }

    /** Hands the group to userId, one of the users it is shared with. */
    public static void reassignLeader(int groupId, int userId, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/group/reassign", ApiClient.params("groupId", groupId, "userId", userId),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** Shares the group with the users in userIds (comma separated). */
    public static void shareGroup(int groupId, String userIds, String share, String thresholdEdit, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/group/share", ApiClient.params("groupId", groupId, "userIds", userIds,
                "share", share, "thresholdEdit", thresholdEdit),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    public static void cancelGroupShare(int groupId, String userIds, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/group/unshare", ApiClient.params("groupId", groupId, "userIds", userIds),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }

    /** One page (0-based) of the users the group is shared with, its creator included. */
    public static void getGroupShareUsers(int groupId, int page, ResponseCallback<AppResponse<List<UserFriend>>> callback) {
        ApiClient.get("/group/shareUsers", ApiClient.params("groupId", groupId, "pageNum", page),
                new TypeToken<AppResponse<List<UserFriend>>>() {}.getType(), callback);
    }

    /** The summed power of the group's devices over time. */
    public static void getPowerRecords(int groupId, ResponseCallback<AppResponse<List<TbDeviceGroupPowerRecord>>> callback) {
        ApiClient.get("/group/power", ApiClient.params("groupId", groupId),
                new TypeToken<AppResponse<List<TbDeviceGroupPowerRecord>>>() {}.getType(), callback);
    }

    /** Binds the AKLF device with this IMEI to the user, under the given name. */
    public static void addAklfDevice(String deviceName, String imei, ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/group/addAklfDevice", ApiClient.params("name", deviceName, "imei", imei),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }
}
