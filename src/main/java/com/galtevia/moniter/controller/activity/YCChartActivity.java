/*
 * Sends two independent requests once the intent extras are read. getYcData is answered by
 * dataCallback, which hands a non-empty series to bindChartData for the figures, axis labels,
 * points and drawChart. loadThreshold is answered by thresholdCallback, which calls applyThreshold
 * to fill the threshold rows and title and then chains getNodeName for the alias. The threshold
 * fields (thresholdId, the bounds, appearCount, notificationType and unit) are shared state:
 * editThreshold forwards them to DeviceYcThresholdFragment, cancelThreshold deletes by thresholdId
 * and reloads, and nodeNameCallback reads unit. Renaming goes to UpdateInfoActivity with request
 * code 3 and comes back with result code 4.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.im.views.LSettingItem;
import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.fragment.DeviceYcThresholdFragment;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbDeviceNodeNameAlia;
import com.galtevia.monitor.entity.view.ViewDeviceThreshold;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.gesture.ZoomType;
import unnamed.CustomDialog;
import unnamed.DeviceApi;
import unnamed.DialogActions;
import unnamed.IdUtils;
import lecho.lib.hellocharts.model.LineChartData;
import android.support.annotation.Nullable;
import lecho.lib.hellocharts.model.ValueShape;
import unnamed.ResponseCallback;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import unnamed.StringUtils2;

/**
 * 遥测--模拟量折线图
 * Line chart of a node's analog samples. It also shows, edits and removes the node's alarm
 * threshold and its display name.
 */
public class YCChartActivity extends TitleActivity{
    private final String TAG=YCChartActivity.class.getSimpleName();
    /**
     * Holds the application context, set in onCreate; settingClickListener builds its Intent from
     * it.
     */
    private Context context;
    private int deviceId;
    private int deviceNodeId;//设备节点Id
    private String currentVal;
    private String nodeName;

    /**
     * A value of 0 stands for no threshold. editThreshold and cancelThreshold send the value as it
     * is.
     */
    private int thresholdId;//阈值Id
    private String thresholdNodeName;
    private double maxThreshold;//上限值
    private double minThreshold;//下限值
    private int appearCount;//出现异常次数
    /**
     * Stays empty unless applyThreshold finds a unit; nodeNameCallback puts it in the title.
     */
    private String unit="";

    /**
     * Holds APP until a threshold loads; applyThreshold gives SMS and VMS their own labels.
     */
    private String notificationType="APP";
    private float maxVal;
    private float minVal;
    private float averageVal;
    /**
     * Filled by bindChartData and read by drawChart. Index i is the x position of both a point and
     * its label.
     */
    private List<PointValue> points= new ArrayList<>();
    private List<AxisValue> axisLabels=new ArrayList<>();

    @BindView(R.id.yc_line_chart) //折线图控件
    LineChartView yc_line_chart;
    @BindView(R.id.node_val) //显示节点采样值控件
    LSettingItem node_val;
    @BindView(R.id.node_max)  //节点最大值
    LSettingItem node_max;
    @BindView(R.id.node_average)//节点平均值
    LSettingItem node_average;
    @BindView(R.id.node_min)//节点最小值
    LSettingItem node_min;
    @BindView(R.id.threshold_max)//阈值上限
    LSettingItem threshold_max;
    @BindView(R.id.threshold_min)//阈值下限
    LSettingItem threshold_min;
    @BindView(R.id.threshold_appear_count)
    LSettingItem threshold_appear_count;
    @BindView(R.id.threshold_notification)
    LSettingItem threshold_notification;

    @BindView(R.id.device_node_name)
    LSettingItem device_node_name;


    @BindView(R.id.threshold_edit_btn)
    Button threshold_edit_btn;
    @BindView(R.id.cancel_threshold_btn)
    Button cancel_threshold_btn;

