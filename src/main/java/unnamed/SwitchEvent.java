package unnamed;

/**
 * Posted on the event bus when the server reports that a device was switched on or off.
 */
public class SwitchEvent {

    private final int deviceId;
    /** "ON" or "OFF". */
    private final String status;

    public SwitchEvent(int deviceId, String status) {
        this.deviceId = deviceId;
        this.status = status;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getStatus() {
        return status;
    }
}
