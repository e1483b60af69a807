/*
 * Draws a line chart of a device group's summed power readings and shows their minimum and maximum
 * in two setting items. onCreate reads the group id and starts an asynchronous request, and its
 * callback runs populateChart, renderLines and fitViewport in that order. populateChart fills the
 * shared points, axisLabels, minValue and maxValue. renderLines turns the points and the style
 * flags into LineChartData, and fitViewport reads maxValue and the data bounds to fix the visible
 * range. Each record is placed at x = its list index, so the axis labels, not the x values, carry
 * the times.
 */
package com.galtevia.moniter.controller.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDeviceGroupPowerRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import unnamed.DateFormatter;
import unnamed.DeviceGroupApi;
import lecho.lib.hellocharts.model.LineChartData;
import android.support.annotation.Nullable;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.PointValue;
import unnamed.ResponseCallback;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;

public class DeviceGroupPowerChartActivity extends TitleActivity {
    private final String logTag = "DeviceGroupPowerChartActivity";

    /**
     * Rebuilt by each renderLines call and handed to the chart; it holds the lines plus both axes.
     */
    private LineChartData chartData;
    /**
     * One point per record at x = record index and y = its summed power; populateChart appends to
     * it and renderLines reads it.
     */
    private List<PointValue> points = new ArrayList<>();
    /**
     * Bottom-axis labels at the same x indexes as points, so label i is the formatted time of
     * record i.
     */
    private List<AxisValue> axisLabels = new ArrayList<>();

    /**
     * Sent with the power-record request.
     */
    private int groupId;

    @BindView(R.id.yc_line_chart)
    LineChartView yc_line_chart;
    @BindView(R.id.min_val)
    LSettingItem min_val;
    @BindView(R.id.max_val)
    LSettingItem max_val;

    /**
     * Largest summed power among the loaded records; fitViewport sets the top of the y range 30
     * above it.
     */
    private float maxValue;
    /**
     * Smallest summed power, shown as the min_val text.
     */
    private float minValue;

    //==============================图形样式控制器====================
    private int lineCount = 1;
    /**
     * Style switches read by renderLines; a change takes effect the next time renderLines runs.
     */
    private boolean showAxes = true;
    private boolean darkAxes = false;
    private boolean hasLabels = true;
    private boolean filled = false;
    private ValueShape pointShape = ValueShape.CIRCLE;
    private boolean lineCubic = false;
    private boolean pointsInteractive = true;
    private boolean hasLines = true;
    private boolean hasIsolatedPoints = false;
    private boolean showGrid = false;
    //=========================结束=================================

