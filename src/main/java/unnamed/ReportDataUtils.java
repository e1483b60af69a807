package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The kinds of data a device type records, which its reports can be made of.
 */
public final class ReportDataUtils {

    private ReportDataUtils() {
    }

    /**
     * The data types of the device type as a new, changeable map from the data type's name (the
     * name of the device's telemetry node, sent to the server as the report's dataType) to its
     * unit, in the order they are offered. Null for a device type that records no data.
     */
    public static Map<String, String> parseDataTypes(String deviceType) {
        if (deviceType == null) {
            return null;
        }
        Map<String, String> types = new LinkedHashMap<>();
        switch (deviceType) {
            // switches, measuring switches and prepaid switches
            case "WIWD":
            case "WIWT":
            case "WIWB":
            case "WIWF":
            case "WIWC":
            case "WIWG":
            case "WIWH":
            // meters
            case "AKLM":
            case "AKLP":
            case "AKLG":
            case "JZT-HS-301A":
                types.put("电量", "kWh");
                types.put("电压", "V");
                types.put("电流", "A");
                types.put("功率", "W");
                return types;
            // TRSB sensors
            case "TRSB":
                types.put("温度", "℃");
                types.put("湿度", "%");
                return types;
            default:
                return null;
        }
    }
}
