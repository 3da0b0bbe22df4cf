/*
 * Runs a two-level picker over the device's images. initView sets up the toolbar, both adapters
 * and the folder view. loadImageDirs then queries the media store on a worker thread and hands the
 * grouped result to showImageDirs on the main thread. Tapping a folder swaps the list for that
 * folder's photo grid, tapping a photo toggles it in the inherited checkList, and back either
 * returns to the folders or closes the screen. Both adapters read the current dirList and
 * photoList fields on every call, so replacing a field and notifying the adapter is enough to
 * refresh the display.
 */
package com.welmero.ualbum.thrid.ui.app.albummanage;

// Local album picker: the device's image folders, then a folder's photos; up to
// AppStatic.uploadPhotoSize photos are picked and handed back under "extra_photo_list".

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.AppStatic;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.vo.app.albummanage.FileDirInfo;
import com.welmero.ualbum.thrid.vo.app.albummanage.FilePhotoInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_image_dir)
@OptionsMenu(R.menu.menu_image_dir)
public class ImageDirActivity extends ImageBaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.lv_image_dir)
    ListView lvImageDir;
    @ViewById(R.id.gv_image_photo)
    GridView gvImagePhoto;

    private List<FileDirInfo> dirList = new ArrayList<FileDirInfo>();
    /** Photos of each folder, keyed by the folder's id. */
    private Map<String, List<FilePhotoInfo>> dirPhotoMap = new LinkedHashMap<String, List<FilePhotoInfo>>();
    /** Photos of the opened folder. */
    private List<FilePhotoInfo> photoList = new ArrayList<FilePhotoInfo>();
    /** The folder whose photos are shown; null while the folders are shown. */
    private FileDirInfo openedDir;
    private DirAdapter dirAdapter;
    private PhotoAdapter photoAdapter;

    @OptionsItem(android.R.id.home)
    protected void back() {
        // Sends the up button through the same two-level back logic as the hardware back key.
        onBackPressed();
    }

    @OptionsItem(R.id.action_done)
    void done() {
        // With nothing picked, the screen stays open and no result is set.
        if (checkList.isEmpty()) {
            ToastUtils.show(this, R.string.image_dir_select_none);
            return;
        }
        Intent data = new Intent();
        // A new ArrayList is passed because the extra takes one; FilePhotoInfo must be Parcelable
        // for this call to compile.
        data.putParcelableArrayListExtra("extra_photo_list", new ArrayList<FilePhotoInfo>(checkList));
        setResult(Activity.RESULT_OK, data);
        appManager.finishActivity();
    }

    @Override
    public void onBackPressed() {
        // Inside a folder, back returns to the folder list and keeps the picks; only from the
        // folder list does it close the screen.
        if (openedDir != null) {
            showDirs();
        } else {
            appManager.finishActivity();
        }
    }

    @Override
    protected void initTheme() {
        int themeColor = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(themeColor);
        toolbar.setBackgroundColor(themeColor);
    }

    @AfterViews
    void initView() {
        // setSupportActionBar must come first, because showDirs, showPhotos and updateCount all
        // reach the toolbar through getSupportActionBar.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.image_dir_title));
        ab.setDisplayHomeAsUpEnabled(true);
        initTheme();

        // Each visit starts with nothing picked.
        checkList.clear();
        updateCount();

        // Both adapters are created before showDirs, which notifies dirAdapter.
        dirAdapter = new DirAdapter();
        lvImageDir.setAdapter(dirAdapter);
        lvImageDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dirList directly, since DirAdapter shows dirList in order.
                showPhotos(dirList.get(position));
            }
        });
        photoAdapter = new PhotoAdapter();
        gvImagePhoto.setAdapter(photoAdapter);
        gvImagePhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                togglePhoto(photoList.get(position));
            }
        });
        // The folder list is shown at once while still empty and fills in when showImageDirs runs
        // after the query.
        showDirs();
        loadImageDirs();
    }

    /**
     * Reads the device's images from the media store, newest first, grouped by folder.
     */
    @Background
    void loadImageDirs() {
        List<FileDirInfo> dirs = new ArrayList<FileDirInfo>();
        Map<String, List<FilePhotoInfo>> photoMap = new LinkedHashMap<String, List<FilePhotoInfo>>();
        // The projection order fixes the column indexes used below: 0 is the file path, 1 the
        // folder id and 2 the folder name.
        String[] projection = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves both collections empty, which showImageDirs reports with a toast.
        if (cursor != null) {
            try {
                // Rows arrive newest first, so folders are ordered by their newest photo and each
                // folder's photos stay newest first. For example, rows A (folder X), B (Y), C (X)
                // give folders [X, Y], with X holding [A, C] and A as its cover.
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String bucketId = cursor.getString(1);
                    List<FilePhotoInfo> photos = photoMap.get(bucketId);
                    // On a folder's first row, its photo list and its FileDirInfo are created
                    // together, so every folder id in dirs has an entry in photoMap.
                    if (photos == null) {
                        photos = new ArrayList<FilePhotoInfo>();
                        photoMap.put(bucketId, photos);
                        FileDirInfo dir = new FileDirInfo();
                        dir.id = bucketId;
                        dir.name = cursor.getString(2);
                        // The newest photo is the folder's cover.
                        dir.path = path;
                        dirs.add(dir);
                    }
                    FilePhotoInfo photo = new FilePhotoInfo();
                    photo.path = path;
                    photos.add(photo);
                }
            } finally {
                // finally closes the cursor even when reading a row throws.
                cursor.close();
            }
        }
        for (FileDirInfo dir : dirs) {
            // Counts are filled in after all rows are read; in the example above, X gets 2 and Y
            // gets 1.
            dir.length = photoMap.get(dir.id).size();
        }
        // New collections are handed over instead of changing the fields from this worker thread.
        showImageDirs(dirs, photoMap);
    }

    @UiThread
    void showImageDirs(List<FileDirInfo> dirs, Map<String, List<FilePhotoInfo>> photoMap) {
        // Replacing the fields is enough, because DirAdapter reads dirList on each call.
        dirList = dirs;
        dirPhotoMap = photoMap;
        if (dirs.isEmpty()) {
            ToastUtils.show(this, R.string.image_dir_no_photo);
        }
        dirAdapter.notifyDataSetChanged();
    }

    private void showDirs() {
        // Clearing openedDir is what makes the next back press close the screen.
        openedDir = null;
        getSupportActionBar().setTitle(getString(R.string.image_dir_title));
        lvImageDir.setVisibility(View.VISIBLE);
        gvImagePhoto.setVisibility(View.GONE);
        dirAdapter.notifyDataSetChanged();
    }

    private void showPhotos(FileDirInfo dir) {
        openedDir = dir;
        // This is the same list object stored in dirPhotoMap, so the grid shows the folder's
        // photos in newest-first order.
        photoList = dirPhotoMap.get(dir.id);
        getSupportActionBar().setTitle(dir.name);
        lvImageDir.setVisibility(View.GONE);
        gvImagePhoto.setVisibility(View.VISIBLE);
        photoAdapter.notifyDataSetChanged();
    }

    private void togglePhoto(FilePhotoInfo photo) {
        // Picks are matched by path, not by object, so a picked photo is recognised whichever
        // FilePhotoInfo instance is tapped.
        int index = indexOfChecked(photo.path);
        // Removing is allowed even at the limit; adding stops once the count reaches
        // AppStatic.uploadPhotoSize. With a limit of 9 and 9 picked, tapping a picked photo drops
        // the count to 8, while tapping any other photo shows the toast and changes nothing.
        if (index >= 0) {
            checkList.remove(index);
        } else if (checkList.size() >= AppStatic.uploadPhotoSize) {
            ToastUtils.show(this, getString(R.string.image_dir_max_select, AppStatic.uploadPhotoSize));
            return;
        } else {
            checkList.add(photo);
        }
        updateCount();
        // Redraws the grid so each cell's check box reflects the new pick state.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the position in checkList, or -1 when no pick has this path.
     */
    private int indexOfChecked(String path) {
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /** Shows "picked/limit" under the title. */
    private void updateCount() {
        // With 3 picked and a limit of 9, the subtitle reads "3/9".
        getSupportActionBar().setSubtitle(checkList.size() + "/" + AppStatic.uploadPhotoSize);
    }

    class DirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dirList.size();
        }

        @Override
        public FileDirInfo getItem(int position) {
            return dirList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given; item_image_dir is inflated only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_dir, parent, false);
            }
            FileDirInfo dir = getItem(position);
            ImageView ivCover = (ImageView) convertView.findViewById(R.id.iv_image_dir_cover);
            FontTextView ftvName = (FontTextView) convertView.findViewById(R.id.ftv_image_dir_name);
            FontTextView ftvCount = (FontTextView) convertView.findViewById(R.id.ftv_image_dir_count);
            imageLoaderManager.displayImage("file://" + dir.path, ivCover);
            ftvName.setText(dir.name);
            ftvCount.setText(String.valueOf(dir.length));
            return convertView;
        }
    }

    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public FilePhotoInfo getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_photo, parent, false);
            }
            FilePhotoInfo photo = getItem(position);
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_image_photo);
            CheckBox cbPhoto = (CheckBox) convertView.findViewById(R.id.cb_image_photo);
            imageLoaderManager.displayImage("file://" + photo.path, ivPhoto);
            // The cell click toggles the pick; the box only shows it.
            cbPhoto.setClickable(false);
            cbPhoto.setFocusable(false);
            // The box is set from checkList on every bind, so a recycled cell never keeps the
            // previous photo's state.
            cbPhoto.setChecked(indexOfChecked(photo.path) >= 0);
            return convertView;
        }
    }
}