    private LSettingItem.OnLSettingItemClick settingClickListener= new LSettingItem.OnLSettingItemClick() {
        @Override
        public void click(boolean isChecked) {
            // Request code 3 is matched in onActivityResult, which expects result code 4 and a
            // name extra. The ids are sent as strings. The name is null until the threshold
            // response has set thresholdNodeName.
            Intent intent=new Intent(context,UpdateInfoActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("deviceId",""+deviceId);
            bundle.putString("deviceNodeId",""+deviceNodeId);
            bundle.putString("type", "DEVICE_NODE_NAME");
            bundle.putString("DEVICE_NODE_NAME", thresholdNodeName);
            intent.putExtras(bundle);
            YCChartActivity.this.startActivityForResult(intent,3);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yc_chart);
        ButterKnife.bind(this);
        context=IMApplication.getAppContext();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //接收Intent数据
        Bundle bundle=getIntent().getExtras();
        // getExtras() must not be null. Missing int extras read as 0, and a missing currentVal
        // reads as null.
        deviceNodeId=bundle.getInt("deviceNodeId");
        deviceId=bundle.getInt("deviceId");
        currentVal=bundle.getString("currentVal");
        nodeName=bundle.getString("nodeName");
        initView();
        loadData();
    }
    /**
     * 初始化控件
     */
    private void initView(){
        initHeader();
        node_val.setRightText(currentVal);
        // Tapping the name row starts the rename flow in settingClickListener.
        device_node_name.setmOnLSettingItemClick(settingClickListener);
    }


    /**
     * 数据处理以及调用加载数据方法
     */
    private void loadData(){
        requestChartData();
    }

    /**
     * 异步请求节点图表数据
     */
    private void requestChartData(){
        // Threshold values and the alias arrive through loadThreshold.
        DeviceApi.getYcData(deviceId,deviceNodeId,dataCallback);
        // Sent without waiting for the chart data. Either response may arrive first, and the two
        // update different views.
        loadThreshold();
    }

    /**
     * 回调
     */
    private ResponseCallback<AppResponse<ViewDeviceThreshold>> thresholdCallback=response -> {
        // Any code other than 0 leaves the rows as they were.
        if("0".equals(response.getCode())){
            applyThreshold(response.getObj());
        }
    };
    private void applyThreshold(ViewDeviceThreshold threshold){
        // Every field and view change runs inside runOnUiThread, so it happens on the main thread
        // whichever thread delivers the response.
        runOnUiThread(()->{
            thresholdNodeName=threshold.getNodeName();
            device_node_name.setRightText(threshold.getNodeName());
            // With a unit the title reads name(unit); without one it is the bare name.
            if (StringUtils2.hasText(threshold.getNodeUnit())){
                unit=threshold.getNodeUnit();
                setTitle(threshold.getNodeName()+ "("+ threshold.getNodeUnit() + ")");
            }else {
                setTitle(threshold.getNodeName());
            }
            // Both ids being 0 means no threshold. thresholdId is cleared, and the cancel button is
            // hidden.
            if (threshold.getCustomThresholdId()==0 && threshold.getThresholdId()==0){// 还没有设置阈值
                thresholdId=0;
                threshold_max.setRightText("未配置");
                threshold_min.setRightText("未配置");
                threshold_appear_count.setRightText("未配置");
                threshold_notification.setRightText("未配置");
                cancel_threshold_btn.setVisibility(View.GONE);
            }else {// 已设置阈值，显示阈值
                // The custom id wins when both are set: custom 7 and default 3 give thresholdId 7.
                if (threshold.getCustomThresholdId()!=0){
                    thresholdId=threshold.getCustomThresholdId();
                }else if(threshold.getThresholdId()!=0){
                    thresholdId=threshold.getThresholdId();
                }
                maxThreshold=threshold.getThresholdValMax();
                minThreshold=threshold.getThresholdValMin();
                appearCount=threshold.getAppearCount();
                notificationType=threshold.getNotificationType();

                threshold_min.setRightText(""+minThreshold);
                threshold_max.setRightText(""+ maxThreshold);
                threshold_appear_count.setRightText(""+appearCount);

                // SMS and VMS get combined labels; any other value, null included, shows APP.
                String notification="APP";
                if ("SMS".equals(threshold.getNotificationType())){
                    notification="短信+APP";
                }else if ("VMS".equals(threshold.getNotificationType())){
                    notification="语音+短信+APP";
                }
                threshold_notification.setRightText(notification);

                //如果当前值超出阈值范围
                if (IdUtils.toDouble(currentVal)<threshold.getThresholdValMin() || IdUtils.toDouble(currentVal)>threshold.getThresholdValMax()){
                    node_val.setBackgroundColor(getResources().getColor(R.color.google_red));
                }
            }

            // Requested only after unit is stored above, so nodeNameCallback can add the unit to
            // the title. A found alias replaces the name shown here.
            DeviceApi.getNodeName(deviceId, deviceNodeId, nodeNameCallback);

        });
    }

    /**
     * 异步绑定图表数据
     */
    private ResponseCallback<AppResponse<Map<String,Object[]>>> dataCallback=response -> {
        // A node without samples in the period leaves the chart and figures empty.
        if("0".equals(response.getCode()) && response.getObj().get("valueList").length > 0){
            bindChartData(response);//加载数据
            node_max.setRightText(""+maxVal);
            // The average is rounded to a whole number, so 12.6 shows as 13, while max and min
            // print as raw floats.
            node_average.setRightText(""+Math.round(averageVal));
            node_min.setRightText(""+minVal);
        }
    };
    private void bindChartData(AppResponse<Map<String,Object[]>> response){
        if("0".equals(response.getCode())){
            Object[] timeList=response.getObj().get("timeList");
            Object[] valueList=response.getObj().get("valueList");

            //格式化字符串集合
            List<Float> listOF=new ArrayList<>();
            for (Object value:valueList) {
                listOF.add(Float.parseFloat(value.toString()));
            }

            // dataCallback passes only a non-empty valueList, as Collections.max needs.
            maxVal=Collections.max(listOF);
            minVal=Collections.min(listOF);
            float sum=0;
            for (float value:listOF) {
                sum += value;
            }
            // This is the plain mean of all samples: readings 4, 6 and 11 give 21 / 3 = 7.
            averageVal=sum/listOF.size();

            for (int i = 0; i < timeList.length; i++) {
                String timeValue=timeList[i].toString();//将Object转化为String类型
                // Cuts off the first five and last three characters, so every time string needs at
                // least eight; a 19-character string keeps characters 5 to 15.
                axisLabels.add(new AxisValue(i).setLabel(timeValue.substring(5, timeValue.length() - 3)));
            }
            for (int i = 0; i <valueList.length ; i++) {
                // x is the sample index, matching the AxisValue index at the same position. The
                // values are parsed again here rather than taken from listOF.
                points.add(new PointValue(i,Float.parseFloat(valueList[i].toString())));
            }
            drawChart();
        }
    }
    /**
     * 画出图表
     */
    private void drawChart(){
        Line line=new Line(points).setColor(Color.parseColor("#34A350")).setStrokeWidth(1);
        List<Line> lines=new ArrayList<>();
        line.setShape(ValueShape.CIRCLE);
        line.setHasPoints(true);//是否有标志圆圈
        line.setHasLines(true);
        line.setHasLabels(true);//是否显示数据值
        // Draws smooth curves through the points rather than straight segments.
        line.setCubic(true);
        line.setFilled(false);
        lines.add(line);

        LineChartData lineChartData=new LineChartData();
        lineChartData.setLines(lines);

        SimpleAxisValueFormatter axisFormatter;
        Axis axisConfigX=new Axis();
        axisConfigX.setHasTiltedLabels(false);
        axisConfigX.setTextColor(Color.BLACK);//设置字体颜色
        // Reserves room for labels up to 10 characters wide.
        axisConfigX.setMaxLabelChars(10);
        axisConfigX.setTextSize(8);//设置字体大小
        axisConfigX.setValues(axisLabels);//设置标注X轴的标签
        lineChartData.setAxisXBottom(axisConfigX);

        Axis axisConfigY=new Axis();
        axisConfigY.setName("");//设置Y轴名称
        axisConfigY.setMaxLabelChars(10);
        axisConfigY.setAutoGenerated(true);
        axisConfigY.setHasLines(true);
        // Y-axis tiers by maxVal: above 999 there are no decimals, with text size 5 below 10000, 6
        // below 100000 and 7 otherwise, and the first setTextSize(7) is always replaced. Above 99
        // there are no decimals at size 4. Otherwise there is one decimal at size 4. For example,
        // a maxVal of 2500 gives size 5 with no decimals.
        if (maxVal>999){
            axisConfigY.setTextSize(7);
            axisFormatter=new SimpleAxisValueFormatter(0);//Y轴格式化
            if (maxVal<10000){
                axisConfigY.setTextSize(5);
            }
            else if (maxVal<100000){
                axisConfigY.setTextSize(6);
            }
            else{
                axisConfigY.setTextSize(7);
            }
        }
        else if(maxVal>99){
            axisConfigY.setTextSize(4);
            axisFormatter=new SimpleAxisValueFormatter(0);
        }else {
            axisConfigY.setTextSize(4);
            axisFormatter=new SimpleAxisValueFormatter(1);
        }

        axisConfigY.setFormatter(axisFormatter);
        lineChartData.setAxisYLeft(axisConfigY);

        yc_line_chart.setInteractive(true);//图表是否可以手势操作
        yc_line_chart.setZoomType(ZoomType.HORIZONTAL);//缩放类型，水平
        yc_line_chart.setMaxZoom(2);//最大缩放比例
        yc_line_chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        yc_line_chart.setLineChartData(lineChartData);
        yc_line_chart.setVisibility(View.VISIBLE);//设置为可见


        //设置显示的范围start
        Viewport viewport = new Viewport(yc_line_chart.getMaximumViewport());
        //设置y轴的最大值和最小值
        viewport.top = maxVal*1.2f;//最大值为最大监测值的120%
        // With maxVal 50 and minVal 20, the y range runs from 10 to 60.
        viewport.bottom = minVal/2.0f;//最小值为最小监测值的50%
        // This viewport becomes the outer limit for zoom and scroll before the current window is
        // set from it.
        yc_line_chart.setMaximumViewport(viewport);//第一层放大
        viewport.left = 2;
        viewport.right = 2;
        yc_line_chart.setCurrentViewport(viewport);//第二层放大
        //end
    }
    /**
     * A null obj means no alias exists, so the name from applyThreshold stays in place.
     */
    private ResponseCallback<AppResponse<TbDeviceNodeNameAlia>> nodeNameCallback=new ResponseCallback<AppResponse<TbDeviceNodeNameAlia>>() {
        @Override
        public void onResponse(AppResponse<TbDeviceNodeNameAlia> response) {
            if ("0".equals(response.getCode())){
                if (response.getObj()!=null){
                    device_node_name.setRightText(response.getObj().getNodeNameAlias());
                    setTitle(response.getObj().getNodeNameAlias() + "(" + unit + ")");
                }
            }
        }
    };

    /**
     * 初始化title栏
     */
    private void initHeader(){
        setTitle(nodeName);//设置标题
        this.showBackwardView(R.string.text_back,true);//设置左侧按钮
        this.showForwardView(R.string.text_forward,false);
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

    @OnClick(R.id.threshold_edit_btn)
    public void editThreshold(){
        // The bounds, appearCount and notification are sent only when thresholdId is non-zero, so
        // with no threshold the fragment gets just the three ids.
        DeviceYcThresholdFragment fragment=new DeviceYcThresholdFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("deviceNodeId", deviceNodeId);
        bundle.putInt("deviceId", deviceId);
        bundle.putInt("thresholdId", thresholdId);
        if (thresholdId!=0){
            bundle.putDouble("max",maxThreshold);
            bundle.putDouble("min",minThreshold);
            bundle.putInt("appearCount",appearCount);
            bundle.putString("notification",notificationType);
        }
        fragment.setArguments(bundle);
        fragment.show(getFragmentManager(),"DeviceYcThresholdFragmentDialog");
    }

    @OnClick(R.id.cancel_threshold_btn)
    public void cancelThreshold(){
        // Only the confirm action calls deleteThreshold; the other action just closes the dialog.
        new CustomDialog.Builder(this)
                .setTitle("提示消息")
                .setMessage("确定要取消阈值设定吗？")
                .addAction("取消", new DialogActions.ButtonClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int postion) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new DialogActions.ButtonClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int position) {
                        dialog.dismiss();
                        // Removes the threshold held in thresholdId. The deleteCallback then reads
                        // the node's threshold again.
                        DeviceApi.deleteThreshold(deviceId,thresholdId,deleteCallback);
                    }
                }).show();
    }

    /**
     * Called at start and after each delete. A reply with both ids 0 then resets thresholdId, the
     * rows and the cancel button.
     */
    public void loadThreshold(){
        DeviceApi.getThreshold(""+deviceId,""+deviceNodeId, thresholdCallback);
    }

    private ResponseCallback<AppResponse<String>> deleteCallback=new ResponseCallback<AppResponse<String>>() {
        @Override
        public void onResponse(AppResponse<String> response) throws Exception {
            if ("0".equals(response.getCode())){
                // On success the threshold is read again, so the rows match the server. Other
                // codes leave the screen unchanged and show no message.
                ToastUtils.showLong("设置成功");
                loadThreshold();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the rename request (3) is handled, and only with result code 4 and non-null data.
        // The new name replaces both the row and the title, and the title then drops the unit.
        switch (requestCode){
            case 3:
                if (resultCode==4){
                    if (data!=null){
                        String name=data.getStringExtra("name");
                        device_node_name.setRightText(name);
                        YCChartActivity.this.setTitle(name);
                    }

                }
                break;
        }
    }
}
