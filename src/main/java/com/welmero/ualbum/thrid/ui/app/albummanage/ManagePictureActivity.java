/*
 * Manages the photos of one album directory: it loads them from the server into a draggable
 * three-column grid that always starts with an add tile, and lets the user open, delete, rename,
 * replace, reorder and upload photos. New photos come from the local picker or from the camera
 * followed by a square crop; each file is compressed to a temporary JPEG, Base64-encoded and
 * posted one request at a time through shared upload-queue fields, and the list is reloaded
 * afterwards. The toolbar edit action toggles edit mode; entering it snapshots the comma-joined id
 * order and leaving it posts the new order only when it differs. The type extra picks the start:
 * "1" uploads the passed photos at once, "0" queries the directory, and a missing type closes the
 * screen. Storage and camera permission checks go through the generated dispatcher, which needs
 * results forwarded from onRequestPermissionsResult.
 */
package com.welmero.ualbum.thrid.ui.app.albummanage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.app.DraggablePhotoGridAdapter;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.config.AppStatic;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.base.type.ManagerPhotoStatus;
import com.welmero.ualbum.thrid.base.type.UploadPicType;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.model.EmployeeLoginModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.ui.album.core.ProductDetailActivity_;
import com.welmero.ualbum.thrid.ui.app.albummanage.provider.PhotoDataProvider;
import com.welmero.ualbum.thrid.utils.Base64;
import com.welmero.ualbum.thrid.utils.BitmapUtils;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.vo.app.albummanage.DirectoryInfo;
import com.welmero.ualbum.thrid.vo.app.albummanage.FilePhotoInfo;
import com.welmero.ualbum.thrid.vo.app.albummanage.PhotoInfo;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.lzy.okgo.request.base.Request;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * AndroidAnnotations generates a ManagePictureActivity_ subclass that inflates the layout, injects
 * the annotated views, extras and bean, and binds the menu items; RuntimePermissions generates
 * ManagePictureActivityPermissionsDispatcher, whose WithCheck methods are used below.
 */
@EActivity(R.layout.activity_manager_directory)
@RuntimePermissions
@OptionsMenu(R.menu.menu_manage_picture)
public class ManagePictureActivity extends BaseActivity {
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Photos passed in by the caller; with type "1" they are uploaded at once, and the list is
     * also handed to the image picker as its ARG_PHOTO_LIST extra.
     */
    @Extra("com.welmero.ualbum.chooseimages.ARG_ADD_PHOTOS")
    ArrayList<FilePhotoInfo> mList;
    /**
     * "1" starts a batch upload of mList, "0" loads the directory's photos in initView; null makes
     * initExtra show an error and finish.
     */
    @Extra("type")
    String type;
    /**
     * Directory id sent with every query and upload; for any type other than "1" an empty value
     * closes the screen.
     */
    @Extra("picture_info")
    String direId;
    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;
    /**
     * Request codes matched in onActivityResult; the crop result arrives under the crop library's
     * own Crop.REQUEST_CROP code instead.
     */
    private int ACTIVITY_IMAGE_CAPTURE = 1;
    private int ACTIVITY_IMAGE_GALLERY = 2;
    private int ACTIVITY_EDIT_IMAGE = 3;
    /**
     * Comma-joined photo uuids in grid order, taken when entering edit mode and after each load or
     * delete, so that leaving edit mode can tell whether a drag changed the order.
     */
    private String keepIndex = "";
    /**
     * Session token of the employee logged in for the current company; stays null when no login
     * model is found, and is sent as-is in every request.
     */
    private String token;
    private PhotoDataProvider mDataProvider;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerView.Adapter mWrappedAdapter;
    private DraggablePhotoGridAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * SHOW is the browsing mode and EDIT the mode the adapter is told about through switchStatus;
     * menuEdit flips between them.
     */
    private ManagerPhotoStatus managerPhotoStatus = ManagerPhotoStatus.SHOW;
    private DirectoryInfo directoryInfo;
    /**
     * Upload queue counters: uploadFileSize is the number of files in the current batch and
     * uploadFileCount how many have been accepted so far, which is also the index of the next file
     * to send.
     */
    private int uploadFileSize = 0;
    private int uploadFileCount = 0;
    /**
     * Files of the batch being uploaded and the optional parent id sent with them; both are
     * cleared once the last file succeeds.
     */
    private ArrayList<FilePhotoInfo> uploadPhotoInfoList;
    private String uploadPhotoPid;
    /**
     * File URI handed to the camera as EXTRA_OUTPUT, kept because the camera result Intent may be
     * null or carry no data.
     */
    private Uri imageFileUri;
    /**
     * Upload kind read by acmUpSinglePicRequest to fill the "type" and optional "pid" parameters.
     */
    private UploadPicType currentUploadPicType;
    /**
     * Photo chosen for replacement, remembered across the picker round trip so onActivityResult
     * knows which photo to update.
     */
    private PhotoInfo currentPhotoInfo;
    @OptionsMenuItem(R.id.action_edit)
    MenuItem menuEdit;

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    /**
     * Toolbar toggle between SHOW and EDIT; returning true tells the menu system the item was
     * handled.
     */
    @OptionsItem(R.id.action_edit)
    boolean menuEdit() {
        if (managerPhotoStatus == ManagerPhotoStatus.SHOW) {
            managerPhotoStatus = ManagerPhotoStatus.EDIT;
            // Snapshot the order before the user can drag, so the later comparison has a baseline.
            keepIndex = keepIndex();
            menuEdit.setIcon(R.drawable.inc_header_ok);
        } else {
            managerPhotoStatus = ManagerPhotoStatus.SHOW;
            //判断排序位置是否发生变化
            String temp = keepIndex();
            // Example: snapshot "A,B,C", after dragging B first the grid gives "B,A,C", the
            // strings differ and the new order is posted; an unchanged grid sends nothing.
            if (!keepIndex.equals(temp)) {
                acmSavPicIndex(temp);
            }
            menuEdit.setIcon(R.drawable.inc_header_setting);
        }
        // The adapter must learn the new mode for the tiles to redraw in it.
        switchStatus();
        return true;
    }

