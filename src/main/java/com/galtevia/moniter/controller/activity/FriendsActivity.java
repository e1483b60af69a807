/*
 * Shows a paged friend list with pull-to-refresh, opens a friend's profile on tap and deletes a
 * friend after a confirm dialog on long press. onCreate builds the list and adapter before the
 * first page request, and every response goes to friendsCallback, which clears, appends or ends
 * the list. The pageNum field is shared by refresh, load-more and the failure path.
 * selectedPosition carries the row index from the confirm dialog to deleteCallback. The title
 * bar's forward button opens the add-friend dialog.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.fragment.FriendAddFragment;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.app.UserFriend;
import com.galtevia.monitor.entity.pub.PageInfo;

import unnamed.DensityUtils;
import unnamed.CustomDialog;
import unnamed.EasyRecyclerCallbacks;
import unnamed.FriendAdapter;
import unnamed.FriendApi;
import unnamed.ItemDivider;
import android.support.annotation.Nullable;
import unnamed.ResponseCallback;

//好友界面
public class FriendsActivity extends TitleActivity implements
        SwipeRefreshLayout.OnRefreshListener, EasyRecyclerCallbacks.LoadMoreListener{
    @BindView(R.id.erv_friends)
    EasyRecyclerView erv_friends;
    private Context context;
    private int pageNum = 0;
    private FriendAdapter adapter;
    private int selectedPosition;
    /**
     * Trusts the server's page number, not pageNum: page 0 replaces the list and later pages
     * append. The no-more footer appears once the rows served cover the total; e.g. count 25,
     * pageSize 10, page 2 gives 25 <= 30, so loading stops. A total of 0 shows the empty view
     * instead.
     */
    private ResponseCallback<AppResponse<PageInfo<UserFriend>>> friendsCallback = new ResponseCallback<AppResponse<PageInfo<UserFriend>>>() {
        @Override
        public void onResponse(AppResponse<PageInfo<UserFriend>> response) throws Exception {
            if ("0".equals(response.getCode())) {
                PageInfo<UserFriend> pageInfo = response.getObj();
                if (pageInfo.getPageNum() == 0)
                    adapter.clear();
                if (pageInfo.getCount() > 0) {
                    adapter.addAll(pageInfo.getPojoList());
                    if (pageInfo.getCount() <= (pageInfo.getPageNum() + 1) * pageInfo.getPageSize())
                        adapter.stopMore();
                } else 
                    erv_friends.showEmpty();
                
            } else {
                // The page that failed is asked for again by the next load-more.
                pageNum = Math.max(0, pageNum - 1);
                erv_friends.showError();
            }
        }
    };

    /**
     * Removes the row recorded in selectedPosition when the dialog was confirmed, so the list
     * matches the server without a reload.
     */
    private ResponseCallback<AppResponse<String>> deleteCallback = response -> {
        if ("0".equals(response.getCode())) {
            adapter.remove(selectedPosition);
            ToastUtils.showLong("删除好友成功");
        } else
            ToastUtils.showLong("删除好友失败");
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        ButterKnife.bind(this);
        setTitle("我的好友");
        // Set before initTitleBar, which uses it for the layout manager and the adapter.
        context = IMApplication.getAppContext();
        initTitleBar();

        // pageNum is still 0 here, so this asks for the first page, and the adapter already exists
        // because initTitleBar built it.
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadFriends() {
        FriendApi.getFriends(pageNum, friendsCallback);
    }

    private void initTitleBar() {
        showBackwardView(R.string.text_back, true);
        showForwardView(R.drawable.alarm_add_device_remark, true);
        setupRecyclerView();
    }

    @Override
    public void onRefresh() {
        // Server page 0 makes friendsCallback clear the adapter before adding rows.
        pageNum = 0;
        loadFriends();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; a failed response steps it back.
        pageNum++;
        loadFriends();
    }

    @Override
    public void onRetry() {

    }

    private void loadFirstPage() {
        //调http获取好友列表
        FriendApi.getFriends(pageNum, friendsCallback);
    }

    private void setupRecyclerView() {
        erv_friends.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FriendAdapter(context);
        erv_friends.setAdapterWithProgress(adapter);
        erv_friends.getSwipeToRefresh().setColorSchemeResources(R.color.colorPrimary);
        // Scrolling to the footer calls onLoadMore on this activity.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(context, UserInfoActivity.class);
            Bundle bundle = new Bundle();
            // The friend's user id goes to the profile screen as the int extra "userId".
            bundle.putInt("userId", adapter.getAllData().get(position).getFriendUserId());
            intent.putExtras(bundle);
            startActivity(intent);
        });
        adapter.setOnItemLongClickListener(position -> {
            // Read at press time, so the id sent to the server is the one that was pressed.
            int friendUserId = adapter.getAllData().get(position).getFriendUserId();
            // Built on the activity rather than the application context, since a dialog needs an
            // activity window.
            CustomDialog.Builder builder = new CustomDialog.Builder(this)
                    .setTitle("删除好友?")
                    .setMessage("是否删除好友")
                    .setCancelable(true)
                    .addAction("取消", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .addAction("确定", (dialog, which) -> {
                        // Kept for deleteCallback, which removes this row only after the server
                        // confirms.
                        selectedPosition = position;
                        FriendApi.deleteFriend(friendUserId, deleteCallback);
                        dialog.dismiss();
                    });
            builder.show();
            // Handled, so the press does not also open the profile.
            return true;
        });
        int color = 0xffcccccc;
        ItemDivider dividerItem = new ItemDivider(color, DensityUtils.dpToPx(context, 0.2F), 20, 20);
        dividerItem.setDrawLastItem(false);
        dividerItem.setDrawHeaderFooter(false);
        erv_friends.addItemDecoration(dividerItem);
        // Pull-down gestures call onRefresh on this activity.
        erv_friends.setRefreshListener(this);
    }

    @Override
    protected void onForward(View view) {
        super.onForward(view);

        FriendAddFragment frag = new FriendAddFragment();
        // Shown as a dialog fragment tagged "AddFriendDialog" over this screen.
        frag.show(FriendsActivity.this.getFragmentManager(), "AddFriendDialog");
    }
}
