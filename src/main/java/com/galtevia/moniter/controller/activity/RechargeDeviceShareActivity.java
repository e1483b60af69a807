/*
 * Lets the user pick friends and share either a single device or a device group with them.
 * onCreate reads the id and type from the intent, sets up the list, then asks the server for
 * friends; the reply fills the adapter or shows the empty state. The adapter and the button
 * handler share selectedPositions, keyed by list position. shareDevice turns those positions into
 * a comma-separated id list for one of two share calls, whose reply comes back to
 * shareResultCallback.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceApi;
import unnamed.DeviceGroupApi;
import unnamed.DensityUtils;
import unnamed.FriendAdapter;
import unnamed.FriendApi;
import unnamed.ItemDivider;
import unnamed.ResponseCallback;

/**
 * 获取好友列表，选择分享的好友
 */
public class RechargeDeviceShareActivity extends TitleActivity {

    /**
     * "TB_DEVICE" selects single-device sharing; any other value, including null, selects group
     * sharing.
     */
    private String type;
    private String deviceType;
    /**
     * Label used in the no-selection toast; the default names a group and is replaced when type is
     * "TB_DEVICE".
     */
    private String shareTargetName = "设备组";
    /**
     * Holds a device id or a group id depending on type; it is 0 if the extra is missing.
     */
    private int deviceId;

    @BindView(R.id.share_friends) EasyRecyclerView share_friends;
    @BindView(R.id.share_device_btn) Button share_device_btn;
    private FriendAdapter friendAdapter;

    /**
     * 通过 map 来记录已选中好友
     */
    private Map<Integer, Integer> selectedPositions = new HashMap<>();

    /**
     * Non-"0" codes are ignored, leaving the list as set up. A missing or empty list shows the
     * empty view and hides the share button, since there is no one to pick.
     */
    private ResponseCallback<AppResponse<List<UserFriend>>> friendsCallback = new ResponseCallback<AppResponse<List<UserFriend>>>() {
        @Override
        public void onResponse(AppResponse<List<UserFriend>> response) {
            if ("0".equals(response.getCode())) {
                if (response.getObj() == null || response.getObj().size() == 0) {
                    share_friends.showEmpty();
                    share_device_btn.setVisibility(View.INVISIBLE);
                } else {
                    friendAdapter.addAll(response.getObj());
                }
            }
        }
    };

    /**
     * On success closes every activity except TabActivity, so the user lands back on the tab
     * screen; otherwise shows the server's message.
     */
    private ResponseCallback<AppResponse<String>> shareResultCallback = response -> {
        if ("0".equals(response.getCode())) {
            ToastUtils.showLong("设备共享成功");
            ActivityUtils.finishOtherActivities(TabActivity.class);
        } else {
            ToastUtils.showLong(response.getMsg());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_friend);
        ButterKnife.bind(this);

        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.next, false);

        Intent intent = getIntent();
        deviceId = intent.getIntExtra("deviceId", 0);
        type = intent.getStringExtra("type");
        deviceType = intent.getStringExtra("deviceType");

        if ("TB_DEVICE".equals(type)) {
            setTitle("共享设备");
            shareTargetName = "设备";
        }

        // Visible by default; the friends callback hides it again when the list is empty.
        share_device_btn.setVisibility(View.VISIBLE);
        
        // Must run before the request below, because the callback writes into friendAdapter, which
        // is created here.
        setupFriendList();

        // 获取好友列表
        FriendApi.getFriends(deviceId, type, friendsCallback);
    }

    private void setupFriendList() {
        share_friends.setLayoutManager(new LinearLayoutManager(IMApplication.getAppContext()));
        // selectedPositions is handed to the adapter, which fills it as friends are ticked;
        // shareDevice reads the same map.
        share_friends.setAdapterWithProgress(friendAdapter = new FriendAdapter(IMApplication.getAppContext(), selectedPositions));
        friendAdapter.setNoMore(R.layout.view_nomore);

        // The divider is 0.2dp thick, converted to pixels, with the insets 20 and 20 passed as
        // given.
        ItemDivider itemDivider = new ItemDivider(Color.GRAY, DensityUtils.dpToPx(this, 0.2f), 20, 20);
        itemDivider.setDrawLastItem(false);
        itemDivider.setDrawHeaderFooter(false);
        share_friends.addItemDecoration(itemDivider);
    }

    /**
     * 分享好友，调用接口开始分享
     */
    @OnClick(R.id.share_device_btn)
    public void shareDevice() {

        // 拼接好友编号，逗号隔开
        StringBuilder friendIds = new StringBuilder();
        // Keys are positions in getAllData. HashMap keys are not sorted, so ids may come out in
        // any order: for picks at positions 0 and 2 with friend ids 7 and 9 this builds "7,9," or
        // "9,7,".
        for (Integer position : selectedPositions.keySet()) {
            UserFriend userFriend = friendAdapter.getAllData().get(position);
            friendIds.append(userFriend.getFriendUserId());
            friendIds.append(",");
        }

        // An empty builder means nothing was ticked, so no request is made.
        if (friendIds.length() == 0) {
            ToastUtils.showLong("请勾选要共享" + shareTargetName + "的好友");
            return;
        }

        // 去除末尾的 ","
        friendIds.deleteCharAt(friendIds.length() - 1);
        // After the trailing comma is cut, "7,9," becomes "7,9".
        String friendIdsString = friendIds.toString();

        // The TB_DEVICE type reaches DeviceApi; any other type shares the group whose id came as
        // "deviceId".
        if ("TB_DEVICE".equals(type)) {
            DeviceApi.shareDevice(deviceId, friendIdsString, "N", "Y", shareResultCallback);
        } else {
            DeviceGroupApi.shareGroup(deviceId, friendIdsString, "N", "Y", shareResultCallback);
        }
    }

}
