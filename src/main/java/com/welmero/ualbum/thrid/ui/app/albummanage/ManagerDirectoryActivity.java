/*
 * Screen with one RecyclerView whose adapter switches level on openedDirectory. When it is null,
 * the adapter shows directoryInfoList. Otherwise it shows childDataProvider, filled from the
 * opened directory's second-level list. initView fetches the list once, using the employee token
 * and the company uuid, and the reply replaces the list and resets to the first level. Back from
 * the second level returns to the first; only back from the first level finishes the activity. An
 * upload goes through these steps: store uploadDireId, pass the storage permission check, pick
 * photos in ImageDirActivity for a result, then start ManagePictureActivity with type "1".
 */
package com.welmero.ualbum.thrid.ui.app.albummanage;

// The company's directories (two levels): a tap opens a directory's photos, or its second level;
// the upload icon sends photos picked from the local album into that directory.

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.config.AppStatic;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.ui.app.albummanage.provider.ChildDirectoryDataProvider;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.vo.app.albummanage.DirectoryInfo;
import com.welmero.ualbum.thrid.vo.app.albummanage.FilePhotoInfo;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_manager_directory)
@RuntimePermissions
public class ManagerDirectoryActivity extends BaseActivity {
    static final int ACTIVITY_IMAGE_GALLERY = 1;

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;

    private String token;
    /** First-level directories as the server sorted them. */
    private List<DirectoryInfo> directoryInfoList = new ArrayList<DirectoryInfo>();
    /** Second level of the opened directory. */
    private ChildDirectoryDataProvider childDataProvider = new ChildDirectoryDataProvider();
    /** The first-level directory whose second level is shown; null while the first level shows. */
    private DirectoryInfo openedDirectory;
    /** The directory the local-album photos go to, kept across the permission and picker steps. */
    private String uploadDireId;
    /**
     * One adapter serves both levels. Its item count and rows depend on openedDirectory at bind
     * time.
     */
    private DirectoryAdapter adapter;

