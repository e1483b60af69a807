package unnamed;

/**
 * Posted on the event bus when the server reports that a device's state changed; subscribers read
 * the device's switch status again.
 */
public class DeviceStateEvent {

    private final int deviceId;

    public DeviceStateEvent(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
