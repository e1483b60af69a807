/*
 * Shows the telemetry history around one alarm event as a line chart, with its minimum, average
 * and maximum. onCreate reads the event id and time from the intent extras and requests the
 * history. historyCallback passes the times and values to showChart, which computes the
 * statistics, fills the points and axisLabels lists, finds the first sample after the event time
 * and then starts ChartLoadTask. The task builds the line and axes in the background from those
 * fields, and onPostExecute puts the data on the chart, selects that sample's column and sets the
 * viewports. The statistics and lists must be filled before the task starts, because the task only
 * reads them.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.pub.YcHistEntity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import unnamed.AlarmApi;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import unnamed.DateParser;
import lecho.lib.hellocharts.model.LineChartData;
import android.support.annotation.NonNull;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.PointValue;
import unnamed.ColorUtil;
import unnamed.ResponseCallback;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.gesture.ZoomType;

/**
 * 告警遥测记录页面：按告警事件加载遥测历史数据，以折线图显示，并显示最小、平均、最大值。
 */
public class AlarmEventYcChartActivity extends TitleActivity {

    @BindView(R.id.alarm_yc_chart)
    LineChartView alarm_yc_chart;
    @BindView(R.id.alarm_chart_min)
    LSettingItem alarm_chart_min;
    @BindView(R.id.alarm_chart_average)
    LSettingItem alarm_chart_average;
    @BindView(R.id.alarm_chart_max)
    LSettingItem alarm_chart_max;

    private String alarmEventDate;
    private int alarmEventId;
    private Context context;

    private static final String TAG = "AlarmEventYcChartActivity";

    /**
     * Set by showChart and read by ChartLoadTask for the Y axis range, the label format and the
     * viewport bounds.
     */
    private float minValue;
    private float averageValue;
    private float maxValue;

