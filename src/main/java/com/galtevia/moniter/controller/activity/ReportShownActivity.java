/*
 * Shows a device report, passed in through the Intent, as a table, and offers two actions: opening
 * an email screen with the same report parameters, or exporting the report to a local .xlsx file
 * and sharing it to a WeChat contact. onCreate reads the extras, builds the title from reportType
 * and reportTypeVal, splits each comma-separated row into cells, adds a time column to the
 * headers, and registers with WeChat. Sharing runs from onViewClicked to exportReport to
 * exportCallback, which writes the file on an io thread and shares it on the main thread.
 * buildFileName supplies both the local file name and the message title, so the two always match.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.galtevia.moniter.R;
import com.galtevia.moniter.im.views.TableView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ArrayUtils;
import unnamed.ConnectionChecker;
import unnamed.IoUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.annotation.NonNull;
import io.reactivex.Observable;
import unnamed.ReportColumns;
import unnamed.ReportEmailApi;
import okhttp3.ResponseBody;
import unnamed.ResponseCallback;
import io.reactivex.schedulers.Schedulers;
import unnamed.StorageUtils;

/**
 * 报表查询界面
 */
public class ReportShownActivity extends TitleActivity {

    private String TAG = "ReportShownActivity";

    @BindView(R.id.report_table)
    TableView report_table;

    @BindView(R.id.share_weixin)
    TextView share_weixin;

    @BindView(R.id.send_email)
    TextView send_email;

    /**
     * 传递过来的数据
     */
    private ArrayList<String> dataList;

    /**
     * Defaults to 0 when the extra is absent.
     */
    private int deviceId;

    private String deviceName;

    private String deviceType;

    private String reportType;

    private String dataType;

    private String reportTypeVal;

    /**
     * Set on the io thread while the file is written, and read on the main thread when it is
     * shared, so it always holds the most recently written file.
     */
    private String exportFilePath;

    //微信的appId
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxApi;

