package unnamed;

/**
 * What a device's QR code says about the device (see DeviceQrParser).
 */
public class DeviceQrInfo {

    private final String deviceType;
    private final int communicatorId;
    private final String templateCode;
    private final String iccid;

    public DeviceQrInfo(String deviceType, int communicatorId, String templateCode, String iccid) {
        this.deviceType = deviceType;
        this.communicatorId = communicatorId;
        this.templateCode = templateCode;
        this.iccid = iccid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /** The id of the device's communicator; 0 when the code names none. */
    public int getCommunicatorId() {
        return communicatorId;
    }

    /** The template code, which picks how the device is added (by ICCID or by communicator). */
    public String getTemplateCode() {
        return templateCode;
    }

    /** The SIM card's ICCID; for AKLF devices the IMEI. */
    public String getIccid() {
        return iccid;
    }
}
