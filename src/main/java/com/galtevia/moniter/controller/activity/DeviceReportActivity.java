/*
 * Lets the user pick a report kind, a data type and one or two dates for a device given in the
 * launching intent, then queries that report and opens ReportShownActivity with the result.
 * bindSettingClicks gives each of the four setting rows its click listener. Those listeners write
 * shared fields: reportType, dataType, startDate and endDate, plus the year, month and dayOfMonth
 * that seed the next date picker. queryDeviceReport checks those fields, builds dateRange and
 * calls ReportEmailApi.queryReport with queryCallback. The callback turns the returned map into
 * "time,value" strings and passes them, with the query parameters, to the next screen.
 */
package com.galtevia.moniter.controller.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import unnamed.CustomDialog;
import unnamed.DateUtils;
import unnamed.ReportDataUtils;
import unnamed.ReportEmailApi;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

/**
 * 选择生成设备报表
 */
public class DeviceReportActivity extends TitleActivity {

    @BindView(R.id.report_type)
    LSettingItem report_type;

    @BindView(R.id.report_data_type)
    LSettingItem report_data_type;

    @BindView(R.id.report_start_date)
    LSettingItem report_start_date;

    @BindView(R.id.report_end_date)
    LSettingItem report_end_date;

    @BindView(R.id.report_confirm)
    Button report_confirm;

    /**
     * The device fields are read from the launching intent's extras and passed on unchanged to the
     * report screen.
     */
    private int deviceId;
    private String deviceType;
    private String deviceName;
    /**
     * The dates are stored as zero-padded year-month-day strings, so the plain string compareTo in
     * queryDeviceReport orders them as dates. Both are null until a picker is confirmed.
     */
    private String startDate;
    private String endDate;
    /**
     * Set by queryDeviceReport to "start,end" for DAY and WEEK, or to the start date alone
     * otherwise, and sent on as the reportTypeVal extra.
     */
    private String dateRange;
    private final String logTag = DeviceReportActivity.class.getSimpleName();

    /**
     * These three fields seed both date pickers. They start at today and are overwritten by
     * whichever picker was last confirmed, so the next dialog opens on that date. month is
     * zero-based, as in Calendar.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * These are display labels. reportTypeListener maps them by position to the codes HOUR, DAY,
     * WEEK and PERIOD.
     */
    private String hourReportLabel = "电量小时报表";
    private String dayReportLabel = "电量日报表";
    private String weekReportLabel = "电量周报表";
    private String otherReportLabel = "其他数据报表";

    /**
     * After the type dialog's handler finishes, this holds a code sent to the server, not a label.
     * The default DAY matches the initial row visibility set in bindSettingClicks.
     */
    private String reportType = "DAY";
    /**
     * 电量 is the data type used by every report except PERIOD, whose picker removes it from the
     * choices.
     */
    private String dataType = "电量";

