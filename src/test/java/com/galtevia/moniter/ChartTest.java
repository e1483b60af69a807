/*
 * Checks the chart screens against the server at ApiClient.getServer(): each test logs in, starts
 * one chart activity with its intent extras, waits until the reply fills the figures, then checks
 * the texts, chart points or viewport. The line-chart test also drives the rename screen and the
 * threshold dialog, passes the rename result back to the chart by hand, and reads the server
 * directly through serverGet to confirm what was stored. setThreshold and dialogButton idle the
 * looper after their clicks, so replies and toasts are handled before the next assertion.
 */
package com.galtevia.moniter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevia.moniter.controller.activity.AlarmEventYcChartActivity;
import com.galtevia.moniter.controller.activity.DeviceGroupPowerChartActivity;
import com.galtevia.moniter.controller.activity.UpdateInfoActivity;
import com.galtevia.moniter.controller.activity.YCBarChartActivity;
import com.galtevia.moniter.controller.activity.YCChartActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiClient;
import unnamed.UserSession;

/** Telemetry charts with their figures, node name and alarm threshold. */
public class ChartTest extends StandInTestBase {

    /**
     * Searches from the window's decor view rather than the content view.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The right-hand text of a setting row. */
    static JsonObject serverGet(String pathAndQuery) throws Exception {
        // A plain GET, the HttpURLConnection default, to the server base plus path and query, so
        // the server's stored state is checked directly rather than what the screen shows.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.getServer() + pathAndQuery).openConnection();
        // UserSession.token goes in a header named token, so this is called only after a login.
        c.setRequestProperty("token", UserSession.token);
        // getInputStream throws IOException on an HTTP error status, and a reply that is not a
        // JSON object makes getAsJsonObject throw; the reader is closed once parsing ends.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Clicks the button labelled label in the latest dialog. */
    static void dialogButton(String label) {
        // Only the most recent dialog is searched, matching the button's text exactly; a missing
        // button fails with its label.
        Button button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, label);
        assertTrue("no button " + label, button != null);
        button.performClick();
        idle();
    }

    /** The first view of the type below root, with the given text unless label is null. */
    static <T extends View> T find(View root, Class<T> type, String label) {
        // Pre-order depth-first search, so the first match in layout order wins. With a non-null
        // label, type must be TextView or a subclass, because the match casts root to TextView.
        if (type.isInstance(root) && (label == null || label.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // The loop condition also covers views that are not groups, which have no children to
        // visit.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private YCChartActivity voltageChart() {
        // Voltage node 2 of device 1, with a current value of 221.0; both YCChartActivity tests
        // start from these extras.
        Intent intent = intentFor(YCChartActivity.class).putExtra("deviceNodeId", 2).putExtra("deviceId", 1)
                .putExtra("currentVal", "221.0").putExtra("nodeName", "电压");
        return start(YCChartActivity.class, intent);
    }

    private static void setThreshold(YCChartActivity chart, String max, String min) {
        click(chart, R.id.threshold_edit_btn);
        // The edit button adds the threshold dialog under this tag; findFragmentByTag returns null
        // until then, so the click has to come first.
        DialogFragment dialog = (DialogFragment) chart.getFragmentManager().findFragmentByTag("DeviceYcThresholdFragmentDialog");
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.threshold_max_input)).setText(max);
        ((EditText) view.findViewById(R.id.threshold_min_input)).setText(min);
        ((EditText) view.findViewById(R.id.threshold_count_input)).setText("2");
        // The count of 2 and the SMS option set here are what the line-chart test later reads back
        // in the count and notification rows.
        view.findViewById(R.id.threshold_notify_sms).performClick();
        view.findViewById(R.id.threshold_save_btn).performClick();
        // Lets the save request and its reply, or a validation toast, be handled before the caller
        // checks anything.
        idle();
    }