    /**
     * Index of the first sample whose time is strictly after the alarm time; it stays 0 when no
     * sample is later or when either time fails to parse.
     */
    private int highlightIndex;
    /**
     * Filled by showChart, with x as the sample index and y as the value, and read by
     * ChartLoadTask when it builds the line and the X axis.
     */
    private List<PointValue> points = new ArrayList<>();
    private List<AxisValue> axisLabels = new ArrayList<>();

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_event_yc_chart);
        // Binding must come before any view field is used; the response from loadChartData later
        // writes to the bound LSettingItem rows.
        ButterKnife.bind(this);
        context = IMApplication.getAppContext();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle is dereferenced without a null check; getInt gives 0 when the
        // alarmEventId key is absent.
        alarmEventId = bundle.getInt("alarmEventId");
        alarmEventDate = bundle.getString("alarmEventDate");
        initTitleBar();
        loadChartData();
    }

    private void loadChartData() {
        requestHistory(0);
    }

    /**
     * 请求告警遥测历史数据
     *
     * @param pos 未使用
     */
    private void requestHistory(int pos) {
        AlarmApi.getAlarmYcHistory(alarmEventId, historyCallback);
    }

    /**
     * 显示图表
     *
     * @param times  时间数据
     * @param values 遥测值
     */
    private void showChart(List<String> times, List<Float> values) {
        // 计算最大,最小,平均值用作遥测标签以及图表范围的计算
        maxValue = Collections.max(values);
        minValue = Collections.min(values);

        // Summing and dividing gives the arithmetic mean, e.g. values 10, 20 and 60 give 90 / 3 =
        // 30. An empty values list makes Collections.max throw NoSuchElementException before this
        // point.
        float sum = 0F;
        for (float value : values) {
            sum += value;
        }

        averageValue = sum / values.size();

        // 转为图表数据格式，并记下告警时间之后的第一个点
        Date eventTime = parseDate(alarmEventDate);
        // nextSet keeps only the first sample after the event, so later matches leave
        // highlightIndex unchanged. Equal times do not count, because Date.after is strict.
        boolean nextSet = false;
        for (int i = 0; i < times.size(); i++) {
            String timeItem = times.get(i);
            Date time = parseDate(timeItem);
            if (eventTime != null && time != null && !nextSet && time.after(eventTime)) {
                highlightIndex = i;
                nextSet = true;
            }
            // For a time in yyyy-MM-dd HH:mm:ss form, characters 5 to 15 are MM-dd HH:mm, so the
            // label drops the year and the seconds. The AxisValue at position i lines up with the
            // point at x = i below.
            axisLabels.add(new AxisValue(i).setLabel(timeItem.substring(5, 16)));
        }
        // X is the sample index, not the time, so samples are spaced evenly whatever their real
        // interval; times and values are paired by index.
        for (int i = 0; i < values.size(); i++) {
            PointValue pointValue = new PointValue(i, values.get(i));
            points.add(pointValue);
        }

        // Rounds the mean to two decimals for display only, e.g. 12.3456 × 100 = 1234.56 rounds to
        // 1235, giving 12.35; min and max are shown unrounded.
        float average = Math.round(averageValue * 100) / 100f;
        alarm_chart_min.setRightText(minValue + "");
        alarm_chart_average.setRightText(average + "");
        alarm_chart_max.setRightText(maxValue + "");
        // The chart is built only after the lists and statistics above are set, because the task
        // reads these fields.
        new ChartLoadTask().execute();
    }

    /**
     * Parses with the single pattern yyyy-MM-dd HH:mm:ss. A ParseException is printed and null is
     * returned, which showChart treats as no match when it picks the sample to highlight.
     */
    private Date parseDate(String alarmDate) {
        try {
            return DateParser.parseDate(alarmDate, new String[]{
                    "yyyy-MM-dd HH:mm:ss"});
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initTitleBar() {
        setTitle("告警遥测记录");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_forward, false);
    }

    /**
     * doInBackground reads points, axisLabels, minValue and maxValue off the UI thread;
     * onPostExecute runs on the UI thread and is the only part that touches the chart view.
     */
    class ChartLoadTask extends AsyncTask<Void, Integer, LineChartData> {
        @Override
        protected LineChartData doInBackground(Void... params) {
            Line line = new Line(points).setColor(ColorUtil.getColor(R.color.col_F46332)).setStrokeWidth(1);
            List<Line> lines = new ArrayList<>();
            line.setShape(ValueShape.CIRCLE);
            line.setCubic(true);
            line.setFilled(true);
            line.setHasLabels(true);
            line.setHasLines(true);
            line.setHasPoints(false);
            lines.add(line);
            LineChartData data = new LineChartData();
            data.setLines(lines);
            Axis axisX = new Axis();
            axisX.setHasTiltedLabels(false);
            axisX.setTextColor(Color.BLACK);
            axisX.setTextSize(10);
            axisX.setMaxLabelChars(8);
            // Labels come from axisLabels, one per sample index, with at most 8 characters each.
            axisX.setValues(axisLabels);
            data.setAxisXBottom(axisX);
            axisX.setHasLines(true);
            // Labels run from min to max in steps of a third of the range, e.g. 10 to 40 gives a
            // step of 10; equal values give a step of 1 (a step of 0 would never end).
            Axis axisY = Axis.generateAxisFromRange(minValue,
                    maxValue, maxValue > minValue ? (maxValue - minValue) / 3 : 1);
            axisY.setName("");
            axisY.setTextSize(10);
            axisY.setHasLines(true);
            axisY.setAutoGenerated(true);
            axisY.setHasSeparationLine(true);
            // 按最大值的位数调整Y轴标签宽度和小数位数
            SimpleAxisValueFormatter formatter;
            // Label width follows the size of maxValue. Above 999, labels have no decimals and 5
            // characters below 10000, 6 below 100000 and 7 beyond, e.g. 25000 gives 6. Above 99
            // they have no decimals and 4 characters; otherwise they have one decimal and 4
            // characters.
            if (maxValue > 999) {
                axisY.setMaxLabelChars(7);
                formatter = new SimpleAxisValueFormatter(0);
                if (maxValue < 10000) {
                    axisY.setMaxLabelChars(5);
                } else if (maxValue < 100000) {
                    axisY.setMaxLabelChars(6);
                } else {
                    axisY.setMaxLabelChars(7);
                }
            } else if (maxValue > 99) {
                axisY.setMaxLabelChars(4);
                formatter = new SimpleAxisValueFormatter(0);
            } else {
                axisY.setMaxLabelChars(4);
                formatter = new SimpleAxisValueFormatter(1);
            }
            axisY.setFormatter(formatter);
            data.setAxisYLeft(axisY);
            return data;
        }

        @Override
        protected void onPostExecute(LineChartData data) {
            super.onPostExecute(data);
            alarm_yc_chart.setInteractive(true);
            alarm_yc_chart.setZoomType(ZoomType.HORIZONTAL);
            alarm_yc_chart.setMaxZoom(1f);
            alarm_yc_chart.setContainerScrollEnabled(false, ContainerScrollType.HORIZONTAL);
            alarm_yc_chart.setLineChartData(data);
            alarm_yc_chart.setVisibility(View.VISIBLE);
            SelectedValue highlighter = new SelectedValue();
            highlighter.setFirstIndex(0);
            highlighter.setSecondIndex(highlightIndex);
            highlighter.setType(SelectedValue.SelectedValueType.COLUMN);
            alarm_yc_chart.getChartRenderer().selectValue(highlighter);
            // Starts from the maximum viewport, then sets top to 1.2 × max and bottom to min / 2,
            // e.g. min 10 and max 50 give 60 and 5.
            Viewport viewport = new Viewport(alarm_yc_chart.getMaximumViewport());
            viewport.top = maxValue * 1.2f;
            viewport.bottom = minValue / 2;
            alarm_yc_chart.setMaximumViewport(viewport);
            // left and right change only after setMaximumViewport has already been called with this
            // object.
            viewport.left = 2;
            viewport.right = 2;
            alarm_yc_chart.setCurrentViewport(viewport);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is handled; other clicks fall through.
            case R.id.button_backward:
                finish();
                break;
        }
    }

    /**
     * Runs the chart path only when the response code is "0"; any other code leaves the chart
     * unchanged and shows no message.
     */
    private ResponseCallback<AppResponse<YcHistEntity>> historyCallback = new ResponseCallback<AppResponse<YcHistEntity>>() {
        @Override
        public void onResponse(AppResponse<YcHistEntity> ycHistListAppResponse) throws Exception {
            if ("0".equals(ycHistListAppResponse.getCode())) {
                showChart(ycHistListAppResponse.getObj().getTimes(), ycHistListAppResponse.getObj().getDatas());
            }
        }
    };
}
