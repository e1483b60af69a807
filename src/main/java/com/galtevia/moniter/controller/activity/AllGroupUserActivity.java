/*
 * Lists the users a device or a device group is shared with, and cancels sharing for the checked
 * ones. The type extra picks the mode: "TB_DEVICE" uses deviceId and the device API, and anything
 * else uses groupId and the group API with a page number. The adapter records checks in
 * selectedUsers, whose keys onForward joins into the id list sent on confirmation. friendsCallback
 * fills the list while skipping the logged-in user, and the load-more listener requests the next
 * page after a delay.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DeviceApi;
import unnamed.DeviceGroupApi;
import unnamed.CustomDialog;
import unnamed.DialogActions;
import unnamed.EasyRecyclerCallbacks;
import unnamed.ItemDivider;
import android.support.annotation.NonNull;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;
import unnamed.IdUtils;
import unnamed.UserSession;
import unnamed.ShareUserAdapter;
import unnamed.DensityUtils;

public class AllGroupUserActivity extends TitleActivity {

    @BindView(R.id.erv_friends)
    EasyRecyclerView erv_all_group_users;


    private int deviceId;
    private String type;
    private int groupId;
    private String action;
    private Context context;
    private ShareUserAdapter adapter;

    /**
     * Collects every accepted entry across responses; friendsCallback passes it to the adapter
     * after each response.
     */
    private List<UserFriend> friends = new ArrayList<>();
    /**
     * Shared with ShareUserAdapter, which receives the same map; only the keys are read here, as
     * the user ids to cancel.
     */
    private Map<Integer, Integer> selectedUsers = new HashMap<>();
    /**
     * Page number sent with group requests, starting at 0; device requests do not send it.
     */
    private int page = 0;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        ButterKnife.bind(this);
        context = IMApplication.getAppContext();


        showForwardView(R.string.next, true);
        Bundle extras = getIntent().getExtras();
        type = extras.getString("type");
        // Only the exact string "TB_DEVICE" selects device mode, and a null type falls to group
        // mode. Only the id for the chosen mode is read, so the other id stays 0.
        if ("TB_DEVICE".equals(type)) {
            deviceId = extras.getInt("deviceId");
            setTitle("共享设备用户");
        } else {
            setTitle("共享设备组用户");
            groupId = extras.getInt("groupId");
        }
        action = extras.getString("action");
        // The recycler and adapter must exist before loadFriends runs, because its callback writes
        // to the adapter.
        initialize();
        loadFriends();
    }

    private void initialize() {
        setupRecycler();
    }

    @Override
    @OnClick(R.id.button_forward)
    protected void onForward(View v) {
        super.onForward(v);
        // With nothing checked, only a toast is shown and no dialog or request is made.
        if (selectedUsers.size() == 0) {
            ToastUtils.showLong("请勾选取消共享的好友");
            return;
        }
        // This local type holds the device or group word shown in the dialog and shadows the
        // field, which is why the confirm handler reaches the field through
        // AllGroupUserActivity.this.
        String type = "TB_DEVICE".equals(this.type)?"设备":"分组";
        // Joins the checked user ids with commas, e.g. keys 3 and 7 give "3,7"; the order follows
        // HashMap iteration.
        String ids = StringUtils2.join(selectedUsers.keySet().toArray(), ",");
        new CustomDialog.Builder(this)
                .setTitle("取消好友共享?")
                .setMessage("是否取消好友对" + type + "的共享")
                .setCancelable(true)
                .addAction("取消", new DialogActions.ButtonClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int clickWhich) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new DialogActions.ButtonClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int clickWhich) {
                        // The cancel-share request is sent only from the confirm action; the
                        // cancel action just closes the dialog.
                        dialog.dismiss();
                        if("TB_DEVICE".equals(AllGroupUserActivity.this.type)) {
                            DeviceApi.cancelDeviceShare(deviceId, ids, operationCallback);
                        }else {
                            DeviceGroupApi.cancelGroupShare(groupId, ids, operationCallback);
                        }
                    }
                }).show();
    }

    private void setupRecycler() {
        erv_all_group_users.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ShareUserAdapter(context, selectedUsers);
        erv_all_group_users.setAdapterWithProgress(adapter);

        adapter.setMore(R.layout.view_more, new EasyRecyclerCallbacks.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Waits 2000 ms on a Timer thread, then moves to the next page and requests it, so
                // page is changed off the UI thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        page++;
                        loadFriends();
                    }
                }, 2000);
            }
        });
        adapter.setNoMore(R.layout.view_nomore);
        // A gray divider 0.5 dp high, converted to pixels for this device; it is not drawn under
        // the last item or around the header and footer.
        ItemDivider d = new ItemDivider(Color.GRAY,DensityUtils.dpToPx(context,0.5f),40,10);
        d.setDrawLastItem(false);
        d.setDrawHeaderFooter(false);
        erv_all_group_users.addItemDecoration(d);
    }

    private void loadFriends() {
        if("TB_DEVICE".equals(type)) {
            DeviceApi.getDeviceShareUsers(deviceId, friendsCallback);
        }else {
            DeviceGroupApi.getGroupShareUsers(groupId, page, friendsCallback);
        }
    }

    private ResponseCallback<AppResponse<String>> operationCallback = new ResponseCallback<AppResponse<String>>() {
        @Override
        public void onResponse(AppResponse<String> stringAppResponse) {
            if ("0".equals(stringAppResponse.getCode())) {
                ToastUtils.showLong("操作成功");
            } else {
                ToastUtils.showLong("操作失败，请稍后重试");
            }
        }
    };

    private ResponseCallback<AppResponse<List<UserFriend>>> friendsCallback = new ResponseCallback<AppResponse<List<UserFriend>>>() {
        @Override
        public void onResponse(AppResponse<List<UserFriend>> listAppResponse) {
            if ("0".equals(listAppResponse.getCode())) {
                // A null or empty list shows the empty view; a code other than "0" leaves the list
                // as it is.
                if (listAppResponse.getObj() != null && listAppResponse.getObj().size() != 0) {
                    // 排除当前登录用户自己
                    for (UserFriend friend : listAppResponse.getObj()) {
                        // The session user id is a string, so it is parsed to int before it is
                        // compared with each friend's user id.
                        if (friend.getFriendUserId() != IdUtils.parseInt(UserSession.getUserId())) {
                            friends.add(friend);
                        }
                    }
                    // Adds the collected friends to the adapter and ends the load-more state.
                    adapter.addAll(friends);
                    adapter.stopMore();
                } else {
                    erv_all_group_users.showEmpty();
                }
            }
        }
    };
}
