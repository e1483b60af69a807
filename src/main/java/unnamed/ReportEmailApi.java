package unnamed;

import com.galtevia.monitor.entity.app.AppResponse;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Device reports: query (time to value), export as an .xlsx file, and send by e-mail. reportType
 * is HOUR, DAY, WEEK or PERIOD; dataType is the data label (e.g. "电量"); the date value is
 * "yyyy-MM-dd" or "start,end".
 */
public final class ReportEmailApi {

    private ReportEmailApi() {
    }

    public static void queryReport(int deviceId, String reportType, String dataType, String dateRange,
                                   ResponseCallback<AppResponse<Map<String, String>>> callback) {
        ApiClient.get("/report/query", ApiClient.params("deviceId", deviceId, "reportType", reportType,
                "dataType", dataType, "reportTypeVal", dateRange),
                new TypeToken<AppResponse<Map<String, String>>>() {}.getType(), callback);
    }

    /** The callback gets the .xlsx file's bytes. */
    public static void exportReport(int deviceId, String reportType, String dataType, String reportTypeVal,
                                    ResponseCallback<ResponseBody> callback) {
        ApiClient.getRaw("/report/export", ApiClient.params("deviceId", deviceId, "reportType", reportType,
                "dataType", dataType, "reportTypeVal", reportTypeVal), callback);
    }

    /** Sends the report to the addresses in emails (comma separated). */
    public static void sendReportEmail(int deviceId, String reportType, String dataType, String reportTypeVal, String emails,
                                       ResponseCallback<AppResponse<String>> callback) {
        ApiClient.post("/report/email", ApiClient.params("deviceId", deviceId, "reportType", reportType,
                "dataType", dataType, "reportTypeVal", reportTypeVal, "emails", emails),
                new TypeToken<AppResponse<String>>() {}.getType(), callback);
    }
}
