/*
 * Lets the user save an item as a favourite under a name they can edit. The opening intent's
 * extras give the type, the related id and a default name, and the default name is shown in the
 * text field. Tapping save sends the type, the id and the current text to ApiClient.saveStore.
 * storeCallback then closes the screen on success or shows the server message.
 */
package com.galtevia.moniter.controller.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.AppResponse;

import unnamed.ApiClient;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

//收藏界面
public class StoreActivity extends TitleActivity {

    @BindView(R.id.store_alias)
    EditText store_alias;
    @BindView(R.id.store_save_btn)
    Button store_save_btn;
    private String storeType;//收藏类型
    private int relateId;//关联id
    private String storeName;//收藏名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        ButterKnife.bind(this);
        setTitle("收藏");

        // The caller has to start this screen with extras; getInt gives 0 when relateId is absent.
        Bundle extras = getIntent().getExtras();

        storeType = extras.getString("type");//获取类型
        relateId = extras.getInt("relateId");//获取关联id
        storeName = extras.getString("name");//获取收藏名称

        store_alias.setText(storeName);//显示收藏名称
    }

    //收藏
    @OnClick(R.id.store_save_btn)
    public void store() {
        // The user may have edited the prefilled name, so this text is what gets saved, not
        // storeName. An empty text stops here with a toast.
        String alias = store_alias.getText().toString();
        if (StringUtils2.isEmpty(alias)) { //检查名称是否为空
            ToastUtils.showLong("请输入名称");
            return;
        }

       ApiClient.saveStore(storeType, relateId, alias, storeCallback);//保存收藏
    }

    private ResponseCallback<AppResponse<String>> storeCallback = new ResponseCallback<AppResponse<String>>() {
        @Override
        public void onResponse(AppResponse<String> response) throws Exception {
            // Code "0" means the item was saved: show a toast, then finish. Any other code leaves
            // the screen open and shows the server's msg.
            if ("0".equals(response.getCode())) {
                ToastUtils.showLong("收藏成功");
                finish();
            } else {
                ToastUtils.showLong(response.getMsg());
            }
        }
    };
}
