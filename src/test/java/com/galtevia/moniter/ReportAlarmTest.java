/*
 * Drives the report, report e-mail, alarm history and remark screens under Robolectric against the
 * server the base class starts, and asserts on what each screen shows, toasts or starts.
 * Robolectric records a started activity without opening it, so when one screen launches another
 * the test takes the recorded intent from the shadow and starts that activity itself.
 * queryDayReport is the shared path: it opens DeviceReportActivity, picks a date range with
 * pickDate, confirms, and starts ReportShownActivity from the intent that appears once the query
 * is answered. Every test calls login first, because the screens' API calls need the session it
 * stores. Answers arrive on other threads, so waitFor idles the main looper until the expected
 * state holds.
 */
package com.galtevia.moniter;

import static com.galtevia.moniter.ChartTest.dialogButton;
import static com.galtevia.moniter.ChartTest.find;
import static com.galtevia.moniter.ChartTest.serverGet;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galtevia.moniter.controller.activity.AddRemarkWindowActivity;
import com.galtevia.moniter.controller.activity.AlarmEventYcChartActivity;
import com.galtevia.moniter.controller.activity.CommentAttachmentActivity;
import com.galtevia.moniter.controller.activity.DeviceHistActivity;
import com.galtevia.moniter.controller.activity.DeviceReportActivity;
import com.galtevia.moniter.controller.activity.InputEmailActivity;
import com.galtevia.moniter.controller.activity.ReportShownActivity;
import com.google.gson.JsonArray;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.StorageUtils;

/** Reports (query, table, export, e-mail), alarm history and remarks. */
public class ReportAlarmTest extends StandInTestBase {

    /**
     * Opens the report screen for device 1 of type WIWD with a device name, and that name
     * reappears as the first part of the report title and of the exported file name.
     */
    private DeviceReportActivity reportScreen() {
        Intent intent = intentFor(DeviceReportActivity.class).putExtra("deviceId", 1)
                .putExtra("deviceType", "WIWD").putExtra("deviceName", "水泵开关");
        return start(DeviceReportActivity.class, intent);
    }

