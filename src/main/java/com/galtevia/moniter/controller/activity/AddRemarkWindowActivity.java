/*
 * Collects remark text and an optional attachment for the alarm whose id arrives in the intent.
 * Any attachments are uploaded first, and then the remark is submitted. saveComment starts one
 * upload per filled slot of attachmentPaths and counts them in pendingUploads. uploadCallback
 * lowers that count, gathers the returned file ids and submits once it reaches zero.
 * onActivityResult turns the picker's URI into a file path with document-provider, content or file
 * handling. The user's avatar is fetched on create, and commentCallback finishes with result code
 * 4 on success.
 */
package com.galtevia.moniter.controller.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.moniter.R;
import com.galtevia.moniter.XCRoundImageView;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbSystemUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AlarmApi;
import unnamed.ApiClient;
import unnamed.AppTitleApi;
import unnamed.FileUploader;
import unnamed.IdUtils;
import com.bumptech.glide.Glide;
import unnamed.PermissionHelper;
import unnamed.ResponseCallback;
import unnamed.StringUtils2;

public class AddRemarkWindowActivity extends TitleActivity {
    private static final String TAG = "AddRemarkWindow";

    @BindView(R.id.et_add_remark_input_content)
    EditText et_add_remark_input_content;// 备注内容
    @BindView(R.id.remark_attachment_img)
    ImageView remark_attachment_img;// 附件选择按钮
    @BindView(R.id.bt_add_remark_save)
    Button bt_add_remark_save;//备注保存
    @BindView(R.id.xcr_iv_add_remark_header)//头像
            XCRoundImageView xcr_iv_add_remark_header;
    /**
     * The application context from IMApplication, used for the Glide load and the permission
     * check.
     */
    private Context context;
    private String alarmId;//报警信息Id
    /**
     * Five slots exist, but only slot 0 is ever written, because selectAttachment always sets
     * attachmentIndex to 0.
     */
    private String[] attachmentPaths = new String[5];//附件路径
    /**
     * Ids returned by successful uploads, later joined with commas for submission. The list is not
     * cleared between saves.
     */
    private List<String> fileIds = new ArrayList<>();
    /**
     * Stays -1 until the attachment button is pressed. onActivityResult uses it as an array index,
     * so selectAttachment must run before a picker result arrives.
     */
    private int attachmentIndex = -1;//附件下标
    /**
     * Counts uploads that have started but not yet been answered; saveComment ignores taps while
     * it is above zero.
     */
    private int pendingUploads = 0;// 待上传的附件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remark_window);
        context = IMApplication.getAppContext();

