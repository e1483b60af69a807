package unnamed;

import java.util.Map;

/**
 * The column headers of a report table after its time column.
 */
public final class ReportColumns {

    private ReportColumns() {
    }

    /**
     * The headers of the value columns. A report row holds one value: the use in that hour, day
     * or week for the 电量 reports (HOUR, DAY, WEEK), the reading at that time for a PERIOD report.
     * The header is the data type with its unit, e.g. "电压(V)"; an HOUR, DAY or WEEK report of
     * 电量 says "用电量(kWh)".
     */
    public static String[] forReport(String deviceType, String dataType, String reportType) {
        String name = dataType == null || dataType.isEmpty() ? "电量" : dataType;
        Map<String, String> types = ReportDataUtils.parseDataTypes(deviceType);
        String unit = types == null ? null : types.get(name);
        if (!"PERIOD".equals(reportType) && "电量".equals(name)) {
            name = "用电量";
        }
        return new String[]{unit == null ? name : name + "(" + unit + ")"};
    }
}