    @SuppressLint("SetTextI18n")
    private LSettingItem.OnLSettingItemClick startDateListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean b) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(DeviceReportActivity.this,R.style.MyDatePickerDialog,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            DeviceReportActivity.this.year = year;
                            DeviceReportActivity.this.month = month;
                            DeviceReportActivity.this.dayOfMonth = dayOfMonth;
                            // DatePicker months are zero-based, so 1 is added for display; month 2
                            // and day 5 show as "3月-5日 ".
                            String monthTemp = month + 1 + "月-" + dayOfMonth + "日 ";
                            report_start_date.setRightText(monthTemp);

                            // Month and day are padded to two digits so the stored date sorts
                            // correctly as a string; month 8 and day 9 give "09" and "09".
                            String temp_month = month + 1 < 10 ? "0" + (month+1) : (month+1) + "";
                            String temp_day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                            startDate = year + "-" + temp_month + "-" + temp_day;
                        }
                    }, year, month, dayOfMonth);
            Date currentDate = new Date();
            // The picker only allows the last 100 days up to today.
            Date minDate = DateUtils.addDays(currentDate, -100);
            datePickerDialog.getDatePicker().setMaxDate(currentDate.getTime());
            datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
            datePickerDialog.show();
        }
    };

    @SuppressLint("SetTextI18n")
    private LSettingItem.OnLSettingItemClick endDateListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean b) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(DeviceReportActivity.this,R.style.MyDatePickerDialog,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            DeviceReportActivity.this.year = year;
                            DeviceReportActivity.this.month = month;
                            DeviceReportActivity.this.dayOfMonth = dayOfMonth;
                            String monthTemp = month + 1 + "月-" + dayOfMonth + "日 ";
                            report_end_date.setRightText(monthTemp);

                            String temp_month = month + 1 < 10 ? "0" + (month+1) : (month+1) + "";
                            String temp_day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                            endDate = year + "-" + temp_month + "-" + temp_day;
                            Log.e(logTag, endDate);
                        }
                    }, year, month, dayOfMonth);

            Date currentDate = new Date();
            Date minDate = DateUtils.addDays(currentDate, -100);
            datePickerDialog.getDatePicker().setMaxDate(currentDate.getTime());
            datePickerDialog.getDatePicker().setMinDate(minDate.getTime());

            datePickerDialog.show();
        }
    };

    private LSettingItem.OnLSettingItemClick dataTypeListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean b) {
            // 获取该设备对应的所有数据类型
            Map<String, String> dataTypes = ReportDataUtils.parseDataTypes(deviceType);
            // A null map leaves nothing to choose, so the click is ignored.
            if (null == dataTypes) {
                return;
            }

            // 手动选择时移除电量
            dataTypes.remove("电量");

            // array项为弹出框中显示的各个数据
            final String[] array = dataTypes.keySet().toArray(new String[]{});
            new CustomDialog.Builder(DeviceReportActivity.this).addItems(array, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dataType = array[which];
                    report_data_type.setRightText(dataType);
                    dialog.dismiss();
                }
            }).show();
        }
    };

    @SuppressLint("SetTextI18n")
    private LSettingItem.OnLSettingItemClick reportTypeListener = new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean b) {
            final String[] array = {hourReportLabel, dayReportLabel, weekReportLabel, otherReportLabel};
            new CustomDialog.Builder(DeviceReportActivity.this).addItems(array, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // reportType briefly holds the label so the branches below can match it, then
                    // each branch replaces it with the server code.
                    reportType = array[which];
                    report_type.setRightText(reportType);

                    // HOUR and PERIOD take a single date and hide the end-date row. Only PERIOD
                    // shows the data-type row. DAY and WEEK show a start and an end date.
                    if (array[0].equals(reportType)) {
                        report_start_date.setLeftText("选择日期");
                        report_end_date.setVisibility(View.GONE);
                        report_data_type.setVisibility(View.GONE);
                        reportType = "HOUR";
                    } else if (array[1].equals(reportType)) {
                        report_start_date.setLeftText("起始日期");
                        report_end_date.setVisibility(View.VISIBLE);
                        report_data_type.setVisibility(View.GONE);
                        reportType = "DAY";
                    } else if (array[2].equals(reportType)) {
                        report_start_date.setLeftText("起始日期");
                        report_end_date.setVisibility(View.VISIBLE);
                        report_data_type.setVisibility(View.GONE);
                        reportType = "WEEK";
                    } else if (array[3].equals(reportType)) {
                        report_start_date.setLeftText("选择日期");
                        report_end_date.setVisibility(View.GONE);
                        report_data_type.setVisibility(View.VISIBLE);
                        reportType = "PERIOD";
                    }
                    // A data type is only chosen for PERIOD; the other reports are of 电量.
                    if (!"PERIOD".equals(reportType)) {
                        dataType = "电量";
                        // Clearing the text keeps a data type chosen earlier for PERIOD from still
                        // showing once 电量 is restored.
                        report_data_type.setRightText("");
                    }
                    dialog.dismiss();
                }
            }).show();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_report);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Expects the deviceId, deviceType and deviceName extras; deviceId falls back to 0 when
        // absent.
        deviceId = bundle.getInt("deviceId", 0);
        deviceType = bundle.getString("deviceType");
        deviceName = bundle.getString("deviceName");
        setTitle(deviceName + "报表");

        // 绑定各个选项的监听事件
        bindSettingClicks();
    }

    /**
     * 绑定各个设置项的监听器
     */
    private void bindSettingClicks() {
        report_type.setmOnLSettingItemClick(reportTypeListener);
        report_data_type.setmOnLSettingItemClick(dataTypeListener);
        report_start_date.setmOnLSettingItemClick(startDateListener);
        report_end_date.setmOnLSettingItemClick(endDateListener);
        // The initial visibility matches the default DAY report: the end date is shown and the
        // data type is hidden.
        report_data_type.setVisibility(View.GONE);
        report_end_date.setVisibility(View.VISIBLE);
    }

    /**
     * 查询设备报表
     */
    @SuppressLint("CheckResult")
    @OnClick(R.id.report_confirm)
    public void queryDeviceReport() {
        if (StringUtils2.isEmpty(reportType)) {
            ToastUtils.showLong("请选择报表类型");
            return;
        }

        // 判断报表是否是以时间段来进行的
        if ("DAY".equals(reportType) || "WEEK".equals(reportType)) {
            if (StringUtils2.isEmpty(startDate) || StringUtils2.isEmpty(endDate)) {
                ToastUtils.showLong("请选择报表日期");
                return;
            } else {
                if (startDate.equals(endDate)) {
                    ToastUtils.showLong("起始日期和结束日期不能相同");
                    return;
                }

                // Correct only because both strings are zero-padded; without padding, "-10-" would
                // sort before "-9-".
                if (startDate.compareTo(endDate) > 0) {
                    ToastUtils.showLong("起始日期不能大于结束日期");
                    return;
                }

                // Two dates picked as X and Y are sent as the single string "X,Y".
                dateRange = startDate + "," + endDate;
            }
        } else {
            if (StringUtils2.isEmpty(startDate)) {
                ToastUtils.showLong("请选择报表日期");
                return;
            } else {
                dateRange = startDate;
            }
        }

        if (StringUtils2.isEmpty(dataType)) {
            ToastUtils.showLong("请选择数据类型");
            return;
        }

        // The result arrives later in queryCallback; nothing more happens here.
        ReportEmailApi.queryReport(deviceId, reportType, dataType, dateRange, queryCallback);
    }

    // 报表查询完成后的回调
    private ResponseCallback<AppResponse<Map<String, String>>> queryCallback = new ResponseCallback<AppResponse<Map<String, String>>>(){
        @Override
        public void onResponse(AppResponse<Map<String, String>> response) {
            // A response code of "0" means success. Any other code shows the failure toast and
            // stays on this screen.
            if ("0".equals(response.getCode())) {
                Map<String, String> data = response.getObj();

                // 使用ArrayList传递数据
                ArrayList<String> dataList = new ArrayList<>();
                // Each entry becomes one "time,value" string, in the map's iteration order,
                // because an ArrayList of strings can be put into an Intent.
                for (String time : data.keySet()) {
                    String value = data.get(time);
                    dataList.add(time + "," + value);
                }

                // 页面跳转，展示报表
                Intent intent = new Intent(DeviceReportActivity.this, ReportShownActivity.class);
                intent.putStringArrayListExtra("data", dataList);
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("deviceId", deviceId);

                // The query parameters go along with the data so the next screen knows what it
                // shows; dateRange travels under the key reportTypeVal.
                intent.putExtra("reportType", reportType);
                intent.putExtra("dataType", dataType);
                intent.putExtra("reportTypeVal", dateRange);
                startActivity(intent);
            } else {
                ToastUtils.showLong("获取报表数据失败，请稍后再试");
            }
        }
    };
}
