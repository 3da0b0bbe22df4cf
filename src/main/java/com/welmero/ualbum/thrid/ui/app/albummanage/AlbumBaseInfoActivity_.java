/*
 * Runs the album base-info screen. onCreate makes this activity's notifier current while init_
 * registers the listener and assigns the managers. setContentView then inflates
 * activity_album_base_info, and each setContentView overload fires the notifier, so onViewChanged
 * binds the views and calls initView. Menu selections go to the parent first; home then maps to
 * back() and the edit item to menuEdit(). IntentBuilder_ launches this subclass, so the injection
 * steps run.
 */
package com.welmero.ualbum.thrid.ui.app.albummanage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.AppManager_;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers in init_, sets activity_album_base_info, binds the views and wires the
 * menu_album_base_info items for AlbumBaseInfoActivity.
 */
public final class AlbumBaseInfoActivity_
        extends AlbumBaseInfoActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onViewChangedNotifier_ is current only while init_ and super.onCreate run; afterwards
        // the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier swap is undone; the listener is already registered on
        // onViewChangedNotifier_, which every setContentView overload fires.
        setContentView(R.layout.activity_album_base_info);
    }

    /**
     * Every manager is assigned before super.onCreate, which reads the current company through
     * companyManager.
     */
    private void init_(Bundle savedInstanceState) {
        // Registration goes to the notifier that onCreate made current, onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.myPrefs = new MyPrefs_(this);
        this.appManager = AppManager_.getInstance_(this);
        this.bus = MainBus_.getInstance_(this);
        this.cacheManager = CacheManager_.getInstance_(this);
        this.companyManager = CompanyManager_.getInstance_(this);
        this.postHttpManager = PostHttpManager_.getInstance_(this);
        this.jsonManager = JsonManager_.getInstance_(this);
        this.imageLoaderManager = ImageLoaderManager_.getInstance_(this);
        this.themeManager = ThemeManager_.getInstance_(this);
        this.employeeManager = EmployeeManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the parent has installed the layout, so findViewById can reach the new
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; an id that points to a view of another type fails at the
        // explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * The builder's intent targets AlbumBaseInfoActivity_, the subclass that does the injection
     * and view binding.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        this.ivRoundImage = (RoundedImageView) hasViews.internalFindViewById(R.id.iv_round_image);
        this.etInputAlbumName = (EditText) hasViews.internalFindViewById(R.id.et_input_album_name);
        this.etInputAlbumEngName = (EditText) hasViews.internalFindViewById(R.id.et_input_album_eng_name);
        this.etInputAlbumPwd = (EditText) hasViews.internalFindViewById(R.id.et_input_album_pwd);
        this.ftPhotoNum = (FontTextView) hasViews.internalFindViewById(R.id.ft_photo_num);
        this.ftExpireTime = (FontTextView) hasViews.internalFindViewById(R.id.ft_expire_time);
        this.llEditAlbumCover = (LinearLayout) hasViews.internalFindViewById(R.id.ll_edit_album_cover_bg);
        // Runs last, after every field is bound.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Inflates into the menu passed in, so its items exist before findItem looks up the edit
        // item.
        menuInflater.inflate(R.menu.menu_album_base_info, menu);
        // The edit item is kept so menuEdit() can swap its icon between edit and done.
        this.menuEdit = menu.findItem(R.id.action_edit);
        // The parent's result decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent gets the first chance to consume the item; only items it leaves unhandled
        // reach the id checks.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            back();
            return true;
        }
        if (itemId_ == R.id.action_edit) {
            // Whatever menuEdit returns becomes the handled flag, unlike home, which always
            // reports handled.
            return menuEdit();
        }
        return false;
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, AlbumBaseInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an activity the result comes back to it; any other context just starts the
            // screen.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
