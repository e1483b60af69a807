/*
 * Shows the attachments of one comment, whose id comes from the commentId extra. onCreate sets up
 * the recycler and adapter, then loads the list once through the device API. commentsCallback
 * replaces the adapter contents, or switches the view to its empty or error state.
 */
package com.galtevia.moniter.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.view.ViewAttachment;

import java.util.List;

import unnamed.DeviceApi;
import unnamed.EasyRecyclerCallbacks;
import unnamed.ResponseCallback;
import unnamed.AttachmentAdapter;

public class CommentAttachmentActivity extends TitleActivity {

    @BindView(R.id.device_comment_attachments)
    EasyRecyclerView device_comment_attachments;

    private int commentId;

    private AttachmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_attachment);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getInt gives 0 if the commentId extra is absent; extras itself is used without a null
        // check.
        commentId = extras.getInt("commentId");
        setTitle("备注附件");
        initRecycler();
    }

    private void initRecycler() {
        device_comment_attachments.setLayoutManager(new LinearLayoutManager(this));
        // setAdapterWithProgress shows the progress view first, and the callback later replaces it
        // with data, the empty state or the error state.
        device_comment_attachments.setAdapterWithProgress(adapter = new AttachmentAdapter(this));

        // The load-more footer is set with listeners that do nothing, so no further pages are
        // requested; stopMore in the callback ends it.
        adapter.setMore(R.layout.view_more, new EasyRecyclerCallbacks.LoadMoreListener() {
            @Override
            public void onMoreShow() {
            }

            @Override
            public void onMoreClick() {
            }
        });
        // Called after the adapter is assigned, because the callback uses it.
        loadAttachments();
    }

    private void loadAttachments() {
        DeviceApi.getCommentAttachments(commentId, commentsCallback);
    }

    private final ResponseCallback<AppResponse<List<ViewAttachment>>> commentsCallback = new ResponseCallback<AppResponse<List<ViewAttachment>>>() {
        @Override
        public void onResponse(AppResponse<List<ViewAttachment>> listAppResponse) throws Exception {
            // A code other than "0" shows the error state; a null or empty list the empty state.
            if ("0".equals(listAppResponse.getCode())) {
                // Clearing before adding means a repeated response replaces the list instead of
                // appending to it.
                adapter.clear();
                if (listAppResponse.getObj() != null && listAppResponse.getObj().size() != 0) {
                    adapter.addAll(listAppResponse.getObj());
                    adapter.stopMore();
                } else {
                    device_comment_attachments.showEmpty();
                }
            } else {
                device_comment_attachments.showError();
            }
        }
    };
}
