/*
 * A dialog that takes a phone number and sends a friend request for it. The number must be
 * non-empty and a valid mobile number, otherwise a toast is shown and nothing is sent. ButterKnife
 * binds the input and the button in onCreateView and releases them in onDestroyView, and a button
 * click runs addFriend. Every reply closes the dialog after a toast.
 */
package com.galtevia.moniter.controller.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;

import unnamed.PhoneUtils;
import unnamed.FriendApi;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

public class FriendAddFragment extends DialogFragment {

    @BindView(R.id.edit_friend_phone)
    EditText edit_friend_phone;

    @BindView(R.id.add_friend_btn)
    Button add_friend_btn;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_add, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only set in onCreateView, so this relies on the view having been created;
        // unbind then nulls the bound field and button.
        unbinder.unbind();
    }

    @OnClick(R.id.add_friend_btn)
    public void addFriend() {
        String phone = edit_friend_phone.getText().toString();
        if (StringUtils2.isEmpty(phone)) {
            ToastUtils.showLong("请输入好友电话号码");
            return;
        }
        if (!PhoneUtils.isMobileNumber(phone)) {
            ToastUtils.showLong("请输入正确的电话号码");
            return;
        }
        // The button is never enabled again here; every reply dismisses the dialog instead.
        add_friend_btn.setEnabled(false);
        FriendApi.addFriend(phone, addFriendCallback);
    }

    private ResponseCallback<AppResponse<String>> addFriendCallback = new ResponseCallback<AppResponse<String>>() {
        @Override
        public void onResponse(AppResponse<String> response) throws Exception {
            // Code "0" means the request was sent; any other non-null reply shows the server's
            // message, and a null reply shows a generic failure toast.
            if (response != null && "0".equals(response.getCode())) {
                ToastUtils.showLong("好友申请已发送，请等待好友通过验证");
                dismiss();
            } else if(response!=null) {
                ToastUtils.showLong(response.getMsg());
                dismiss();
            } else{
                ToastUtils.showLong("添加好友失败，请稍后重试");
                dismiss();
            }
        }
    };
}
