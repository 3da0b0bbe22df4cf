/*
 * Drives the album-management screens end to end under Robolectric, starting each test from the
 * launcher the way a user would. Results are checked on screen and again by querying the server
 * through post. Jobs boots the app, adds the company in the first-boot dialog, logs an employee
 * in, and finds grid items and texts by walking view trees. open and Jobs.next move from screen to
 * screen by building each activity from the intent its predecessor started. Media registers a
 * content provider under the media store authority, so the image picker reads files the test
 * writes. openPhotos puts an add tile at grid position 0, ahead of directory d101's four photos,
 * so a photo's grid position is one more than its server index.
 */
package com.welmero.ualbum.thrid;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.welmero.ualbum.thrid.adapter.app.DraggablePhotoGridAdapter;
import com.welmero.ualbum.thrid.base.config.AppStatic;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.model.UAppModel;
import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.ui.SplashActivity_;
import com.welmero.ualbum.thrid.ui.app.albummanage.AlbumBaseInfoActivity_;
import com.welmero.ualbum.thrid.ui.app.albummanage.ImageDirActivity_;
import com.welmero.ualbum.thrid.ui.app.albummanage.ManageAlbumActivity_;
import com.welmero.ualbum.thrid.ui.app.albummanage.ManagePictureActivity_;
import com.welmero.ualbum.thrid.ui.app.albummanage.ManagerDirectoryActivity_;
import com.welmero.ualbum.thrid.utils.MD5Util;
import com.welmero.ualbum.thrid.vo.app.albummanage.FilePhotoInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumManageJobsTest extends AppTest {

    @Test
    public void albumInfoShowsAndSavesAnEdit() {
        // Each open chain goes launcher, then main, then the album-manage hub, then the target
        // screen, so every test pays for a full boot and login before its own steps.
        AlbumBaseInfoActivity_ info = open(Jobs.openGridItem(Constants.UApp.NATIVE_APP_ALBUM_MANAGE), ManageAlbumActivity_.class,
                R.id.rl_album_info, AlbumBaseInfoActivity_.class);
        EditText name = info.findViewById(R.id.et_input_album_name);
        // The name field fills only after the company query answers, so a non-empty field marks
        // the screen as loaded; the photo counter is checked after that same wait.
        waitUntil("album info", () -> name.getText().length() > 0);
        assertEquals("蔚美家具有限公司", name.getText().toString());
        assertEquals("18/500", ((TextView) info.findViewById(R.id.ft_photo_num)).getText().toString());

        // The edit menu item is pressed twice: the test takes the first press to open the fields
        // for editing and the second to save, which the success toast then confirms.
        shadowOf(info).clickMenuItem(R.id.action_edit);
        name.setText("蔚美家居");
        shadowOf(info).clickMenuItem(R.id.action_edit);
        waitUntil("saved", () -> info.getString(R.string.common_operator_success).equals(ShadowToast.getTextOfLatestToast()));
        // The stored name is read back from the server rather than the screen, so a save that only
        // changed the view fails here.
        assertEquals("蔚美家居", post("manager/company/query", "companyId", "c1", "token", Jobs.token())
                .getJSONObject("body").getString("co_name"));
    }

    @Test
    public void albumInfoRefusesAnEmptyName() {
        AlbumBaseInfoActivity_ info = open(Jobs.openGridItem(Constants.UApp.NATIVE_APP_ALBUM_MANAGE), ManageAlbumActivity_.class,
                R.id.rl_album_info, AlbumBaseInfoActivity_.class);
        EditText name = info.findViewById(R.id.et_input_album_name);
        waitUntil("album info", () -> name.getText().length() > 0);
        shadowOf(info).clickMenuItem(R.id.action_edit);
        name.setText("");
        shadowOf(info).clickMenuItem(R.id.action_edit);
        // A refused save shows no success toast to wait for, so half a second of looper time is
        // run before the hint toast is checked.
        run(500);
        assertEquals(info.getString(R.string.album_manager_album_info_hint_name), ShadowToast.getTextOfLatestToast());
        // The server still holding the original name shows that no update was sent for the empty
        // value.
        assertEquals("蔚美家具有限公司", post("manager/company/query", "companyId", "c1", "token", Jobs.token())
                .getJSONObject("body").getString("co_name"));
    }

    @Test
    public void cameraPhotoIsCroppedThenUploaded() throws Exception {
        // With the camera permission granted before the screen opens, the camera intent starts at
        // once, with no permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ManagePictureActivity_ photos = openPhotos();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        // Tile 0 is the add tile, which opens the source dialog offering the camera or the album.
        grid.getChildAt(0).findViewById(R.id.rl_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_edit_manager_cell_phone_camera).performClick();
        Intent camera = shadowOf(photos).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs: the test writes a picture to the file the camera intent asked for, then
        // returns RESULT_OK with a null data intent.
        Media.write(new File(shot.getPath()));
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(photos).getNextStartedActivity();
        // The crop request must read the very file that was written for the camera.
        assertEquals(shot, crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Media.write(new File(cropped.getPath()));
        // The cropped file is written first so the upload finds a real image, and its uri comes
        // back in EXTRA_OUTPUT.
        shadowOf(photos).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        // Worked count: the add tile plus four photos make five grid items, and one upload makes
        // six; the server lists five photos because it has no add tile.
        waitUntil("uploaded and listed", () -> grid.getAdapter().getItemCount() == 6);
        assertEquals(5, photosOn("d101").size());
    }

    @Test
    public void albumPasswordIsHashedOnceAndKeptWhenNotEdited() {
        MainActivity_ main = Jobs.openGridItem(Constants.UApp.NATIVE_APP_ALBUM_MANAGE);
        ManageAlbumActivity_ hub = Jobs.next(main, ManageAlbumActivity_.class);
        // Two rounds: the first changes the password, the second changes only the English name and
        // leaves the password field as it was loaded.
        for (String[] edit : new String[][]{{"et_input_album_pwd", "4321"}, {"et_input_album_eng_name", "Welmero Home"}}) {
            AlbumBaseInfoActivity_ info = open(hub, R.id.rl_album_info, AlbumBaseInfoActivity_.class);
            EditText name = info.findViewById(R.id.et_input_album_name);
            waitUntil("album info", () -> name.getText().length() > 0);
            shadowOf(info).clickMenuItem(R.id.action_edit);
            ((EditText) info.findViewById(info.getResources().getIdentifier(edit[0], "id", info.getPackageName()))).setText(edit[1]);
            // Clearing toasts keeps the second round from passing on the first round's success
            // toast.
            ShadowToast.reset();
            shadowOf(info).clickMenuItem(R.id.action_edit);
            waitUntil("saved", () -> info.getString(R.string.common_operator_success).equals(ShadowToast.getTextOfLatestToast()));
            // Finishing the screen lets the next round open a fresh one from the same hub.
            info.finish();
        }
        JSONObject stored = post("manager/company/query", "companyId", "c1", "token", Jobs.token()).getJSONObject("body");
        assertEquals("Welmero Home", stored.getString("co_name_eng"));
        // If the second save hashed the already-hashed value again, ac_psw would hold the hash of
        // the hash and this check would fail; only a single hash of the typed text passes.
        assertEquals(MD5Util.MD5("4321"), stored.getString("ac_psw"));
    }

    @Test
    public void directoriesListInTwoLevelsAndOpenOne() {
        ManagerDirectoryActivity_ dirs = open(Jobs.openGridItem(Constants.UApp.NATIVE_APP_ALBUM_MANAGE), ManageAlbumActivity_.class,
                R.id.rl_directory_manage, ManagerDirectoryActivity_.class);
        RecyclerView list = dirs.findViewById(R.id.recycler_view);
        // The wait is on the visible names, so it ends only once all four top-level rows are
        // drawn.
        waitUntil("directories", () -> visibleTexts(list).size() == 4);
        assertEquals(Arrays.asList("客厅沙发", "卧室系列", "VIP新品", "餐厅家具"), visibleTexts(list));
        // Clicking a top-level name expands it in the same list: the item count goes from 4 to 6
        // and its child names appear.
        Jobs.clickText(list, "卧室系列");
        waitUntil("second level", () -> visibleTexts(list).contains("实木床"));
        assertEquals(6, list.getAdapter().getItemCount());
        // A second-level directory opens the photo screen with type 0 and that directory's id in
        // the extras.
        Jobs.clickText(list, "衣柜");
        Intent next = shadowOf(dirs).getNextStartedActivity();
        assertEquals(ManagePictureActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra(ManagePictureActivity_.TYPE_EXTRA));
        assertEquals("d1022", next.getStringExtra(ManagePictureActivity_.DIRE_ID_EXTRA));
        // Back steps up to the top level, which the count returning to 4 shows, instead of leaving
        // the screen.
        dirs.onBackPressed();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void localAlbumUploadFromADirectoryAsksForStorageThenUploads() throws Exception {
        // Two images are written for the picker's first folder, and storage permission is not
        // granted yet.
        Media.images("相机", "IMG_a.jpg", "IMG_b.jpg");
        ManagerDirectoryActivity_ dirs = open(Jobs.openGridItem(Constants.UApp.NATIVE_APP_ALBUM_MANAGE), ManageAlbumActivity_.class,
                R.id.rl_directory_manage, ManagerDirectoryActivity_.class);
        RecyclerView list = dirs.findViewById(R.id.recycler_view);
        waitUntil("directories", () -> list.getChildCount() == 4);
        // The upload icon on the first directory row asks for storage access, which shows up as a
        // started permission-request intent.
        list.getChildAt(0).findViewById(R.id.iv_directory_upload).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dirs).getNextStartedActivity().getAction());
        String[] asked = shadowOf(dirs).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The grant comes first, then the result is delivered by hand with the screen's own
        // request code, so the screen sees the permission as held.
        dirs.onRequestPermissionsResult(shadowOf(dirs).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(dirs).getNextStartedActivity();
        // The picker is built from the intent the screen started, so it runs with the extras the
        // screen set; its result is handed back as the activity result.
        Intent picked = pick(Robolectric.buildActivity(ImageDirActivity_.class, pick).setup().get(), 2);
        shadowOf(dirs).receiveResult(pick, Activity.RESULT_OK, picked);

        // After the picked photos come back, the directory screen opens the photo screen. Five
        // items plus two uploads give 7, and d101 then holds 6 photos.
        ManagePictureActivity_ photos = Jobs.next(dirs, ManagePictureActivity_.class);
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        waitUntil("uploaded and listed", () -> grid.getAdapter().getItemCount() == 7);
        assertTrue(visibleTexts(grid).containsAll(Arrays.asList("IMG_a", "IMG_b")));
        assertEquals(6, photosOn("d101").size());
    }

    @Test
    public void uploadTwoPhotosFromTheAddTile() throws Exception {
        Media.images("相机", "IMG_a.jpg", "IMG_b.jpg");
        // With storage granted up front, choosing from the album starts the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ManagePictureActivity_ photos = openPhotos();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        grid.getChildAt(0).findViewById(R.id.rl_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_edit_manager_choose_from_album).performClick();
        Intent pick = shadowOf(photos).getNextStartedActivity();
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK,
                pick(Robolectric.buildActivity(ImageDirActivity_.class, pick).setup().get(), 2));
        waitUntil("uploaded and listed", () -> grid.getAdapter().getItemCount() == 7);
        JSONArray stored = photosOn("d101");
        // New photos are appended after the existing four in picking order, each named after its
        // file without the extension.
        assertEquals(Arrays.asList("客厅沙发 1号", "客厅沙发 2号", "客厅沙发 3号", "客厅沙发 4号", "IMG_a", "IMG_b"), names(stored));
        // The last photo's stored URL must serve a non-empty file, so the upload reached storage
        // and not only the list.
        assertTrue(Jobs.get(stored.getJSONObject(5).getString("photo_url")).length > 0);
    }

    @Test
    public void renamePhoto() {
        ManagePictureActivity_ photos = openPhotos();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        // Edit mode shows per-tile edit and delete icons; the short run lets the grid rebind
        // before they are clicked.
        shadowOf(photos).clickMenuItem(R.id.action_edit);
        run(200);
        // Grid child 2 is the second photo, index 1 on the server, because child 0 is the add
        // tile.
        grid.getChildAt(2).findViewById(R.id.iv_photo_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_edit_photo_info).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_edit_photo_chinese_name)).setText("真皮沙发");
        ((EditText) edit.findViewById(R.id.et_edit_photo_english_name)).setText("Leather sofa");
        // The positive button sends both names, and the check reads them back from the server.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("renamed", () -> visibleTexts(grid).contains("真皮沙发"));
        JSONObject photo = photosOn("d101").getJSONObject(1);
        assertEquals("真皮沙发", photo.getString("photo_name"));
        assertEquals("Leather sofa", photo.getString("photo_name_eng"));
    }

    @Test
    public void deletePhoto() {
        ManagePictureActivity_ photos = openPhotos();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        shadowOf(photos).clickMenuItem(R.id.action_edit);
        run(200);
        // Child 1 is the first photo; its delete asks for confirmation before anything is sent.
        grid.getChildAt(1).findViewById(R.id.iv_photo_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Five items less one photo leave four: the add tile and three photos.
        waitUntil("deleted", () -> grid.getAdapter().getItemCount() == 4);
        assertFalse(visibleTexts(grid).contains("客厅沙发 1号"));
        assertEquals(Arrays.asList("客厅沙发 2号", "客厅沙发 3号", "客厅沙发 4号"), names(photosOn("d101")));
    }

    @Test
    public void dragReorderIsSavedWhenEditingEnds() {
        ManagePictureActivity_ photos = openPhotos();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        shadowOf(photos).clickMenuItem(R.id.action_edit);
        run(200);
        // Adapter position 4 is the fourth photo and position 1 the first, so the fourth moves to
        // the front.
        drag(grid, 4, 1);
        // Leaving edit mode is what saves the order, and the toast marks the server's answer.
        shadowOf(photos).clickMenuItem(R.id.action_edit);
        waitUntil("order saved", () -> photos.getString(R.string.common_operator_success).equals(ShadowToast.getTextOfLatestToast()));
        // Worked order: 1, 2, 3, 4 with the fourth dropped at the front becomes 4, 1, 2, 3.
        assertEquals(Arrays.asList("客厅沙发 4号", "客厅沙发 1号", "客厅沙发 2号", "客厅沙发 3号"), names(photosOn("d101")));
    }

    @Test
    public void pickerListsFoldersAndPicksUpToTheLimit() {
        Media.images("相机", "a.jpg", "b.jpg");
        Media.images("截图", "c.png");
        // A limit of one lets two clicks reach it: the first selects and the second is refused
        // with the max-select toast.
        AppStatic.uploadPhotoSize = 1;
        ImageDirActivity_ picker = Robolectric.buildActivity(ImageDirActivity_.class).setup().get();
        ListView dirs = picker.findViewById(R.id.lv_image_dir);
        waitUntil("folders", () -> dirs.getChildCount() == 2);
        // Each folder row shows its name and then its image count: the first folder with two
        // images, the second with one, in the order they were added.
        assertEquals(Arrays.asList("相机", "2", "截图", "1"), visibleTexts(dirs));
        dirs.performItemClick(dirs.getChildAt(0), 0, 0);
        GridView grid = picker.findViewById(R.id.gv_image_photo);
        run(200);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(picker.getString(R.string.image_dir_max_select, 1), ShadowToast.getTextOfLatestToast());
        shadowOf(picker).clickMenuItem(R.id.action_done);
        // Only a.jpg comes back because the refused click added nothing, and choosing done
        // finishes the picker.
        ArrayList<FilePhotoInfo> result = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("extra_photo_list");
        assertEquals(1, result.size());
        assertTrue(result.get(0).path.endsWith("a.jpg"));
        assertTrue(picker.isFinishing());
    }

    /** The manage-photos screen of 客厅沙发 (d101), from the start through the directories. */
    private static ManagePictureActivity_ openPhotos() {
        ManagerDirectoryActivity_ dirs = open(Jobs.openGridItem(Constants.UApp.NATIVE_APP_ALBUM_MANAGE), ManageAlbumActivity_.class,
                R.id.rl_directory_manage, ManagerDirectoryActivity_.class);
        RecyclerView list = dirs.findViewById(R.id.recycler_view);
        waitUntil("directories", () -> list.getChildCount() == 4);
        Jobs.clickText(list, "客厅沙发");
        ManagePictureActivity_ photos = Jobs.next(dirs, ManagePictureActivity_.class);
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        // The five children are the add tile and d101's four photos; waiting for them keeps tests
        // from clicking into a half-bound grid.
        waitUntil("photos", () -> grid.getChildCount() == 5);
        return photos;
    }

    /** Opens the first folder, picks its first n photos and returns the picker's result. */
    private static Intent pick(ImageDirActivity_ picker, int n) {
        ListView dirs = picker.findViewById(R.id.lv_image_dir);
        // Folders appear only after a wait; any row present means the first one can be opened.
        waitUntil("folders", () -> dirs.getChildCount() > 0);
        dirs.performItemClick(dirs.getChildAt(0), 0, 0);
        GridView grid = picker.findViewById(R.id.gv_image_photo);
        // The short run lets the photo grid lay out, so getChildAt(i) returns a view for each
        // picked position.
        run(200);
        for (int i = 0; i < n; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        shadowOf(picker).clickMenuItem(R.id.action_done);
        // The result intent carries the picked photos for the caller to pass to receiveResult.
        return shadowOf(picker).getResultIntent();
    }

    /**
     * Drops the tile at from onto the tile at to, as the drag-and-drop manager reports a drop to the
     * grid's adapter (its touch gesture does not settle under the test host's frame clock).
     */
    private static void drag(RecyclerView grid, int from, int to) {
        // The grid's adapter is the drag manager's wrapper; unwrapping it reaches the photo
        // adapter, whose onMoveItem applies the move as a finished drop.
        WrapperAdapterUtils.findWrappedAdapter(grid.getAdapter(), DraggablePhotoGridAdapter.class).onMoveItem(from, to);
        run(200);
    }

    private static JSONArray photosOn(String direId) {
        // Reads the server's photo list for a directory, independent of the screen, in stored
        // order.
        return post("manager/photo/query", "direId", direId, "token", Jobs.token()).getJSONArray("body");
    }

    private static List<String> names(JSONArray photos) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            names.add(photos.getJSONObject(i).getString("photo_name"));
        }
        return names;
    }

    /** Stands in for the device's media store: image files written to a folder, served as the picker queries them. */
    public static class Media extends ContentProvider {
        /**
         * Each row holds path, bucket id and bucket name in that order, matching the column list
         * in query.
         */
        private static final List<String[]> ROWS = new ArrayList<>();
        /**
         * The application the rows belong to; a different application means a new test has
         * started.
         */
        private static Object app;

        static void images(String folder, String... names) {
            // On a new application the old rows are dropped and the provider is registered again,
            // so each test sees only its own images and registers once.
            if (app != RuntimeEnvironment.getApplication()) {
                app = RuntimeEnvironment.getApplication();
                ROWS.clear();
                Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
            }
            try {
                // Files go under the app's external files directory, one subfolder per folder
                // name.
                File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder);
                dir.mkdirs();
                for (String name : names) {
                    File file = new File(dir, name);
                    write(file);
                    // The folder name's hash serves as the bucket id, so every image written under
                    // one name lands in the same bucket.
                    ROWS.add(new String[]{file.getPath(), String.valueOf(folder.hashCode()), folder});
                }
            } catch (IOException e) {
                // An IOException becomes an AssertionError, so the test fails right at the write.
                throw new AssertionError(e);
            }
        }

        /** A small picture written where a camera or the crop screen would write it. */
        static void write(File file) throws IOException {
            file.getParentFile().mkdirs();
            // A 64 by 48 RGB picture with one red pixel: small, but a valid image file.
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            image.setRGB(5, 5, 0xff0000);
            // Names ending in .png are written as PNG, and everything else as JPEG.
            ImageIO.write(image, file.getName().endsWith(".png") ? "png" : "jpg", file);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> columns = Arrays.asList(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // The uri, selection, arguments and sort order are not read, so every row is returned.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column is found by its place in the column list, so the
                    // values follow the caller's projection order.
                    values[i] = row[columns.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not served: insert gives null, and delete or update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the screen that a click on viewId of the from screen starts. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> to) {
        // The click must start the next screen before returning, because Jobs.next reads the
        // started intent right away.
        from.findViewById(viewId).performClick();
        return Jobs.next(from, to);
    }

    static <T extends Activity> T open(Activity grid, Class<? extends Activity> hub, int viewId, Class<T> to) {
        // Builds the hub from what the grid screen started, then clicks through it to the target.
        return open(Jobs.next(grid, hub), viewId, to);
    }

    /** Helpers that run the app from its start the way a user does, with an employee of c1 logged in. */
    static final class Jobs {

        private Jobs() {
        }

        /** Launcher → main, company 100001 added in the first-boot dialog, employee logged in from More. */
        static MainActivity_ startWithEmployee() {
            // The splash screen's wait is run out with 1.6 seconds of looper time before its
            // started intent is read.
            SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
            run(1600);
            MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, shadowOf(splash).getNextStartedActivity())
                    .setup().get();
            // On first boot the main screen shows the add-company dialog with a code field.
            waitUntil("add company dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((GridPasswordView) dialog.findViewById(R.id.gpv_passwod)).setPassword("100001");
            View add = dialog.findViewById(R.id.ftv_add_company);
            // The add button gets its click listener only once the typed code has been matched, so
            // waiting for a listener waits for the match.
            waitUntil("company matched", add::hasOnClickListeners);
            add.performClick();
            // The dialog closing marks the company as stored, and the extra second lets follow-up
            // loads finish.
            waitUntil("company stored", () -> !dialog.isShowing());
            run(1000);

            // The More tab is found by its label text, then the login icon opens the employee
            // login screen.
            clickText(main.getWindow().getDecorView(), main.getString(R.string.main_more));
            main.findViewById(R.id.iv_login_mobile).performClick();
            Activity login = next(main, com.welmero.ualbum.thrid.ui.album.more.enterprise.EmployeeLoginActivity_.class);
            ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
            login.findViewById(R.id.ftv_login).performClick();
            // A non-null token marks a finished login, and every later post with Jobs.token()
            // relies on it.
            waitUntil("employee logged in", () -> token() != null);
            run(500);
            return main;
        }

        /** ORMLite keeps its helper (and the last test's database) in statics; each test gets its own. */

        static String token() {
            // Null until an employee has logged in.
            return EmployeeManager_.getInstance_(RuntimeEnvironment.getApplication()).getCurrentToken();
        }

        /** Starts with an employee, then taps the Home grid item of the given source_mark. */
        static MainActivity_ openGridItem(String sourceMark) {
            // Every call boots the app and logs in afresh.
            return tapGridItem(startWithEmployee(), sourceMark);
        }

        static MainActivity_ tapGridItem(MainActivity_ main, String sourceMark) {
            // After switching to the Home tab, the grid search is retried until the grid holds the
            // item and it has been clicked.
            clickText(main.getWindow().getDecorView(), main.getString(R.string.main_home));
            waitUntil("app grid", () -> gridItem(main.getWindow().getDecorView(), sourceMark));
            return main;
        }

        private static boolean gridItem(View view, String sourceMark) {
            // Only the GridView with id gridview is searched; the first item whose source_mark
            // matches is clicked, with the grid itself passed as the clicked view.
            if (view instanceof GridView && view.getId() == R.id.gridview) {
                GridView grid = (GridView) view;
                // A null adapter ends the loop at once, so the search returns false and the wait
                // tries again.
                for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                    if (sourceMark.equals(((UAppModel) grid.getAdapter().getItem(i)).getSource_mark())) {
                        grid.performItemClick(grid, i, i);
                        return true;
                    }
                }
            }
            // The search goes depth-first through the children, and the first match stops it, so
            // at most one item is clicked per call.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (gridItem(((ViewGroup) view).getChildAt(i), sourceMark)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** Builds the activity the given one started last, which must be of the given class. */
        static <T extends Activity> T next(Activity from, Class<T> to) {
            // Reading the intent removes it from the queue, so a later call sees only what was
            // started afterwards.
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Activities started through the application context land on the application's queue,
            // so that queue is checked second.
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
            // A screen of the wrong class fails here, with both class names in the message.
            assertEquals(to.getName(), intent.getComponent().getClassName());
            // setup runs the activity through create, start and resume, so the returned screen is
            // visible and ready for clicks.
            return Robolectric.buildActivity(to, intent).setup().get();
        }

        static boolean clickText(View view, String text) {
            // contentEquals compares characters only, so styled text matches too.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                View target = view;
                // The search climbs to the nearest clickable ancestor, because the label itself
                // may not be clickable; if none is clickable, the topmost view is clicked.
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return true;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                        return true;
                    }
                }
            }
            return false;
        }

        static byte[] get(String url) {
            try (InputStream in = new URL(url).openStream()) {
                // Reads the whole body; any I/O failure becomes an AssertionError, so callers need
                // no throws clause.
                return in.readAllBytes();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

    }
}