    @Override
    protected void initTheme() {
        int main_theme_color = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(main_theme_color);
        toolbar.setBackgroundColor(main_theme_color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * AndroidAnnotations runs this after extras are injected and before the AfterViews method, so
     * a type "1" upload can start before the grid exists.
     */
    @AfterExtras
    void initExtra() {
        // The login model is looked up by the current company's uuid; without one the token stays
        // null.
        EmployeeLoginModel employeeLoginModel = employeeManager.getEmployeeLoginModelByCompanyId(companyModel.getUuid());
        if (employeeLoginModel != null) {
            token = employeeLoginModel.getToken();
        }
        // Dispatch on the type extra; each error branch shows a toast and finishes the activity.
        if (type != null) {
            //批量上传照片
            if (type.equals("1")) {
                // The upload kind must be set before uploadPhoto, because each queued request
                // reads it.
                currentUploadPicType = UploadPicType.BATCH_UPLOAD_PICTURES;
                showProgressDialog();
                uploadPhoto(mList, null);
            } else {
                //跳转到当前目录
                if (StringUtils.isEmpty(direId)) {
                    // A directory view without an id cannot be loaded, so the screen closes.
                    ToastUtils.show(this, R.string.common_data_error);
                    appManager.finishActivity();
                }
            }
        } else {
            ToastUtils.show(this, R.string.common_data_error);
            appManager.finishActivity();
        }
    }

    /**
     * Builds the toolbar, the three-column drag-and-drop grid and the adapter callbacks after the
     * views are bound, then loads the directory for type "0".
     */
    @AfterViews
    void initView() {
        initTheme();
        mDataProvider = new PhotoDataProvider();
        // The extra may be absent, and the list is later passed to the picker, so an empty list
        // replaces null.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.album_manager_manager_photo));
        ab.setDisplayHomeAsUpEnabled(true);
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        mRecyclerViewDragDropManager
                .setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3));
        // Drag starts only after a 750 ms long press, not on touch movement, so taps and scrolling
        // still reach the grid; setCheckCanDropEnabled makes the library ask the adapter whether
        // each drop target is allowed.
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setLongPressTimeout(750);
        mRecyclerViewDragDropManager.setCheckCanDropEnabled(true);
        final DraggablePhotoGridAdapter myItemAdapter = new DraggablePhotoGridAdapter(mDataProvider);
        myItemAdapter.setEventListener(new DraggablePhotoGridAdapter.EventListener() {
            @Override
            public void onItemViewClicked(final int position, View v) {
                // Opens the tapped photo in the detail screen, passing only real photos.
                List<PhotoInfo> photoInfoList = mDataProvider.getData();
                if (photoInfoList != null) {
                    ArrayList<PhotoModel> photoList = new ArrayList<>();
                    for (PhotoInfo photoInfo : photoInfoList) {
                        // Entries with showType 0 are photos; the add tile inserted by
                        // acmQryPicList has showType 1 and is left out.
                        if (photoInfo.getShowType() == 0) {
                            PhotoModel photo = new PhotoModel();
                            photo.setDire_id(photoInfo.getDire_id());
                            photo.setPhoto_url(photoInfo.getPhoto_url());
                            photo.setPid(photoInfo.getPid());
                            photo.setType(photoInfo.getType());
                            photo.setSmall_photo_url(photoInfo.getSmall_photo_url());
                            photo.setContent(photoInfo.getContent());
                            photo.setPhoto_index(photoInfo.getPhoto_index());
                            photo.setPhoto_size(photoInfo.getPhoto_size());
                            photo.setUuid(photoInfo.getUuid());
                            photo.setPhoto_name_eng(photoInfo.getPhoto_name_eng());
                            photo.setPhoto_name(photoInfo.getPhoto_name());
                            photo.setSmall_photo_size(photoInfo.getSmall_photo_size());
                            photoList.add(photo);
                        }
                    }
                    // The add tile takes grid slot 0, so the grid position is shifted by one; for
                    // example tapping the third photo, grid position 3, opens index 2 of the
                    // photo-only list.
                    ProductDetailActivity_.intent(ManagePictureActivity.this)
                            .position(position - 1)
                            .searchPhotoList(photoList)
                            .isSearch(true)
                            .start();
                }
            }

            @Override
            public void onItemViewAddItemClick() {
                onManageUploadPictureFunctionList();
            }

            @Override
            public void onItemViewDelItemClick(final int position) {
                // Deletion is confirmed first; the request goes out only from the positive button.
                new AlertDialog.Builder(ManagePictureActivity.this, R.style.ParkingTheme)
                        .setCancelable(true)
                        .setTitle(R.string.common_tip)
                        .setMessage(R.string.album_manager_make_sure_del_photo)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Here position indexes the provider's list directly, add tile
                                // included, and the same index is removed again when the server
                                // confirms.
                                PhotoInfo photoInfo = mDataProvider.getData().get(position);
                                acmDelPicInfo(position, photoInfo.getUuid());
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancle, null).show();
            }

            @Override
            public void onItemViewEditItemClick(int position) {
                // Offers two actions for one photo: edit its names, or replace its image through
                // the picker.
                View content = LayoutInflater.from(ManagePictureActivity.this).inflate(R.layout.item_manage_edit_photo_function_list, null);
                RelativeLayout rl_edit_photo_info = (RelativeLayout) content.findViewById(R.id.rl_edit_photo_info);
                RelativeLayout rl_edit_update_photo_info = (RelativeLayout) content.findViewById(R.id.rl_edit_update_photo_info);
                final PhotoInfo photoInfo = mDataProvider.getItem(position);
                final AlertDialog alertDialog = new AlertDialog.Builder(ManagePictureActivity.this, R.style.ParkingTheme)
                        .setCancelable(true)
                        .setView(content)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        }).show();
                rl_edit_photo_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        showViewEditPhotoInfoDialog(photoInfo);
                    }
                });
                rl_edit_update_photo_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Stored in a field because the picker result returns in onActivityResult,
                        // outside this listener.
                        currentPhotoInfo = photoInfo;
                        // Sets the static AppStatic.uploadPhotoSize to 1 before opening the
                        // picker, as handleCrop does for a camera photo, whereas the album route
                        // sets it to BATCH_MAX_SIZE.
                        AppStatic.uploadPhotoSize = 1;
                        ImageDirActivity_.intent(ManagePictureActivity.this)
                                .extra("com.welmero.ualbum.chooseimages.ARG_PHOTO_LIST", mList)
                                .startForResult(ACTIVITY_EDIT_IMAGE);
                    }
                });
            }
        });
        mAdapter = myItemAdapter;
        // The drag manager wraps the item adapter and the wrapper is what the RecyclerView shows,
        // which is why later refreshes notify both mAdapter and mWrappedAdapter.
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(myItemAdapter);
        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerView.setItemAnimator(animator);
        // Attached after the adapter and layout manager are set, so the drag manager works on a
        // fully configured RecyclerView.
        mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
        switchStatus();
        // Only type "0" loads here; for type "1" the list is loaded when the upload queue
        // finishes.
        if ("0".equals(type)) {
            acmQryPicList(token, direId);
        }
    }

    /**
     * 上传图片对话框
     */
    private void onManageUploadPictureFunctionList() {
        // Two sources: the album route goes through the storage permission check and the picker,
        // the camera route through the camera permission check.
        View content = LayoutInflater.from(ManagePictureActivity.this).inflate(R.layout.item_manage_upload_picture_function_list, null);
        RelativeLayout rl_edit_manager_choose_from_album = (RelativeLayout) content.findViewById(R.id.rl_edit_manager_choose_from_album);
        RelativeLayout rl_edit_manager_cell_phone_camera = (RelativeLayout) content.findViewById(R.id.rl_edit_manager_cell_phone_camera);
        final AlertDialog alertDialog = new AlertDialog.Builder(ManagePictureActivity.this, R.style.ParkingTheme)
                .setCancelable(true)
                .setView(content)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).show();
        rl_edit_manager_choose_from_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The picker result is uploaded as a batch, so the kind and the static selection
                // limit are set before the permission check runs.
                currentUploadPicType = UploadPicType.BATCH_UPLOAD_PICTURES;
                AppStatic.uploadPhotoSize = Constants.FileSelectArg.BATCH_MAX_SIZE;
                ManagePictureActivityPermissionsDispatcher.showLocalAlbumWithCheck(ManagePictureActivity.this);
            }
        });
        rl_edit_manager_cell_phone_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The camera route does not set the upload kind here; handleCrop sets it after
                // cropping.
                ManagePictureActivityPermissionsDispatcher.openCameraWithCheck(ManagePictureActivity.this);
            }
        });
    }

    /**
     * 编辑照片信息
     */
    private void showViewEditPhotoInfoDialog(final PhotoInfo photoInfo) {
        // Prefills both names from the photo; on confirm the edit request is sent with the typed
        // text and no replacement file.
        View content = LayoutInflater.from(this).inflate(R.layout.item_edit_photo_info, null);
        final EditText et_edit_photo_chinese_name = (EditText) content.findViewById(R.id.et_edit_photo_chinese_name);
        final EditText et_edit_photo_english_name = (EditText) content.findViewById(R.id.et_edit_photo_english_name);
        et_edit_photo_chinese_name.setText(photoInfo.getPhoto_name());
        et_edit_photo_english_name.setText(photoInfo.getPhoto_name_eng());
        CommonUtils.setFontStyle(et_edit_photo_chinese_name);
        CommonUtils.setFontStyle(et_edit_photo_english_name);
        new AlertDialog.Builder(this, R.style.ParkingTheme)
                .setTitle(R.string.album_manager_edit_photo_info)
                .setCancelable(true)
                .setView(content)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String chineseText = et_edit_photo_chinese_name.getText().toString();
                        String englishText = et_edit_photo_english_name.getText().toString();
                        // Passing null as the file makes acmEditPicInfoRequest send only the names
                        // and skip image compression.
                        acmEditPicInfoRequest(photoInfo, chineseText, englishText, null);
                    }
                })
                .setNegativeButton(R.string.dialog_cancle, null).show();
    }

    /**
     * Names the output with the current millisecond time, e.g. TEMP_DIR +
     * "UAlbum_1700000000000.jpg", so each capture gets its own file.
     */
    private void imageCapture() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String captrueName = Constants.TEMP_DIR + "UAlbum_" + System.currentTimeMillis() + ".jpg";
        // The URI is kept in a field so onActivityResult can find the photo when the camera
        // returns no data URI.
        imageFileUri = Uri.fromFile(new File(captrueName));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        startActivityForResult(openCameraIntent, ACTIVITY_IMAGE_CAPTURE);
    }

    /**
     * Shows a dialog with one batch-upload row that opens the upload-source dialog and then closes
     * itself.
     */
    private void onManagePictureFunctionList() {
        View content = LayoutInflater.from(ManagePictureActivity.this).inflate(R.layout.item_manage_picture_function_list, null);
        RelativeLayout rl_edit_manager_batch_upload = (RelativeLayout) content.findViewById(R.id.rl_edit_manager_batch_upload);
        final AlertDialog alertDialog = new AlertDialog.Builder(ManagePictureActivity.this, R.style.ParkingTheme)
                .setCancelable(true)
                .setView(content)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).show();
        rl_edit_manager_batch_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onManageUploadPictureFunctionList();
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A landscape orientation in the incoming configuration is rewritten to portrait before it
        // reaches the superclass.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换成横屏
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
            newConfig.setTo(newConfig);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//切换成竖屏
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        // Cancels any drag in progress so it does not continue while the activity is paused.
        mRecyclerViewDragDropManager.cancelDrag();
        super.onPause();
    }

    /**
     * Releases the drag manager, detaches the animator and adapter, releases the wrapper chain and
     * resets upload-queue state before the superclass tears down.
     */
    @Override
    protected void onDestroy() {
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (mWrappedAdapter != null) {
            // WrapperAdapterUtils.releaseAll releases each adapter wrapped by the drag manager.
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mLayoutManager = null;
        currentPhotoInfo = null;
        // Queue counters and files are reset so no upload state remains on the destroyed instance.
        uploadFileCount = 0;
        uploadPhotoInfoList = null;
        uploadPhotoPid = null;
        imageFileUri = null;
        super.onDestroy();
    }

    /**
     * Fetches the directory's photos, numbers them, puts the add tile at the front and loads them
     * into the grid; the progress dialog is shown when the request starts.
     */
    private void acmQryPicList(String token, String direId) {
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("direId", direId);
        postHttpManager.post(this, API.BASE_API_PREFIX + API.MANAGER_PHOTO_QUERY, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        showProgressDialog();
                    }

                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        try {
                            if (baseApiResponse != null) {
                                final List<PhotoInfo> photoInfoList = jsonManager.fromJsonArray(baseApiResponse.getBody(), PhotoInfo.class);
                                if (photoInfoList != null) {
                                    // Each photo gets mId equal to its server order, e.g. three
                                    // photos get 0, 1 and 2, leaving -1 for the add tile.
                                    for (int i = 0; i < photoInfoList.size(); i++) {
                                        PhotoInfo photoInfo = photoInfoList.get(i);
                                        photoInfo.setmId(i);
                                    }
                                    // Provider and adapter changes are posted to the main thread;
                                    // the mDataProvider check skips the update when the provider
                                    // is not set.
                                    MAIN_THREAD.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mDataProvider != null) {
                                                // The add tile is a synthetic entry with uuid
                                                // "-1000", mId -1 and showType 1 at index 0;
                                                // keepIndex starts at index 1 to leave it out of the
                                                // order.
                                                PhotoInfo addPhoto = new PhotoInfo();
                                                addPhoto.setUuid("-1000");
                                                addPhoto.setmId(-1);
                                                addPhoto.setShowType(1);
                                                photoInfoList.add(0, addPhoto);
                                                mDataProvider.putData(photoInfoList);
                                                mAdapter.notifyDataSetChanged();
                                                mWrappedAdapter.notifyDataSetChanged();
                                                // A fresh load gives the new baseline order, so
                                                // leaving edit mode only saves later drags.
                                                keepIndex = keepIndex();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether parsing succeeded or threw, and right after the UI
                            // update is posted rather than after it runs.
                            hideProgressDialog();
                        }

                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        hideProgressDialog();
                        ToastUtils.show(ManagePictureActivity.this, R.string.common_operator_fail);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only successful results are handled; a cancelled camera, crop or picker leaves
        // everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACTIVITY_IMAGE_CAPTURE) {
                Uri uri;
                // Prefer a URI returned by the camera, falling back to the EXTRA_OUTPUT file
                // stored in imageFileUri.
                if (result != null) {
                    uri = result.getData();
                    if (uri == null && imageFileUri != null) {
                        uri = imageFileUri;
                    }
                } else {
                    uri = imageFileUri;
                }
                beginCrop(uri);
            } else if (requestCode == Crop.REQUEST_CROP) {
                // The crop activity was started with the library's own request code, so its result
                // is recognised here.
                handleCrop(resultCode, result);
            } else if (requestCode == ACTIVITY_IMAGE_GALLERY) {
                if (result != null) {
                    // The picker returns the chosen files under "extra_photo_list"; they go
                    // through the same upload queue as a type "1" start.
                    ArrayList<FilePhotoInfo> list = result.getParcelableArrayListExtra("extra_photo_list");
                    showProgressDialog();
                    uploadPhoto(list, null);
                }
            } else if (requestCode == ACTIVITY_EDIT_IMAGE) {
                // Both the picker result and the remembered photo are needed; without
                // currentPhotoInfo there is nothing to replace.
                if (result != null && currentPhotoInfo != null) {
                    ArrayList<FilePhotoInfo> list = result.getParcelableArrayListExtra("extra_photo_list");
                    if (list != null && list.size() > 0) {
                        showProgressDialog();
                        // Only the first chosen file is used, and the photo's current names are
                        // resent unchanged, so this call only replaces the image.
                        acmEditPicInfoRequest(currentPhotoInfo, currentPhotoInfo.getPhoto_name(), currentPhotoInfo.getPhoto_name_eng(), list.get(0));
                    }
                }
            }
        }
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(ArrayList<FilePhotoInfo> list, String pid) {
        // Resets the queue state for a new batch and sends its first file; the rest are chained
        // from each success in acmUpSinglePicRequest. A null list does nothing.
        if (list != null) {
            uploadPhotoInfoList = list;
            uploadFileSize = list.size();
            uploadFileCount = 0;
            uploadPhotoPid = pid;
            singlePicRequestQueue(uploadFileCount);
        }
    }

    /**
     * Sends the file at currentPosition, which must be less than the size of uploadPhotoInfoList,
     * using the upload kind and parent id stored for the batch.
     */
    private void singlePicRequestQueue(int currentPosition) {
        FilePhotoInfo filePhotoInfo = uploadPhotoInfoList.get(currentPosition);
        acmUpSinglePicRequest(filePhotoInfo, currentUploadPicType, uploadPhotoPid);
    }

    /**
     * Updates a photo's Chinese and English names and, when filePhotoInfo is not null, replaces
     * its image with that file; on success the list is reloaded.
     */
    private void acmEditPicInfoRequest(PhotoInfo photoInfo, String chineseText, String englishText, FilePhotoInfo filePhotoInfo) {
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("companyId", companyModel.getUuid());
        params.put("photoId", photoInfo.getUuid());
        params.put("photo_name", chineseText);
        params.put("photo_name_eng", englishText);

        if (filePhotoInfo != null) {
            String picText = getPicText(filePhotoInfo.path);
            // Example: "/sdcard/DCIM/IMG_01.jpg" gives picText "IMG_01" and compressPath TEMP_DIR
            // + "IMG_01-<seconds>.jpg", the suffix being the current time in whole seconds.
            String compressPath = Constants.TEMP_DIR + picText + "-" + System.currentTimeMillis()/1000 + ".jpg";
            compressAndSaveImage(filePhotoInfo.path, compressPath);
            String base64 = getBase64(compressPath);
            params.put("upload", base64);
        }
        postHttpManager.post(this, API.BASE_API_PREFIX + API.MANAGER_PHOTO_EDIT, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        // A confirmed edit triggers a full reload so the grid shows the new names
                        // or image; the progress dialog is hidden in either case.
                        if (baseApiResponse != null) {
                            ToastUtils.show(ManagePictureActivity.this, R.string.common_operator_success);
                            acmQryPicList(token, direId);
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        hideProgressDialog();
                        ToastUtils.show(ManagePictureActivity.this, R.string.common_operator_fail);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Compresses one file to a temporary JPEG, sends it Base64-encoded with its base name as
     * photo_name, and on success either sends the next queued file or finishes the batch.
     */
    private void acmUpSinglePicRequest(FilePhotoInfo filePhotoInfo, UploadPicType uploadPicType, String pid) {
        final String picText = getPicText(filePhotoInfo.path);
        String compressPath = Constants.TEMP_DIR + picText + "-" + System.currentTimeMillis()/1000 + ".jpg";
        compressAndSaveImage(filePhotoInfo.path, compressPath);
        String base64 = getBase64(compressPath);
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("companyId", companyModel.getUuid());
        params.put("upload", base64);
        params.put("direId", direId);
        params.put("photo_name", picText);
        params.put("type", uploadPicType.getType());
        // Batch uploads send no pid; creating a gallery sends the kind's own type value as pid;
        // uploading into a gallery sends the given pid only when it is not empty.
        if (uploadPicType != UploadPicType.BATCH_UPLOAD_PICTURES) {
            if (uploadPicType == UploadPicType.CREATE_PHOTO_GALLERY) {
                params.put("pid", uploadPicType.getType());
            } else if (uploadPicType == UploadPicType.PHOTO_GALLERY_UPLOAD_PHOTOS){
                if (!StringUtils.isEmpty(pid)) {
                    params.put("pid", pid);
                }
            }
        }

        postHttpManager.post(this, API.BASE_API_PREFIX + API.MANAGER_PHOTO_UPLOAD, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {
                            // The counter doubles as the index of the next file, because files are
                            // sent strictly one after another.
                            uploadFileCount++;
                            // Example with three files: successes raise the count to 1 and 2, each
                            // sending the next file, and the third success makes it 3, which
                            // equals uploadFileSize and ends the batch.
                            if (uploadFileCount >= uploadFileSize) {
                                // The batch list and pid are dropped once every file is accepted;
                                // the final toast, dialog hide and reload are posted to the main
                                // thread.
                                uploadPhotoInfoList = null;
                                uploadPhotoPid = null;
                                MAIN_THREAD.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("vita", "hideProgressDialog");
                                        uploadFileCount = 0;
                                        ToastUtils.show(ManagePictureActivity.this, R.string.common_operator_success);
                                        hideProgressDialog();
                                        acmQryPicList(token, direId);
                                    }
                                });
                            } else {
                                // Each upload starts only after the previous one succeeds, so
                                // files reach the server in list order.
                                singlePicRequestQueue(uploadFileCount);
                            }
                        }
                    }

                    // A failed file stops the chain: the counter resets and the remaining files of
                    // the batch are not sent.
                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        hideProgressDialog();
                        uploadFileCount = 0;
                        ToastUtils.show(ManagePictureActivity.this, R.string.common_operator_fail);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Returns the last "/"-separated segment with a ".jpg" or ".png" suffix removed, e.g.
     * "a/b/c.png" gives "c"; "c.jpeg" or "c.JPG" stay whole, and a path that
     * StringUtils.isNotEmpty rejects gives null.
     */
    private String getPicText(String path) {
        String name = null;
        if (StringUtils.isNotEmpty(path)) {
            String[] paths = path.split("/");
            if (paths != null) {
                name = paths[paths.length - 1];
            }
            // Both accepted suffixes are four characters long, which is why exactly four are cut.
            if (name.endsWith(".jpg") || name.endsWith(".png")) {
                name = name.substring(0, name.length() - 4);
            }
        }
        return name;
    }

    /**
     * Decodes the image at path and writes a compressed copy to the file name given; any exception
     * is printed and swallowed, so the caller goes on to read the target file regardless.
     */
    private void compressAndSaveImage(String path, String name) {
        Bitmap bitmap = BitmapUtils.getImage(path);
        if (bitmap != null) {
            try {
                Bitmap compressedBitMap = BitmapUtils.compressAndSaveImage(bitmap, name);
                if (compressedBitMap != null) {
                    // The returned bitmap is recycled at once since only the written file is used
                    // afterwards.
                    if (!compressedBitMap.isRecycled()) {
                        compressedBitMap.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转换图片成base64
     */
    private String getBase64(String path) {
        // Reads the whole file at path as Base64 text through the project's Base64 helper,
        // returning null if reading or encoding throws.
        String base64 = null;
        try {
            base64 = Base64.encodeBase64File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * Crops the photo to a square into a timestamped file in the app cache dir; the result returns
     * to onActivityResult under Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        final String PHOTO_NAME = "UAlbum_" + System.currentTimeMillis() + ".jpg";
        Uri destination = Uri.fromFile(new File(getCacheDir(), PHOTO_NAME));
        Crop.of(source, destination).asSquare().start(this);
        ToastUtils.show(this, R.string.album_manager_crop_pic_tip);
    }

    /**
     * Resolves the cropped image to a file path and uploads it as a one-file batch; a crop error
     * shows the library's error message.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            String path = CommonUtils.getRealFilePath(ManagePictureActivity.this, uri);

            // The upload kind is set here because the camera route never set it before capture.
            currentUploadPicType = UploadPicType.BATCH_UPLOAD_PICTURES;
            AppStatic.uploadPhotoSize = 1;
            uploadFileSize = 1;
            uploadFileCount = 0;
            FilePhotoInfo filePhotoInfo = new FilePhotoInfo();
            filePhotoInfo.path = path;
            ArrayList<FilePhotoInfo> list = new ArrayList<>();
            list.add(filePhotoInfo);
            showProgressDialog();
            uploadPhoto(list, null);
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtils.show(ManagePictureActivity.this, Crop.getError(result).getMessage());
        }
    }

    /**
     * Pushes the current mode to the adapter and redraws the grid; does nothing when the adapter
     * does not exist yet, as during initExtra.
     */
    private void switchStatus() {
        if (mAdapter != null) {
            mAdapter.setManagerPhotoStatus(managerPhotoStatus);
            mAdapter.notifyDataSetChanged();
            // The drag manager's wrapper sits between the RecyclerView and mAdapter, so it is
            // notified as well.
            mWrappedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the order string from the provider's list, skipping index 0 where the add tile sits;
     * for example add tile, A, B, C gives "A,B,C".
     */
    private String keepIndex() {
        StringBuilder sb = new StringBuilder();
        if (mDataProvider != null) {
            List<PhotoInfo> list = mDataProvider.getData();
            // Starting at 1 keeps the add tile's "-1000" uuid out of the order sent to the server.
            for (int i = 1; i < list.size(); i++) {
                PhotoInfo photo = list.get(i);
                sb.append(photo.getUuid()).append(",");
            }
            // Drops the trailing comma; when only the add tile is present the result is the empty
            // string.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    /**
     * Sends the comma-joined uuid order to the server and reports success or failure with a toast;
     * keepIndex is not updated here.
     */
    private void acmSavPicIndex(String picList) {
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("picList", picList);
        postHttpManager.post(this, API.BASE_API_PREFIX + API.MANAGER_PHOTO_SAVINDEX, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {
                            ToastUtils.show(ManagePictureActivity.this, R.string.common_operator_success);
                        }
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        ToastUtils.show(ManagePictureActivity.this, R.string.common_operator_fail);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Deletes one photo by uuid and, once the server confirms, removes the same index from the
     * provider and refreshes both adapters on the main thread.
     */
    private void acmDelPicInfo(final int postion, String picId) {
        JSONObject params = new JSONObject();
        params.put("companyId", companyModel.getUuid());
        params.put("token", token);
        params.put("photoIds", picId);
        postHttpManager.post(this, API.BASE_API_PREFIX + API.MANAGER_PHOTO_DELETE, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        showProgressDialog();
                    }

                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {
                            MAIN_THREAD.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(ManagePictureActivity.this, R.string.common_operator_success);
                                    // postion is the index captured when the delete was requested;
                                    // the list is not reloaded here.
                                    mDataProvider.getData().remove(postion);
                                    mAdapter.notifyDataSetChanged();
                                    mWrappedAdapter.notifyDataSetChanged();
                                    // Re-snapshot the order so a deleted photo is not later taken
                                    // for a reorder when edit mode ends.
                                    keepIndex = keepIndex();
                                }
                            });
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        hideProgressDialog();
                        ToastUtils.show(ManagePictureActivity.this, R.string.common_operator_fail);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Runs only after READ_EXTERNAL_STORAGE is granted, reached through showLocalAlbumWithCheck;
     * the picker result returns under ACTIVITY_IMAGE_GALLERY.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showLocalAlbum() {
        ImageDirActivity_.intent(this)
                .extra("com.welmero.ualbum.chooseimages.ARG_PHOTO_LIST", mList)
                .startForResult(ACTIVITY_IMAGE_GALLERY);
    }

    /**
     * Explains why storage access is needed; proceed resumes the permission request and cancel
     * leads to the denied handler.
     */
    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showRationaleForLocalAlbum(final PermissionRequest request) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.permission_dialog_tip)
                .content(R.string.permission_need_read_external_storage)
                .positiveText(R.string.permission_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.proceed();
                    }
                })
                .negativeText(R.string.permission_cancle)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.cancel();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Called when the user refuses the storage permission this time.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showDeniedForLocalAlbum() {
        ToastUtils.show(this, R.string.permission_not_denied);
    }

    /**
     * Called when storage permission was refused with "never ask again", so only a toast can be
     * shown.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showNeverAskForLocalAlbum() {
        ToastUtils.show(this, R.string.permission_never_ask_again);
    }

    /**
     * Runs only after CAMERA is granted, reached through openCameraWithCheck.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        imageCapture();
    }

    /**
     * Same rationale flow as for storage, for the camera permission.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForOpenCamera(final PermissionRequest request) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.permission_dialog_tip)
                .content(R.string.permission_need_open_camera)
                .positiveText(R.string.permission_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.proceed();
                    }
                })
                .negativeText(R.string.permission_cancle)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.cancel();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForOpenCamera() {
        ToastUtils.show(this, R.string.permission_not_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForOpenCamera() {
        ToastUtils.show(this, R.string.permission_never_ask_again);
    }

    /**
     * The generated dispatcher needs the result to call the NeedsPermission method or the denied
     * handlers, so it is forwarded after the superclass call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ManagePictureActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