    /** Opens the date row's picker and picks the date (month 0-based) as the user would. */
    private static DatePickerDialog pickDate(Activity activity, int row, int year, int month, int day) {
        // The click opens the picker dialog, and the shadow's stored listener is then called
        // directly, so the dialog's own buttons are never pressed. With month 4 the date shown
        // later is May, for example 2024, 4, 1 becomes 2024-05-01. The picker is returned so a
        // caller can check its min and max dates.
        activity.findViewById(row).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), year, month, day);
        picker.dismiss();
        return picker;
    }

    private static List<String> tableRows(Activity activity) {
        // The TableLayout is the first child of the first child of report_table, and these casts
        // fail if that nesting changes. Each row becomes its cells joined by "|", so cells
        // "2024-05-01" and "7.20" give "2024-05-01|7.20".
        TableLayout table = (TableLayout) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.report_table)).getChildAt(0)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            StringBuilder line = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                line.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText());
            }
            rows.add(line.toString());
        }
        return rows;
    }

    private ReportShownActivity queryDayReport() {
        DeviceReportActivity report = reportScreen();
        pickDate(report, R.id.report_start_date, 2024, 4, 1);
        pickDate(report, R.id.report_end_date, 2024, 4, 3);
        click(report, R.id.report_confirm);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // next line still returns it.
        waitFor("the report", () -> shadowOf(report).peekNextStartedActivity() != null);
        return start(ReportShownActivity.class, shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void dayReportQueryShowsTheTable() {
        login();
        ReportShownActivity shown = queryDayReport();
        // The title is the device name, both picked dates and the day-report suffix.
        assertEquals("水泵开关2024-05-01-2024-05-03日报表", ChartTest.text(shown, R.id.text_title));
        // A header row comes first, then one row per day with both ends included, so May 1 to May
        // 3 gives four rows.
        assertArrayEquals(new String[]{"时间|用电量(kWh)", "2024-05-01|7.20", "2024-05-02|7.60", "2024-05-03|7.60"},
                tableRows(shown).toArray());
    }

    @Test
    public void reportChecksTypeAndDates() {
        login();
        DeviceReportActivity report = reportScreen();
        // Confirming with no dates only shows a toast and starts nothing.
        click(report, R.id.report_confirm);
        assertEquals("请选择报表日期", ShadowToast.getTextOfLatestToast());
        DatePickerDialog picker = pickDate(report, R.id.report_start_date, 2024, 4, 3);
        long now = System.currentTimeMillis();
        // 86400000 ms is one day. The max date must be within a day of now, and the min date
        // within two days of 100 days before now.
        assertTrue(Math.abs(picker.getDatePicker().getMaxDate() - now) < 86400000L);
        assertTrue(Math.abs(now - 100 * 86400000L - picker.getDatePicker().getMinDate()) < 2 * 86400000L);
        pickDate(report, R.id.report_end_date, 2024, 4, 3);
        click(report, R.id.report_confirm);
        // Equal start and end dates are refused, and so is a start after the end. The assertNull
        // below shows that none of the three attempts started the report screen.
        assertEquals("起始日期和结束日期不能相同", ShadowToast.getTextOfLatestToast());
        pickDate(report, R.id.report_end_date, 2024, 4, 1);
        click(report, R.id.report_confirm);
        assertEquals("起始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivity());

        // only the "other data" report lets the data type be chosen
        View dataType = report.findViewById(R.id.report_data_type);
        assertEquals(View.GONE, dataType.getVisibility());
        report.findViewById(R.id.report_type).performClick();
        idle();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_items);
        // performItemClick takes the row view, its position and its id, which are all 3 here. Item
        // 3 of the report-type list is the choice that shows the data-type row and hides the end
        // date.
        items.performItemClick(items.getChildAt(3), 3, 3);
        idle();
        assertEquals(View.VISIBLE, dataType.getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.report_end_date).getVisibility());

        // a data type picked there is dropped when a day report is chosen again
        dataType.performClick();
        idle();
        items = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_items);
        // Item 0 of the data-type list is picked, then item 1 of the report-type list returns to a
        // day report. The dataType extra checked at the end is the day report's own value, not the
        // one picked here.
        items.performItemClick(items.getChildAt(0), 0, 0);
        idle();
        report.findViewById(R.id.report_type).performClick();
        idle();
        items = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_items);
        items.performItemClick(items.getChildAt(1), 1, 1);
        idle();
        pickDate(report, R.id.report_start_date, 2024, 4, 1);
        pickDate(report, R.id.report_end_date, 2024, 4, 3);
        click(report, R.id.report_confirm);
        waitFor("the report", () -> shadowOf(report).peekNextStartedActivity() != null);
        assertEquals("电量", shadowOf(report).getNextStartedActivity().getStringExtra("dataType"));
    }

    @Test
    public void exportWritesTheReportFile() throws Exception {
        login();
        ReportShownActivity shown = queryDayReport();
        // The expected name is device name, data type, the two dates joined by a comma, and the
        // suffix. Deleting the file first makes the length wait below see only a file written
        // during this run.
        File file = new File(StorageUtils.getStorageDir(), "水泵开关-电量2024-05-01,2024-05-03日报表.xlsx");
        file.delete();
        // The share_weixin button is what starts the export to the storage directory.
        click(shown, R.id.share_weixin);
        waitFor("the exported file", () -> file.length() > 0);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        // An .xlsx file is a ZIP container, which begins with the bytes "PK". ISO-8859-1 turns
        // each byte into exactly one character.
        assertEquals("PK", new String(head, "ISO-8859-1"));
    }

    /**
     * Opens the add dialog and types into the first EditText found under the dialog's decor view.
     * dialogButton then presses the button labelled 确定.
     */
    private static void addEmail(InputEmailActivity activity, String address) {
        click(activity, R.id.button_forward);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText(address);
        dialogButton("确定");
    }

    @Test
    public void reportIsSentToTheCheckedAddresses() {
        login();
        ReportShownActivity shown = queryDayReport();
        click(shown, R.id.send_email);
        // The e-mail screen is started from the intent that the send_email button recorded.
        InputEmailActivity email = start(InputEmailActivity.class, shadowOf(shown).getNextStartedActivity());
        addEmail(email, "wang@example.com");
        addEmail(email, "li@example.com");
        click(email, R.id.send_email_confirm);
        // The screen finishing marks that the mail request was answered, and only then is the
        // success toast checked.
        waitFor("the mail", email::isFinishing);
        assertEquals("发送邮件成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailAddressesAreCheckedAndAtMostFive() {
        login();
        // These extras are built here, the same as the ones the report screen passes on: device,
        // report type, data type and the comma-joined date range.
        Intent intent = intentFor(InputEmailActivity.class).putExtra("deviceId", 1).putExtra("reportType", "DAY")
                .putExtra("dataType", "电量").putExtra("reportTypeVal", "2024-05-01,2024-05-03");
        InputEmailActivity email = start(InputEmailActivity.class, intent);
        addEmail(email, "not-an-address");
        assertEquals("输入的邮箱格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // The malformed address adds no row to email_list, and the dialog is dismissed by hand
        // before the next attempt.
        ShadowDialog.getLatestDialog().dismiss();
        LinearLayout list = email.findViewById(R.id.email_list);
        assertEquals(0, list.getChildCount());
        // Six addresses are tried. The first five each add a row, and the sixth is refused with a
        // toast, so the list ends at five.
        for (int i = 1; i <= 6; i++) {
            addEmail(email, "user" + i + "@example.com");
        }
        assertEquals("邮箱个数不能超过5个", ShadowToast.getTextOfLatestToast());
        assertEquals(5, list.getChildCount());
    }

    /** Taps the row, picks the item of the offered choice; returns the screen started. */
    private static Intent choose(Activity activity, View row, int item) {
        row.performClick();
        idle();
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void alarmHistoryLoadsPageByPageAndARowOpensTheAlarmScreens() {
        login();
        DeviceHistActivity hist = start(DeviceHistActivity.class, intentFor(DeviceHistActivity.class).putExtra("deviceId", 4));
        RecyclerView list = ((EasyRecyclerView) hist.findViewById(R.id.device_hist_alarm)).getRecyclerView();
        // 11 alarms: a page of 10 and the "more" footer, then the last one
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        // Scrolling back and idling lays out position 0 again, so its view holder is not null.
        list.scrollToPosition(0);
        idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("电量停止", text(first, R.id.record_title));

        // Choice 0 opens the alarm chart with alarm id 3 as an int extra and the alarm's time.
        // Choice 1 opens the remark screen with the same id as the string "3".
        Intent chart = choose(hist, first, 0);
        assertEquals(AlarmEventYcChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(3, chart.getIntExtra("alarmEventId", 0));
        assertEquals("2024-05-04 09:00:00", chart.getStringExtra("alarmEventDate"));

        Intent remark = choose(hist, first, 1);
        assertEquals(AddRemarkWindowActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals("3", remark.getStringExtra("alarmId"));
    }

    @Test
    public void remarkWithAnImageIsSavedAndEmptyTextRefused() throws Exception {
        login();
        AddRemarkWindowActivity remark = start(AddRemarkWindowActivity.class,
                intentFor(AddRemarkWindowActivity.class).putExtra("alarmId", "1"));
        // Saving with empty text is refused before any request is made.
        click(remark, R.id.bt_add_remark_save);
        assertEquals("请输入备注内容", ShadowToast.getTextOfLatestToast());

        File image = File.createTempFile("remark", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4×4 PNG is written to a temp file, so that a file: URI to a real image can be
            // returned as the picked content.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a document whose file cannot be found shows no attachment
        ImageView attachment = remark.findViewById(R.id.remark_attachment_img);
        // The drawable is captured before picking, so that assertSame can show an unresolvable
        // pick left it unchanged.
        Drawable empty = attachment.getDrawable();
        click(remark, R.id.remark_attachment_img);
        // The picker intent is taken once and reused for both results below, an unknown content
        // URI first and then the real file.
        Intent picker = shadowOf(remark).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(remark).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://unknown.documents/1")));
        assertSame(empty, attachment.getDrawable());
        shadowOf(remark).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ((EditText) remark.findViewById(R.id.et_add_remark_input_content)).setText("已更换保险丝");
        click(remark, R.id.bt_add_remark_save);
        waitFor("the saved remark", remark::isFinishing);
        // After saving, the screen finishes with result code 4 and the extra code set to "OK".
        assertEquals(4, shadowOf(remark).getResultCode());
        assertEquals("OK", shadowOf(remark).getResultIntent().getStringExtra("code"));

        // The server is queried directly. The new remark is comment 2, and its single attachment
        // carries the temp file's name and byte size, which shows the picked file was uploaded
        // whole.
        JsonArray files = serverGet("/device/attachments?commentId=2").getAsJsonArray("obj");
        assertEquals(1, files.size());
        assertEquals(image.getName(), files.get(0).getAsJsonObject().get("fileName").getAsString());
        assertEquals(image.length(), files.get(0).getAsJsonObject().get("fileSize").getAsLong());
    }

    @Test
    public void remarkAttachmentsAreListed() {
        login();
        DeviceHistActivity hist = start(DeviceHistActivity.class, intentFor(DeviceHistActivity.class).putExtra("deviceId", 1));
        RecyclerView alarms = ((EasyRecyclerView) hist.findViewById(R.id.device_hist_alarm)).getRecyclerView();
        waitFor("the alarms", () -> alarms.findViewHolderForAdapterPosition(0) != null);
        // the newest alarm, 1, holds remark 1
        Intent open = choose(hist, alarms.findViewHolderForAdapterPosition(0).itemView, 2);
        assertEquals(1, open.getIntExtra("commentId", 0));
        CommentAttachmentActivity attachments = start(CommentAttachmentActivity.class, open);
        RecyclerView list = ((EasyRecyclerView) attachments.findViewById(R.id.device_comment_attachments)).getRecyclerView();
        // The wait ends only when the first row exists and its title is the attachment name from
        // the server data.
        waitFor("the attachments", () -> list.findViewHolderForAdapterPosition(0) != null
                && "现场照片.png".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.record_title)));
    }
}