    private String pendingFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_shown);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        dataList = intent.getStringArrayListExtra("data");
        deviceId = intent.getIntExtra("deviceId", 0);
        deviceName = intent.getStringExtra("deviceName");
        deviceType = intent.getStringExtra("deviceType");
        reportType = intent.getStringExtra("reportType");
        dataType = intent.getStringExtra("dataType");
        reportTypeVal = intent.getStringExtra("reportTypeVal");
        if ("HOUR".equals(reportType)) {
            setTitle(deviceName + reportTypeVal + "小时报表");
        } else if ("DAY".equals(reportType)) {
            // DAY and WEEK need reportTypeVal to hold at least one comma. A value without one has
            // no second part, and indexing it throws. For example, "a,b" gives a title of
            // deviceName + "a-b" + the report suffix.
            String dateArray[] = reportTypeVal.split(",");
            setTitle(deviceName + dateArray[0] + "-" + dateArray[1] + "日报表");
        } else if ("WEEK".equals(reportType)) {
            String dateArray[] = reportTypeVal.split(",");
            setTitle(deviceName + dateArray[0] + "-" + dateArray[1] + "周报表");
        } else {
            setTitle("设备报表");
        }
        // One cell array per incoming row. dataList must be non-null, or getting its size throws.
        String rowData[][] = new String[dataList.size()][];
        int i = 0;
        for (String row : dataList) {
            if ("HOUR".equals(reportType) || "PERIOD".equals(reportType)) {
                // StringUtils.length returns 0 for null. HOUR and PERIOD rows longer than 11
                // characters lose their first 11 characters; shorter rows are kept whole.
                if (StringUtils.length(row) > 11) {
                    row = row.substring(11);
                }
            }
            rowData[i++] = row.split(",");
        }
        // A time header is placed in front of the report-specific columns, so each row's first
        // cell lines up under it.
        String headerNames[] = ArrayUtils.concat(new String[]{"时间"}, ReportColumns.forReport(deviceType, dataType, reportType));
        report_table.setHeaderNames(headerNames);
        report_table.setTableData(rowData);
        report_table.setHeaderBackColor(R.color.white);
        report_table.setIsHeaderTextBold(true);
        registerWxApp();
    }

    private void registerWxApp() {
        // The WeChat API is created with signature checking turned on, and the app is then
        // registered under the same id.
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        wxApi.registerApp(WECHAT_APP_ID);
    }

    @NonNull
    private String buildFileName() {
        String fileName = deviceName + "-" + dataType;
        if ("MONTH".equals(reportType)) {
            // For MONTH with reportTypeVal "a,b", the name is deviceName-dataType + "a-b" +
            // "报表.xlsx". Every other type appends reportTypeVal unchanged, followed by "日报表.xlsx".
            fileName += reportTypeVal.replace(",", "-") + "报表.xlsx";
        } else {
            fileName += reportTypeVal + "日报表.xlsx";
        }
        return fileName;
    }

    /**
     * 发送邮件按钮
     * 跳转到邮件发送界面
     */
    @OnClick(R.id.send_email)
    public void sendEmail() {
        Intent intent = new Intent(this, InputEmailActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("reportType", reportType);
        intent.putExtra("dataType", dataType);
        intent.putExtra("reportTypeVal", reportTypeVal);
        startActivity(intent);
    }

    /**
     * 分享到微信按钮
     * 导出报表，并微信分享
     */
    @OnClick(R.id.share_weixin)
    public void onViewClicked() {
        // The export result arrives later, in exportCallback.
        ReportEmailApi.exportReport(deviceId, reportType, dataType, reportTypeVal, exportCallback);
    }

    private ResponseCallback<ResponseBody> exportCallback = new ResponseCallback<ResponseBody>() {
        @Override
        public void onResponse(ResponseBody responseBody) {
            String exportFileName = buildFileName();
            InputStream is = responseBody.byteStream();
            // The file name depends only on the device, data type and report parameters, so
            // exporting the same report again finds the earlier file.
            File destFile = new File(StorageUtils.getStorageDir() + "/" + exportFileName);
            // A file with the same name is shared as it is, and the response is closed unread.
            if (destFile.exists()) {
                responseBody.close();
                shareFileToWeixin(destFile.getAbsolutePath());
            } else {
                // Creating the file and copying the body happen on an io thread. After the single
                // item is emitted, the share runs on the main thread.
                Observable.create(emitter -> {
                    destFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(destFile);
                    //导出文件路径
                    exportFilePath = destFile.getAbsolutePath();
                    // Records the exported path under the key "xlsx" in the ConnectionChecker
                    // singleton.
                    ConnectionChecker.getInstance().put("xlsx", exportFilePath);
                    IoUtils.copy(is, fos);
                    // Emitted only after the copy returns, so the share always sees the whole
                    // file.
                    emitter.onNext(new Object());
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            shareFileToWeixin(exportFilePath);
                        });
            }
        }
    };

    /**
     * 分享指定路径下的文件到微信
     */
    private void shareFileToWeixin(String filePath) {
        WXFileObject fileObj = new WXFileObject();
        // 设置文件大小限制
        fileObj.setContentLengthLimit(10 * 1024 * 1024);
        // 设置文件路径, 此路径为手机路径
        fileObj.setFilePath(filePath);
        // 配置微信消息
        WXMediaMessage msg = new WXMediaMessage(fileObj);
        // Rebuilt from the same fields as the file name, so the shared title matches the file on
        // disk.
        msg.title = buildFileName();
        // 配置请求到微信的对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // 生成请求对象的唯一标记
        req.transaction = String.valueOf(System.currentTimeMillis());
        // 传入之前的 WXMediaMessage 对象
        req.message = msg;
        //SendMessageToWX.Req.WXSceneSession  分享给好友
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 向微信发送请求
        wxApi.sendReq(req);
    }
}