    private boolean autoScroll;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_group_power_chart);

        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden while this screen is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle extras = this.getIntent().getExtras();
        // Java assertions are off unless enabled, so a missing extras bundle fails as a
        // NullPointerException on the next line rather than here.
        assert extras != null;
        // Bundle.getInt returns 0 when the groupId extra is missing, and the request then goes out
        // for group 0.
        groupId = extras.getInt("groupId");

        setupTitleBar();
        // The request completes later through dataCallback, and until then the chart holds no
        // data.
        requestData();
    }

    /**
     * Fixes the y range to 0 .. maxValue + 30, so a maximum of 120 gives a top of 150. Both the
     * maximum and the current viewport take this range, so scrolling and zooming stay inside it.
     * Since x values are indexes, the window holds the last 31 records, or all of fewer.
     */
    private void fitViewport() {
        // The copy starts from the maximum viewport that setLineChartData computed from the data,
        // so right is the last index; with 50 records right is 49 and left becomes 19.
        Viewport viewport = new Viewport(yc_line_chart.getMaximumViewport());
        viewport.bottom = 0;
        viewport.top = maxValue + 30;
        viewport.left = Math.max(0, viewport.right - 30);
        yc_line_chart.setMaximumViewport(viewport);
        yc_line_chart.setCurrentViewport(viewport);
    }

    /**
     * Only code "0" with records draws anything. Any other answer leaves the chart empty and the
     * min/max items without text.
     */
    private ResponseCallback<AppResponse<List<TbDeviceGroupPowerRecord>>> dataCallback = response -> {
        // populateChart must run before renderLines, which reads the points and labels it builds.
        if ("0".equals(response.getCode()) && !response.getObj().isEmpty()){
            populateChart(response.getObj());
            renderLines();
            //以下是去掉拖动限制
            yc_line_chart.setViewportCalculationEnabled(false);
            yc_line_chart.setZoomType(ZoomType.HORIZONTAL);
            // Runs last because it reads maxValue and the data-derived maximum viewport.
            fitViewport();
        }
    };

    private void requestData() {
        // Results arrive in dataCallback.
        DeviceGroupApi.getPowerRecords(groupId, dataCallback);
    }

    /**
     * Appends to points and axisLabels without clearing them; requestData runs once, from
     * onCreate, so they are filled once per screen.
     */
    private void populateChart(List<TbDeviceGroupPowerRecord> records) {
        List<String> timeArray = new ArrayList<>();
        List<Integer> valueArray = new ArrayList<>();

        Date tmp;
        for (TbDeviceGroupPowerRecord record : records) {
            valueArray.add(record.getSumPower());
            tmp = record.getRecordTime();
            // Formats each time as month-day hour:minute, which becomes the text of the matching x
            // label.
            timeArray.add(DateFormatter.format(tmp, "MM-dd HH:mm"));
        }

        // Collections.max and min throw NoSuchElementException on an empty list, but dataCallback
        // calls this only with a non-empty one; the Integer results widen to float.
        maxValue = Collections.max(valueArray);
        minValue = Collections.min(valueArray);
        // String.valueOf(float) keeps a decimal, so a minimum of 120 shows as "120.0".
        min_val.setRightText(String.valueOf(minValue));
        max_val.setRightText(String.valueOf(maxValue));
        for (int i = 0; i < timeArray.size(); i++) {
            String time = timeArray.get(i);
            // AxisValue(i) sits at the same x as PointValue(i), which ties each time label to its
            // point.
            AxisValue axisValue = new AxisValue(i).setLabel(time);
            axisLabels.add(axisValue);
        }

        for (int i = 0; i < valueArray.size(); i++) {
            int val = valueArray.get(i);
            PointValue point = new PointValue(i, val);
            points.add(point);
        }
    }

    /**
     * 构造图线信息
     */
    private void buildLineChart() {
        //第一步，创建线集合数组
        List<Line> lines = new ArrayList<>();
        //第二步，创建并配置线对象
        Line line = new Line(points)
                .setColor(Color.parseColor("#FF375BF1"))
                .setStrokeWidth(1);
        //创建点图形
        line.setShape(ValueShape.CIRCLE);
        line.setHasLines(true);
        line.setCubic(false);
        yc_line_chart.setValueTouchEnabled(true);
        line.setHasLabels(true);
        line.setFilled(false);
        //第三步，把线对象添加到线集合
        lines.add(line);

        //第四步，创建数据对象，并加入线集合
        LineChartData chartData = new LineChartData(lines);

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);//X轴标签不倾斜（hellocharts 的坐标轴没有隐藏开关）
        axisX.setTextColor(Color.BLACK);
        axisX.setTextSize(10);
        axisX.setMaxLabelChars(8);
        axisX.setValues(axisLabels);

        chartData.setAxisXBottom(axisX);
        axisX.setHasLines(true);

        //创建Y轴对象
        Axis axisY = new Axis();
        axisY.setName("");/*Y轴的名称*/
        axisY.setTextSize(10);/*设置字体大小*/
        axisY.setInside(true);/*坐标轴标签是否在内部*/
        axisY.setHasLines(true); /*是否绘制与坐标轴平行的线*/
        axisY.setHasSeparationLine(true);  /*是否在X/Y轴图表之间显示分割线*/
        chartData.setAxisYLeft(axisY);

        //配置表对象
        yc_line_chart.setInteractive(true);
        yc_line_chart.setZoomType(ZoomType.HORIZONTAL);
        yc_line_chart.setMaxZoom(2);
        yc_line_chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        yc_line_chart.setLineChartData(chartData);
        yc_line_chart.setVisibility(View.VISIBLE);

        /**
         * 这是配置水平初始化的范围
         */
        Viewport v = new Viewport(yc_line_chart.getMaximumViewport());
        v.top = 1.2f*maxValue;
        v.bottom = minValue / 2;
        yc_line_chart.setMaximumViewport(v);
        v.left = 40;
        v.right = 2;
        yc_line_chart.setCurrentViewport(v);
    }

    private void setupTitleBar() {
        setTitle("设备组有功功率折线图");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_forward, false);
    }

    /**
     * renderLines indexes this by line number, so lineCount must stay at 4 or below or the index
     * runs past the end.
     */
    private String[] lineColors = {"#0000ff", "#F7D23E", "#009933", "#ee0000"};
    /**
     * 构造图线信息
     */
    private void renderLines() {
        //第一步，创建线集合数组
        List<Line> lines = new ArrayList<>();

        //第二步，创建并配置线对象
        for (int i = 0; i < lineCount; ++i) {
            List<PointValue> values = new ArrayList<>();
            if (i == 0){
                values.addAll(points);
            }
            Line line = new Line(values);
            //下面设置线时，默认都是调用线对象的 set* 方法，而不是 LineChartData
            //设置线颜色，建议使用Color对象
            line.setColor(Color.parseColor(lineColors[i]));
            line.setStrokeWidth(1);
            //创建点图形
            line.setShape(pointShape);
            //如果为true，绘制线
            line.setHasLines(hasLines);
            line.setCubic(lineCubic);
            //如果为真，那么点是可操作的
            yc_line_chart.setValueTouchEnabled(pointsInteractive);
            // hellocharts has no switch for hasIsolatedPoints; a one-value line always shows its point.
            line.setHasLabels(hasLabels);
            //设置是否进行填充
            line.setFilled(filled);
            //把线对象添加到线集合
            lines.add(line);
        }
        //第三步，创建数据对象，并加入线集合
        chartData = new LineChartData(lines);
        //判断是否显示坐标轴
        if (showAxes) {
            // Both axes draw grid lines; axisX takes the time labels.
            Axis axisX = new Axis().setHasLines(true);
            Axis axisY = new Axis().setHasLines(true);
            //判断是否启用深色坐标轴
            if (darkAxes) {
                // darkAxes defaults to false, so the axes keep the library's default text colour.
                axisX.setTextColor(Color.BLACK);
                axisY.setTextColor(Color.BLACK);
            }
            axisX.setMaxLabelChars(8);
            axisX.setValues(axisLabels);
            axisY.setMaxLabelChars(6);
            // Y labels are generated from the visible range rather than from given values.
            axisY.setAutoGenerated(true);
            axisY.setTextSize(8);/*设置字体大小*/

            chartData.setAxisXBottom(axisX);
            chartData.setAxisYLeft(axisY);
        } else {
            //不显示坐标轴
            chartData.setAxisXBottom(null);
            chartData.setAxisYLeft(null);
        }
        //-Infinity作为填充，以便最小区域进行填充
        chartData.setBaseValue(Float.NEGATIVE_INFINITY);
        //配置表对象
        yc_line_chart.setInteractive(true);
        yc_line_chart.setZoomType(ZoomType.HORIZONTAL);
        // Allows zooming in up to four times horizontally.
        yc_line_chart.setMaxZoom(4);
        yc_line_chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        // When called from dataCallback, viewport calculation is still on here, so the chart
        // derives its maximum viewport from these points.
        yc_line_chart.setLineChartData(chartData);
    }
}
