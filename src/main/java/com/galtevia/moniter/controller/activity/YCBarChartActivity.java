/*
 * Shows a column chart of how much a node's reading changed per time group, with the largest,
 * average and smallest change. onCreate reads the ids and nodeName from the intent extras, sets
 * the header and sends one DeviceApi.getYcData request. responseCallback passes a non-empty result
 * to handleResponse. handleResponse fills timeLabels and values, computes the three figures into
 * fields and draws the chart, and the callback then writes the figures out.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SubcolumnValue;
import unnamed.DeviceApi;
import android.support.annotation.Nullable;
import unnamed.ResponseCallback;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;

public class YCBarChartActivity extends TitleActivity{
    private int deviceId;
    private int deviceNodeId;
    private String nodeName;
    /**
     * The pattern .00 gives two decimals and requires no integer digit, so 3.666 prints as 3.67
     * and 0.5 prints as .50.
     */
    DecimalFormat decimalFormat=new DecimalFormat(".00");
    private float minValue;
    private float averageValue;
    private float maxValue;

    /**
     * These are parallel lists with one entry per time group: values.get(i) is the change for
     * timeLabels.get(i). Both are only appended to.
     */
    private List<String> timeLabels= new ArrayList<>();
    private List<Float> values=new ArrayList<>();

    @BindView(R.id.node_max)
    LSettingItem node_max;
    @BindView(R.id.node_min)
    LSettingItem node_min;
    @BindView(R.id.node_average)
    LSettingItem node_average;
    @BindView(R.id.column_chart)
    ColumnChartView column_chart;
    ColumnChartData chartData;
    //回调
    private ResponseCallback<AppResponse<Map<String,Object[]>>> responseCallback=response -> {
        // A node without samples leaves the chart and figures empty.
        if("0".equals(response.getCode()) && response.getObj().get("valueList").length > 0){
            // This runs first because it computes maxValue, averageValue and minValue, which the
            // next lines format.
            handleResponse(response);//加载数据
            node_max.setRightText(decimalFormat.format(maxValue));
            node_average.setRightText(decimalFormat.format(averageValue));
            node_min.setRightText(decimalFormat.format(minValue));
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yc_bar_chart);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle bundle=getIntent().getExtras();
        // getExtras() must not be null, and a missing int extra reads as 0.
        deviceNodeId= bundle.getInt("deviceNodeId");
        deviceId=bundle.getInt("deviceId");
        nodeName=bundle.getString("nodeName");
        initHeader();
        loadData();

    }
    private void initHeader() {
        setTitle(nodeName);
        initButtons();
    }

    private void initButtons() {
        showBackwardView(R.string.text_back,true);
        showForwardView(R.string.text_forward,false);
    }

    private void loadData(){

        requestData();
    }
    private void requestData(){
        DeviceApi.getYcData(deviceId,deviceNodeId,responseCallback);
    }

    private void handleResponse(AppResponse<Map<String,Object[]>> response){
        if("0".equals(response.getCode())){
            Object[] timeList=response.getObj().get("timeList");
            Object[] valueList=response.getObj().get("valueList");
            //格式化字符串集合
            List<Float> listOF=new ArrayList<>();
            // Any entry whose text is not a float throws NumberFormatException.
            for (Object value:valueList) {
                listOF.add(Float.parseFloat(value.toString()));
            }
            // The callback passes only a non-empty valueList, as these get calls need.
            float end=listOF.get(listOF.size()-1);
            float start=listOF.get(0);
            float gap=end - start;

            // Groups samples by characters 5 to 9 of each time string and keeps the first reading
            // of each group. Trace with keys A, A, B, C and readings 10, 12, 15, 21: the map holds
            // A=10, B=15, C=21 and the labels are A, B, C. values then gets 5 at B, 6 at C, and 0
            // for the end of C below.
            Map<String,Float> map=new HashMap<>();
            // Marks that there is no earlier group yet: the first new key finds no map entry under
            // this key, so it adds no difference.
            String startKey="UNKNOW";
            for (int i = 0; i <timeList.length ; i++) {
                // Each time string needs at least 10 characters. timeList may not be longer than
                // valueList, because listOF.get(i) is read at the same index.
                String timeValue=timeList[i].toString().substring(5,10);
                if (!map.containsKey(timeValue)){
                    map.put(timeValue, listOF.get(i));
                    timeLabels.add(timeValue);
                    if (map.containsKey(startKey)){
                        float value=listOF.get(i) - map.get(startKey);
                        values.add(value);
                    }
                    startKey=timeValue;
                }
            }
            // The last group's change runs from its first reading to the final reading overall.
            // map.get here needs at least one time entry.
            float endValue=end - map.get(startKey);
            values.add(endValue);
            // The changes add up to end minus start, so this is their mean: in the trace above, 11
            // / 3 ≈ 3.67.
            averageValue=gap/values.size();
            maxValue= Collections.max(values);
            minValue=Collections.min(values);

            drawChart();
        }
    }
    private void drawChart(){
        int numValues=timeLabels.size();
        List<AxisValue> axisValuesOfX=new ArrayList<>();
        List<Column> columnSeriesList= new ArrayList<>();
        // This local shadows the field of the same name but holds the same maximum.
        float maxValue = Collections.max(values);
        //设置Bar个数，Bar坐标，Bar颜色，以及标签
        for (int i = 0; i < numValues; i++) {
            List<SubcolumnValue> columnValues =new ArrayList<>();
            columnValues.add(new SubcolumnValue(values.get(i),Color.parseColor("#FF34A350")));
            axisValuesOfX.add(new AxisValue(i).setLabel(timeLabels.get(i)));
            //设置格式化之对象
            SimpleColumnChartValueFormatter seriesFormatter;
            // Labels show no decimals once the largest change passes 100, and two decimals
            // otherwise.
            if (maxValue>100){
                seriesFormatter=new SimpleColumnChartValueFormatter(0);//设置格式化属性
            }else {
                seriesFormatter=new SimpleColumnChartValueFormatter(2);//设置格式化属性
            }
            //每一个Column 构造一个ColumnSeries，都显示value
            Column columnSeries=new Column(columnValues);
            columnSeries.setHasLabels(true);
            columnSeries.setHasLabelsOnlyForSelected(false);
            columnSeries.setFormatter(seriesFormatter);
            columnSeriesList.add(columnSeries);
        }
        chartData=new ColumnChartData(columnSeriesList);
        //设置x轴属性
        Axis axisConfigX=new Axis(axisValuesOfX);
        axisConfigX.setTextColor(Color.BLACK);
        chartData.setAxisXBottom(axisConfigX);


        column_chart.setValueSelectionEnabled(true);
        column_chart.setZoomType(ZoomType.HORIZONTAL);//水平缩放
        column_chart.setInteractive(true);//是否有交互
        //判断是否有滚动
        if (numValues<7){
            column_chart.setMaxZoom(1);
        }else {
            column_chart.setMaxZoom(2);
        }
        column_chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        column_chart.setColumnChartData(chartData);
        // Starts from the full data range and narrows the visible window to x 0 through 8, which
        // are the first columns.
        Viewport v = new Viewport(column_chart.getMaximumViewport());
        v.left = 0; // 从第一根柱状条开始显示
        v.right = 8; // 表示一屏内显示8根柱子
        column_chart.setCurrentViewport(v);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_backward:
                // The header back button closes the screen.
                finish();
                break;
        }
    }
}
