/*
 * Base for the search tab fragments, holding the keyword argument, the isCreate once-only flag and
 * an empty theme hook.
 */
package com.welmero.ualbum.thrid.ui.album.search;

import com.welmero.ualbum.thrid.base.BaseFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class SearchBaseFragment extends BaseFragment {

    @FragmentArg
    String keyword;
    boolean isCreate = false;

    @Override
    protected void initTheme() {

    }
}