    @Test
    public void lineChartShowsFiguresRenamesTheNodeAndSetsAndDeletesItsThreshold() throws Exception {
        login();
        YCChartActivity chart = voltageChart();
        // The average is shown without a decimal part while maximum and minimum keep one; the line
        // then holds 24 values.
        waitFor("the figures", () -> "251.0".equals(right(chart, R.id.node_max)));
        assertEquals("221", right(chart, R.id.node_average));
        assertEquals("214.0", right(chart, R.id.node_min));
        assertEquals(24, ((LineChartView) chart.findViewById(R.id.yc_line_chart)).getLineChartData().getLines().get(0).getValues().size());
        // the node's default threshold shows from the start
        waitFor("the threshold", () -> "235.0".equals(right(chart, R.id.threshold_max)));

        chart.findViewById(R.id.device_node_name).performClick();
        // The rename screen is captured as an intent, started by hand, and its result replayed
        // with receiveResult, so the chart sees the same result a real return would bring.
        Intent rename = shadowOf(chart).getNextStartedActivity();
        UpdateInfoActivity update = start(UpdateInfoActivity.class, rename);
        ((EditText) update.findViewById(R.id.update_info_val)).setText("进线电压");
        click(update, R.id.update_info_btn);
        waitFor("the rename", update::isFinishing);
        // Result code 4 is what UpdateInfoActivity finishes with after a successful save here, and
        // the same code is replayed to the chart.
        assertEquals(4, shadowOf(update).getResultCode());
        shadowOf(chart).receiveResult(rename, 4, shadowOf(update).getResultIntent());
        assertEquals("进线电压", text(chart, R.id.text_title));
        // The alias is checked on the server as well as in the title, so a rename that changed
        // only the screen would fail.
        assertEquals("进线电压", serverGet("/device/nodeName?deviceId=1&deviceNodeId=2").getAsJsonObject("obj").get("nodeNameAlias").getAsString());

        // Limits 10 and 1 replace the default 235.0 maximum with a custom threshold.
        setThreshold(chart, "10", "1");
        waitFor("the threshold", () -> "10.0".equals(right(chart, R.id.threshold_max)));
        assertEquals("1.0", right(chart, R.id.threshold_min));
        assertEquals("2", right(chart, R.id.threshold_appear_count));
        assertEquals("短信+APP", right(chart, R.id.threshold_notification));

        // Deleting asks for confirmation, and the dialog's confirm button is clicked by its label.
        click(chart, R.id.cancel_threshold_btn);
        dialogButton("确定");
        // Polls the server until its custom threshold id reads 0, the state taken here as no
        // custom threshold.
        waitFor("the deletion", () -> serverGetQuietly("/device/threshold?deviceId=1&deviceNodeId=2").get("customThresholdId").getAsInt() == 0);
        // the node's standard threshold shows again
        waitFor("the standard threshold", () -> "240.0".equals(right(chart, R.id.threshold_max)));
        // The minimum falls back to 200.0 beside the 240.0 maximum, not to the deleted 1.0.
        assertEquals("200.0", right(chart, R.id.threshold_min));
    }

