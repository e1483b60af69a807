package unnamed;

/**
 * Posted on the event bus when a device's balance changes: type "DEFR" is an electricity recharge
 * whose value is the device's remaining balance (the AppDevice.getRecharge()[2] figure), type
 * "DRAW" a withdrawal whose value is the amount drawn. Values are in fen.
 */
public class RechargeEvent {

    private final String type;
    private final int value;
    private final int deviceId;

    public RechargeEvent(String type, int value, int deviceId) {
        this.type = type;
        this.value = value;
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
