package unnamed;

/**
 * Device firmware helpers.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The firmware version as a number made of its digits in order: "V1.1.1" → 111, "1.0.5" → 105,
     * "112" → 112. 0 when the version is unknown (null) or holds no digit, which counts as the
     * oldest firmware.
     */
    public static int parseVersion(String firmwareVersion) {
        if (firmwareVersion == null) {
            return 0;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < firmwareVersion.length(); i++) {
            char c = firmwareVersion.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        if (digits.length() == 0 || digits.length() > 9) {
            return 0;
        }
        return Integer.parseInt(digits.toString());
    }
}
