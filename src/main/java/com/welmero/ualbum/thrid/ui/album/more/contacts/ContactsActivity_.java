/*
 * Connects ContactsActivity to the Android lifecycle. onCreate first runs init_, which fills the
 * prefs and manager fields, then runs the parent onCreate, and only after that sets the layout. As
 * a result the toolbar, both RecyclerViews and the letter bar are still null while the parent
 * onCreate runs. Each setContentView overload fires the notifier, which calls onViewChanged to
 * look up those views and then initViews. The options menu comes from menu_contacts, and
 * IntentBuilder_ starts the screen from a support Fragment so the result returns to that fragment.
 */
package com.welmero.ualbum.thrid.ui.album.more.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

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
import com.welmero.ualbum.thrid.view.LetterListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers, sets activity_contacts, binds the team and people lists and the letter bar,
 * and routes the back and recover menu items for ContactsActivity.
 */
public final class ContactsActivity_
        extends ContactsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during init_. Each setContentView overload fires it, so view
     * binding follows every change of layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the static current one, so the registerOnViewChangedListener call in
        // init_ adds this activity to it. The notifier it replaces is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before the parent onCreate, so the parent can already use myPrefs and every
        // manager field.
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back right after the parent onCreate, so later registrations
        // elsewhere do not join this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, because the notification it triggers calls onViewChanged, which binds the
        // views and runs initViews.
        setContentView(R.layout.activity_contacts);
    }

    /**
     * MyPrefs_ is created fresh for each activity, while each manager comes from getInstance_ with
     * this activity as the context.
     */
    private void init_(Bundle savedInstanceState) {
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
        // Notifies after the new hierarchy is in place, so calling any overload again rebinds
        // every view field and reruns initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout. The cast is unchecked, so a view
        // of the wrong type fails with a ClassCastException at the typed cast in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * Takes a support Fragment rather than a Context, so a result from the started screen goes
     * back to that fragment.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_contacts, menu);
        // The parent's return value decides whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null if the layout lacks that id. initViews runs only after all four
        // fields are assigned.
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        this.rlv_contact_team = ((RecyclerView) hasViews.internalFindViewById(R.id.rlv_contact_team));
        this.rlv_contact_people = ((RecyclerView) hasViews.internalFindViewById(R.id.rlv_contact_people));
        this.letterListView = ((LetterListView) hasViews.internalFindViewById(R.id.llv_alpha));
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent gets the first chance to handle the item; only items it leaves unhandled
        // reach the routing below.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        // android.R.id.home is the toolbar's home or up button.
        if (itemId_ == android.R.id.home) {
            back();
            return true;
        }
        if (itemId_ == R.id.menu_contacts_recover) {
            recover();
            return true;
        }
        // Returns false for any other item so the system keeps looking for a handler.
        return false;
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * The fragment that receives the result; it is set once, in the constructor.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment has to be attached
            // when the builder is created.
            super(fragment.getActivity(), ContactsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Fragment.startActivityForResult sends the result to this fragment's
                // onActivityResult with the same requestCode.
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                // A plain Context cannot receive a result, so requestCode is dropped on this path.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
