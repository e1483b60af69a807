package unnamed;

/**
 * Reads a device's QR code. The code is plain text of four comma-separated fields:
 * <pre>deviceType,communicatorId,templateCode,iccid</pre>
 * e.g. "WIWD,10005,WIWD,89860000000000000005", or "AKLF,0,AKLF,865000000000001" for an AKLF
 * device, whose last field is its IMEI. communicatorId may be empty (read as 0); the other fields
 * are trimmed. The whole text is what the server activates.
 */
public final class DeviceQrParser {

    private DeviceQrParser() {
    }

    /** The code's fields, or null when the text is not a device code. */
    public static DeviceQrInfo parse(String text) {
        if (text == null) {
            return null;
        }
        String[] fields = text.trim().split(",", -1);
        if (fields.length != 4) {
            return null;
        }
        String deviceType = fields[0].trim();
        if (deviceType.isEmpty()) {
            return null;
        }
        int communicatorId = 0;
        String communicator = fields[1].trim();
        if (!communicator.isEmpty()) {
            try {
                communicatorId = Integer.parseInt(communicator);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return new DeviceQrInfo(deviceType, communicatorId, fields[2].trim(), fields[3].trim());
    }
}