    @OptionsItem(android.R.id.home)
    protected void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Pressing back while a second level is open returns to the first level instead of closing
        // the screen.
        if (openedDirectory != null) {
            showFirstLevel();
        } else {
            appManager.finishActivity();
        }
    }

    @Override
    protected void initTheme() {
        // The same color is applied to the status bar tint and to the toolbar background.
        int themeColor = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(themeColor);
        toolbar.setBackgroundColor(themeColor);
    }

    @AfterViews
    void initView() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.album_manager_directory));
        ab.setDisplayHomeAsUpEnabled(true);
        initTheme();

        adapter = new DirectoryAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // The token is read once. An empty token makes acmQryDirectoryList return without a
        // request.
        token = employeeManager.getCurrentToken();
        acmQryDirectoryList(token);
    }

    private void showFirstLevel() {
        // Clearing openedDirectory points the adapter back at directoryInfoList. Both the count
        // and the rows change, so the whole list is refreshed.
        openedDirectory = null;
        getSupportActionBar().setTitle(getString(R.string.album_manager_directory));
        adapter.notifyDataSetChanged();
    }

    private void showSecondLevel(DirectoryInfo directoryInfo) {
        openedDirectory = directoryInfo;
        // childDataProvider must hold the new children before the notify call, because
        // getItemCount and onBindViewHolder read from it.
        childDataProvider.putData(directoryInfo.getTwoLevelList());
        getSupportActionBar().setTitle(directoryInfo.getDire_name());
        adapter.notifyDataSetChanged();
    }

    private void openDirectory(String direId) {
        // Type "0" with no mList opens the directory's photos for viewing.
        ManagePictureActivity_.intent(this).type("0").direId(direId).start();
    }

    private void uploadToDirectory(String direId) {
        // The target id is kept in a field because it must survive the permission dialog and the
        // picker round trip. onLocalAlbumResult reads it back.
        uploadDireId = direId;
        // The picker lets a batch of up to 9 photos be chosen.
        AppStatic.uploadPhotoSize = Constants.FileSelectArg.BATCH_MAX_SIZE;
        // The dispatcher runs showLocalAlbum at once if storage can already be read. Otherwise it
        // runs it after a grant arrives in onRequestPermissionsResult.
        ManagerDirectoryActivityPermissionsDispatcher.showLocalAlbumWithCheck(this);
    }

    private void acmQryDirectoryList(String token) {
        // Without a login token or a company nothing is asked for, and the list stays empty.
        if (StringUtils.isEmpty(token) || companyModel == null) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("companyId", companyModel.getUuid());
        postHttpManager.post(this, API.BASE_API_PREFIX + API.MANAGER_DIRECTORY_QUERY, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        // The progress dialog shown here is hidden in both the success and the
                        // failure callbacks.
                        showProgressDialog();
                    }

                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        try {
                            if (baseApiResponse != null) {
                                // If parsing throws, the exception is only printed and the
                                // displayed list stays as it was.
                                final List<DirectoryInfo> list = jsonManager.getDirectoryInfoListByJsonObject(baseApiResponse.getBody());
                                // A null result keeps the old list. An empty list clears the
                                // screen.
                                if (list != null) {
                                    MAIN_THREAD.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The swap and the refresh run together in one posted
                                            // Runnable, so the adapter never counts the new list
                                            // before it is notified. showFirstLevel also closes
                                            // any open second level.
                                            directoryInfoList = list;
                                            showFirstLevel();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block hides the dialog even when parsing fails. The
                            // posted refresh can run after the dialog is gone.
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        hideProgressDialog();
                        // A failure leaves the earlier list on screen.
                        ToastUtils.show(ManagerDirectoryActivity.this, R.string.common_operator_fail);
                    }
                });
    }

    @OnActivityResult(ACTIVITY_IMAGE_GALLERY)
    void onLocalAlbumResult(int resultCode, Intent data) {
        // A cancelled pick, a missing result intent, or an empty selection starts nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<FilePhotoInfo> list = data.getParcelableArrayListExtra("extra_photo_list");
            if (list != null && list.size() > 0) {
                // ManagePictureActivity uploads the batch into the directory, then lists it.
                ManagePictureActivity_.intent(this).type("1").direId(uploadDireId).mList(list).start();
            }
        }
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showLocalAlbum() {
        // The picker is started for a result from this activity, so its answer returns to
        // onLocalAlbumResult under ACTIVITY_IMAGE_GALLERY.
        ImageDirActivity_.intent(this).startForResult(ACTIVITY_IMAGE_GALLERY);
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showRationaleForLocalAlbum(final PermissionRequest request) {
        new MaterialDialog.Builder(this)
                .title(R.string.permission_dialog_tip)
                .content(R.string.permission_need_read_external_storage)
                .positiveText(R.string.permission_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // proceed repeats the same permission request, so the answer flows back
                        // through onRequestPermissionsResult.
                        request.proceed();
                    }
                })
                .negativeText(R.string.permission_cancle)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // cancel reaches showDeniedForLocalAlbum through the dispatcher's request
                        // object.
                        request.cancel();
                    }
                })
                .build()
                .show();
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showDeniedForLocalAlbum() {
        ToastUtils.show(this, R.string.permission_not_denied);
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showNeverAskForLocalAlbum() {
        ToastUtils.show(this, R.string.permission_never_ask_again);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher handles only its own request code and ignores any other.
        ManagerDirectoryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Rows of the level shown: the first-level directories, or the opened one's second level. A
     * first-level directory with a second level opens it; any other row opens its photos and has
     * the upload icon.
     */
    class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manager_directory, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String name;
            final String direId;
            final DirectoryInfo group;
            // The level is chosen per bind from openedDirectory. Position stays in range because
            // getItemCount reads the same list.
            if (openedDirectory == null) {
                DirectoryInfo directoryInfo = directoryInfoList.get(position);
                name = directoryInfo.getDire_name();
                direId = directoryInfo.getUuid();
                List<DirectoryInfo.TwoLevelListModel> twoLevelList = directoryInfo.getTwoLevelList();
                // group is set only for a first-level directory with at least one child. For
                // example, a directory with 3 children shows the arrow, hides upload, and opens
                // its level when tapped. With a null or empty child list, the row shows upload and
                // opens its photos.
                group = twoLevelList != null && twoLevelList.size() > 0 ? directoryInfo : null;
            } else {
                DirectoryInfo.TwoLevelListModel child = childDataProvider.getmData().get(position);
                name = child.getDire_name();
                direId = child.getUuid();
                // Second-level rows never nest further. They always open photos and show the
                // upload icon.
                group = null;
            }
            holder.ftvName.setText(name);
            holder.ivArrow.setVisibility(group != null ? View.VISIBLE : View.GONE);
            holder.ivUpload.setVisibility(group != null ? View.GONE : View.VISIBLE);
            // Listeners are set again on every bind because holders are recycled. Each listener
            // captures the final name, id and group of the current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (group != null) {
                        showSecondLevel(group);
                    } else {
                        openDirectory(direId);
                    }
                }
            });
            // The upload listener is attached even when the icon is GONE. A gone view receives no
            // taps.
            holder.ivUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadToDirectory(direId);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Must match the list onBindViewHolder indexes for the same openedDirectory.
            return openedDirectory == null ? directoryInfoList.size() : childDataProvider.getCount();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            FontTextView ftvName;
            ImageView ivUpload;
            ImageView ivArrow;

            ViewHolder(View itemView) {
                super(itemView);
                ftvName = (FontTextView) itemView.findViewById(R.id.ftv_directory_name);
                ivUpload = (ImageView) itemView.findViewById(R.id.iv_directory_upload);
                ivArrow = (ImageView) itemView.findViewById(R.id.iv_directory_arrow);
            }
        }
    }
}