        ButterKnife.bind(this);
        alarmId = getIntent().getStringExtra("alarmId");
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        initTitleBar();
        AppTitleApi.getSystemUser(headerCallback);
    }

    private ResponseCallback<AppResponse<TbSystemUser>> headerCallback = new ResponseCallback<AppResponse<TbSystemUser>>() {

        @Override
        public void onResponse(AppResponse<TbSystemUser> response) throws Exception {
            if ("0".equals(response.getCode())) {
                // The avatar URL is the server base, a slash, and the stored relative path; for
                // example, "img/a.png" becomes server + "/img/a.png".
                String headimg = response.getObj().getHeadImg();
                headimg = ApiClient.getServer() + "/" + headimg;
                Glide.with(context).load(headimg).into(xcr_iv_add_remark_header);
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled, and it closes the screen without setting a
        // result.
        switch (v.getId()) {
            case R.id.button_backward:
                finish();
                break;
        }
    }

    /**
     * 附件选择按钮点击事件
     */
    @OnClick(R.id.remark_attachment_img)
    public void selectAttachment() {
        attachmentIndex = 0;
        pickImage();
    }

    private void initTitleBar() {
        setTitle("添加备注");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_forward, false);

    }
    ResponseCallback commentCallback = new ResponseCallback<AppResponse<String>>() {

        @Override
        public void onResponse(AppResponse<String> response) throws Exception {
            if ("0".equals(response.getCode())) {
                Intent intent = new Intent();
                intent.putExtra("code", "OK");
                setResult(4, intent);
                finish();
            } else {
                Toast.makeText(AddRemarkWindowActivity.this, "提交备注失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @OnClick(R.id.bt_add_remark_save)
    public void saveComment() {
        // A second tap while attachments upload would upload and submit them again.
        if (pendingUploads > 0) {
            return;
        }
        // 检测备注内容不能为空
        String content = et_add_remark_input_content.getText().toString();
        // Text that StringUtils2 judges empty stops the save here with a toast, and nothing is
        // uploaded.
        if (!StringUtils2.isNotEmpty(content)) {
            Toast.makeText(this, "请输入备注内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // 检测是否有附件需要上传
        boolean needUpload = false;

        for (String path : this.attachmentPaths) {
            if (StringUtils2.isNotEmpty(path)) {
                needUpload = true;
            }
        }// 上传附件
        // Each filled slot gets its own upload, and the counter is raised before each call. With
        // one path, for example, the count goes 0 to 1, and the single response brings it back to
        // 0 and submits with that one id.
        if (needUpload) {
            for (String path : this.attachmentPaths) {
                if (StringUtils2.isNotEmpty(path)) {
                    this.pendingUploads++;
                    FileUploader.upload(path, this.uploadCallback);
                }
            }
        } else {// 提交备注
            // Without attachments, the remark is sent at once with an empty file-id string and
            // notice flag "N".
            this.submitComment(content, "", "N");
        }
    }

    /**
     * 提交备注数据
     */
    private void submitComment(String content, String fileIds, String noticeFlag) {

        AlarmApi.addRemark(IdUtils.parseInt(this.alarmId), content, noticeFlag, fileIds,
                commentCallback);
    }

    ResponseCallback uploadCallback = new ResponseCallback<AppResponse<Map<String, String>>>() {

        @Override
        public void onResponse(AppResponse<Map<String, String>> response) throws Exception {
            // The count drops for failed responses too, so it returns to zero however the uploads
            // end.
            pendingUploads--;

            if ("0".equals(response.getCode())) {
                String fileId = response.getObj().get("fileId");
                fileIds.add(fileId);
                // 全部上传完再执行提交
                if (pendingUploads == 0) {
                    String content = et_add_remark_input_content.getText()
                            .toString();
                    String fileIdString = StringUtils2.join(fileIds, ",");
                    submitComment(content, fileIdString, "N");

                }
            } else {
                Toast.makeText(AddRemarkWindowActivity.this,
                        "附件上传失败，请重试", Toast.LENGTH_SHORT).show();
                // A failed upload closes the screen without submitting the remark, even while
                // other uploads are still pending.
                finish();
            }

        }
    };

    private void pickImage() {
        // The check only requests missing permissions, and the picker is launched right away
        // whatever the outcome.
        checkStoragePermission();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The picker uses request code 1, but onActivityResult looks only at the result code.
        startActivityForResult(intent, 1);
    }

    private void checkStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (PermissionHelper.hasPermissions(context, perms)) {
            // Already have permission, do the thing
            Log.e(TAG, "已获取权限");
        } else {
            // Do not have permissions, request them now
            PermissionHelper.requestPermissions(this, "必要的权限",
                    0, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is checked, so any successful result reaching this activity is treated as
        // a picked file.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // 从文件中得到真实文件路径
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                String filePath = uri.getPath();
                attachmentPaths[attachmentIndex] = filePath;
                return;
            }
            String realPath;
            // The test is strictly greater than KITKAT, so 4.4 itself takes the plain MediaStore
            // query in getFilePathFromUri.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {//4.4以上系统
                realPath = getRealPathFromUri(this, uri);
            } else { // 4.4及以下系统
                realPath = getFilePathFromUri(uri);
            }
            attachmentPaths[attachmentIndex] = realPath;
            // 显示附件; a path that could not be found shows no attachment
            if (attachmentIndex == 0 && realPath != null) {
                // Images show the picked URI directly, and every other file type shows the generic
                // attachment drawable.
                if (isImageFile(realPath)) {
                    remark_attachment_img.setImageURI(uri);
                } else {
                    this.setAttachmentIcon(remark_attachment_img,getExtensionName(realPath));
                }
                remark_attachment_img.setFocusable(false);
            }
        }
    }

    private void setAttachmentIcon(ImageView imageView, String extensionName) {
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.attachment));
    }

    /**
     * 是否是图片
     */
    private boolean isImageFile(String path) {
        Log.e(TAG, " getExtensionName = " + getExtensionName(path));
        // The extension is compared in lowercase, so "PHOTO.JPG" counts as an image, while
        // "a.webp" does not.
        return "bmp".equals(getExtensionName(path)) ||
                "gif".equals(getExtensionName(path)) ||
                "jpeg".equals(getExtensionName(path)) ||
                "jpeg2000".equals(getExtensionName(path)) ||
                "tiff".equals(getExtensionName(path)) ||
                "psd".equals(getExtensionName(path)) ||
                "png".equals(getExtensionName(path)) ||
                "swf".equals(getExtensionName(path)) ||
                "svg".equals(getExtensionName(path)) ||
                "jpg".equals(getExtensionName(path));
    }

    /*
 * Java文件操作 获取文件扩展名
 */
    public static String getExtensionName(String filename) {
        // Returns the text after the last dot, lowercased, e.g. "a/b.PNG" gives "png". With no dot
        // or a trailing dot the whole name comes back lowercased, e.g. "README" gives "readme".
        // Null stays null.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1).toLowerCase();
            }
        }
        return filename == null ? null : filename.toLowerCase();
    }

    /**
     * 4.4及以下获取文件路径
     */
    public String getFilePathFromUri(Uri contentUri) {
        // Reads the DATA column of the URI's own row and returns null when the query yields no
        // cursor or no rows.
        String path = null;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        Cursor cursor = getContentResolver().query(contentUri,
                filePathColumn, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            path = cursor.getString(columnIndex);
        }
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * 4.4以上获取文件路径
     *
     * @param context 上下文对象
     * @param uri     文件的Uri
     * @return 如果Uri对应的文件存在, 那么返回该文件的绝对路径, 否则返回null
     */
    public String getRealPathFromUri(Context context, Uri uri) {
        // Document URIs are dispatched by provider authority: external storage, downloads or
        // media. Other URIs are handled by scheme as content or file.
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Uri contentUri = null;
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            if (isExternalStorageDocument(uri)) { // ExternalStorageProvider
                // External-storage ids look like "primary:DCIM/a.jpg", which maps to the external
                // storage directory + "/DCIM/a.jpg". Ids on other volumes fall through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                String documentId = DocumentsContract.getDocumentId(uri);
                // The downloads document id is parsed as a long and appended to the public
                // downloads URI; an id that is not numeric throws NumberFormatException.
                Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                return getDataColumn(context, downloadUri, null, null);
            } else if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Media ids look like "image:42". The prefix picks the MediaStore table and the
                // number selects the row by _ID. Any other prefix leaves contentUri null.
                String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {split[1]};
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 使用content的一般方式来处理
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 直接获取文件对应的路径
            return uri.getPath();
        }
        // Document URIs from other providers, and schemes other than content and file, give null.
        return null;
    }

    /**
     * 获取数据库表中的 _data 列，返回Uri对应的文件路径
     *
     * @return 文件路径
     */
    public String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String filePath = null;
        String column = MediaStore.MediaColumns.DATA;
        String[] projection = {column};
        Cursor cursor = null;

        try {
            // The finally block closes the cursor even when the query or the column lookup throws.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                filePath = cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Uri 是否是 ExternalStorageProvider
     */
    public boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Uri 是否是 DownloadsProvider
     */
    public boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    /**
     * Uri 是否是 MediaProvider
     */
    public boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
