/*
 * Lets the user pick one of two device kinds and hands the choice to EsptouchActivity as the
 * deviceType extra, closing this screen. It also implements the PermissionHelper callbacks: a
 * grant opens the QR scan screen for a result, and a denial shows a toast.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

import android.support.annotation.NonNull;
import unnamed.PermissionHelper;

public class WifiDeviceListActivity extends TitleActivity implements PermissionHelper.PermissionCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_device_list);
        ButterKnife.bind(this);
        setTitle("选择设备种类");
    }

    @OnClick(R.id.wiwf_device)
    public void addWiwfDevice () {
        // Calling finish() after startActivity drops this list from the back stack, so Back from
        // EsptouchActivity skips it.
        startActivity(new Intent(this,EsptouchActivity.class).putExtra("deviceType","WIWF"));

        this.finish();
    }

    @OnClick(R.id.wiwg_device)
    public void addWiwgDevice () {
        startActivity(new Intent(this,EsptouchActivity.class).putExtra("deviceType","WIWG"));

        this.finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 19 tags this scan so its result can be told apart in onActivityResult.
        startActivityForResult(intent,19);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showLong("权限请求失败，不能进行二维码扫描");
    }

}