    /**
     * Returns the obj member and turns any exception into an AssertionError, so it fits in a wait
     * condition and still fails the test with the cause attached.
     */
    private static JsonObject serverGetQuietly(String path) {
        try {
            return serverGet(path).getAsJsonObject("obj");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void thresholdRulesRefuseBadLimits() {
        login();
        YCChartActivity chart = voltageChart();
        // A maximum of 1 below a minimum of 10 is refused with a toast.
        setThreshold(chart, "1", "10");
        assertEquals("上限值必须大于下限值", ShadowToast.getTextOfLatestToast());
        // An empty maximum gets its own message, distinct from the order check above.
        setThreshold(chart, "", "10");
        assertEquals("请输入上限值和下限值", ShadowToast.getTextOfLatestToast());
        // Neither refused save changed the shown maximum, still the default 235.0.
        assertEquals("235.0", right(chart, R.id.threshold_max));
    }

    @Test
    public void barChartShowsTheDailyIncrease() {
        login();
        Intent intent = intentFor(YCBarChartActivity.class).putExtra("deviceNodeId", 1).putExtra("deviceId", 1)
                .putExtra("nodeName", "电量");
        YCBarChartActivity bars = start(YCBarChartActivity.class, intent);
        // daily firsts 1000.4, 1008.0, 1015.6 and the last reading 1022.8
        waitFor("the figures", () -> "7.60".equals(right(bars, R.id.node_max)));
        // Daily increases are 1008.0−1000.4 = 7.6, 1015.6−1008.0 = 7.6 and 1022.8−1015.6 = 7.2, so
        // max 7.60, min 7.20 and average 22.4/3 ≈ 7.47, each with two decimals.
        assertEquals("7.47", right(bars, R.id.node_average));
        assertEquals("7.20", right(bars, R.id.node_min));
    }

    @Test
    public void alarmChartShowsTheReadingsAroundTheAlarmWithItsPointMarked() {
        login();
        Intent intent = intentFor(AlarmEventYcChartActivity.class).putExtra("alarmEventId", 1)
                .putExtra("alarmEventDate", "2024-05-02 15:00:00");
        AlarmEventYcChartActivity chart = start(AlarmEventYcChartActivity.class, intent);
        LineChartView view = chart.findViewById(R.id.alarm_yc_chart);
        // The chart counts as ready once a value is selected, which is how the alarm's point is
        // marked.
        waitFor("the chart", () -> view.getChartRenderer().getSelectedValue().isSet());
        assertEquals("215.4", right(chart, R.id.alarm_chart_min));
        assertEquals("223.76", right(chart, R.id.alarm_chart_average));
        assertEquals("251.0", right(chart, R.id.alarm_chart_max));
        // readings from 03:00 to 03:00 the next day; the first after 15:00 is the sixth
        assertEquals(9, view.getLineChartData().getLines().get(0).getValues().size());
        // getSecondIndex is the zero-based point index on the line, so 5 is the sixth reading.
        assertEquals(5, view.getChartRenderer().getSelectedValue().getSecondIndex());
    }

    @Test
    public void alarmChartWithASingleReadingIsDrawn() {
        login();
        // only the reading of 05-03 21:00 lies within 12 hours of this alarm
        Intent intent = intentFor(AlarmEventYcChartActivity.class).putExtra("alarmEventId", 3)
                .putExtra("alarmEventDate", "2024-05-04 09:00:00");
        AlarmEventYcChartActivity chart = start(AlarmEventYcChartActivity.class, intent);
        LineChartView view = chart.findViewById(R.id.alarm_yc_chart);
        waitFor("the chart", () -> view.getChartRenderer().getSelectedValue().isSet());
        // With one reading the minimum and maximum are the same value, and a point is still
        // selected.
        assertEquals("522.8", right(chart, R.id.alarm_chart_min));
        assertEquals("522.8", right(chart, R.id.alarm_chart_max));
    }

    @Test
    public void groupPowerChartShowsTheSummedPower() {
        login();
        DeviceGroupPowerChartActivity chart = start(DeviceGroupPowerChartActivity.class,
                intentFor(DeviceGroupPowerChartActivity.class).putExtra("groupId", 1));
        waitFor("the figures", () -> "1608.0".equals(right(chart, R.id.max_val)));
        assertEquals("1261.0", right(chart, R.id.min_val));
        // all 24 hourly sums are in view
        Viewport shown = ((LineChartView) chart.findViewById(R.id.yc_line_chart)).getCurrentViewport();
        // The viewport spans x 0 to x 23, the indexes of 24 points; a delta of 0 demands exact
        // values.
        assertEquals(0, shown.left, 0);
        assertEquals(23, shown.right, 0);
    }
}
