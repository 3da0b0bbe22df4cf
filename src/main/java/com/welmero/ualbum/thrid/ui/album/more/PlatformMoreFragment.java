/*
 * onCreateView returns null, which leaves inflation of the layout named in EFragment to the
 * subclass that AndroidAnnotations generates; the theme and view-init hooks have empty bodies.
 */
package com.welmero.ualbum.thrid.ui.album.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.main_fragment_platform_more)
public class PlatformMoreFragment extends BaseFragment {

    /**
     * Package-private no-argument constructor; the ValidFragment lint check is suppressed for it.
     */
    @SuppressLint("ValidFragment")
    PlatformMoreFragment() {
    }


    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initTheme() {

    }

    @AfterViews
    void initView() {

    }
}
