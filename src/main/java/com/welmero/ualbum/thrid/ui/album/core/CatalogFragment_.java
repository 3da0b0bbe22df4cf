/*
 * Adds dependency setup, view binding and listeners to CatalogFragment. onCreate installs this
 * instance's notifier, and init_ fills the prefs and manager fields from the host activity and
 * registers the fragment as a view listener before the parent's onCreate runs. onCreateView keeps
 * the parent's view, or inflates activity_catalog when the parent returns none. onViewCreated then
 * fires the notifier, which calls onViewChanged to look up every view field, attach the
 * password-submit and search listeners and call initViews. onDestroyView clears those references,
 * and the bus handlers only delegate to the parent.
 */
package com.welmero.ualbum.thrid.ui.album.core;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.event.CompanyExpireEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.event.RefreshContactsEvent;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.StatisticsManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.manager.UserManager_;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CatalogFragment_
  extends CatalogFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ goes to whichever notifier is current, so this instance's notifier is
    // swapped in first and the previous one put back afterwards; the fragment's listener then
    // lands only on its own notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so every injected field is already set when the parent's onCreate
    // executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({
    "unchecked",
    "TypeParameterUnusedInFormals"
  })
  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Before onCreateView and after onDestroyView this yields null for every id, so lookups made
    // in those windows leave the fields null.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's view takes precedence; the layout is inflated without attaching to the
    // container, because the fragment manager adds the returned view itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.activity_catalog, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The fragment can outlive its view, so the old tree and its children are released here;
    // onViewChanged assigns them again when a new view is created.
    contentView_ = null;
    leftRecyclerView = null;
    rlvSearch = null;
    rlvOneLevelCatalog = null;
    rlvTwoLevelCatalog = null;
    ftvOneLevelCatalogRemark = null;
    ftvOneLevelCatalogName = null;
    llHasTwoLevelCatalog = null;
    llHasOneLevelCatalog = null;
    llInputPassword = null;
    etInputPassword = null;
    rlSearchPhoto = null;
    llNormalCatalog = null;
    etSearch = null;
    ftv_submit_password = null;
    rl_search = null;
    ll_catalog = null;
    rl_company_status = null;
    ftv_company_expired = null;
    ftv_company_disabled = null;
  }

  /**
   * Each manager is obtained from getInstance_ with the host activity, so this needs the fragment
   * to be attached, as it is during onCreate; initCompanyData is called only after all managers
   * are assigned.
   */
  private void init_(Bundle savedInstanceState) {
    myPrefs = new MyPrefs_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    bus = MainBus_.getInstance_(getActivity());
    userManager = UserManager_.getInstance_(getActivity());
    jsonManager = JsonManager_.getInstance_(getActivity());
    postHttpManager = PostHttpManager_.getInstance_(getActivity());
    cacheManager = CacheManager_.getInstance_(getActivity());
    imageLoaderManager = ImageLoaderManager_.getInstance_(getActivity());
    companyManager = CompanyManager_.getInstance_(getActivity());
    themeManager = ThemeManager_.getInstance_(getActivity());
    statisticsManager = StatisticsManager_.getInstance_(getActivity());
    initCompanyData();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Passes this fragment as the HasViews source, so the lookups in onViewChanged search
    // contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static CatalogFragment_.FragmentBuilder_ builder() {
    return new CatalogFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any id missing from the inflated layout leaves its field null rather than failing here.
    leftRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.left_recyclerview));
    rlvSearch = ((RecyclerView) hasViews.internalFindViewById(R.id.rlv_search));
    rlvOneLevelCatalog = ((RecyclerView) hasViews.internalFindViewById(R.id.rlv_one_level_catalog));
    rlvTwoLevelCatalog = ((RecyclerView) hasViews.internalFindViewById(R.id.rlv_two_level_catalog));
    ftvOneLevelCatalogRemark = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_one_level_catalog_remark));
    ftvOneLevelCatalogName = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_one_level_catalog_name));
    llHasTwoLevelCatalog = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_has_two_level_catalog));
    llHasOneLevelCatalog = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_has_one_level_catalog));
    llInputPassword = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_input_password));
    etInputPassword = ((EditText) hasViews.internalFindViewById(R.id.et_input_password));
    rlSearchPhoto = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_search_photo));
    llNormalCatalog = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_normal_catalog));
    etSearch = ((EditText) hasViews.internalFindViewById(R.id.et_search));
    ftv_submit_password = ((TextView) hasViews.internalFindViewById(R.id.ftv_submit_password));
    rl_search = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_search));
    ll_catalog = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_catalog));
    rl_company_status = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_company_status));
    ftv_company_expired = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_company_expired));
    ftv_company_disabled = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_company_disabled));
    {
      // The click listener is attached only when the submit view exists in the layout.
      View view = hasViews.internalFindViewById(R.id.ftv_submit_password);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            onInputPassword();
          }

        }
        );
      }
    }
    {
      // The search field is an EditText, which extends TextView; only afterTextChanged acts,
      // handing the edited text and the field to searchAfterTextChange, while the other two
      // callbacks are empty.
      TextView view = ((TextView) hasViews.internalFindViewById(R.id.et_search));
      if (view!= null) {
        view.addTextChangedListener(new TextWatcher() {


          @Override
          public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
          }

          @Override
          public void afterTextChanged(Editable editable) {
            searchAfterTextChange(editable, view);
          }

        }
        );
      }
    }
    // Called last so initViews sees every view field and listener already in place.
    initViews();
  }

  @Subscribe
  @Override
  public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
    super.onRefreshChangeCompanyEvent(event);
  }

  @Subscribe
  @Override
  public void onRefreshContactsEvent(RefreshContactsEvent event) {
    super.onRefreshContactsEvent(event);
  }

  @Subscribe
  @Override
  public void onCompanyExpireEvent(CompanyExpireEvent event) {
    super.onCompanyExpireEvent(event);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<CatalogFragment_.FragmentBuilder_ , CatalogFragment>
  {


    @Override
    public CatalogFragment build() {
      // Creates this subclass rather than the parent and attaches the arguments gathered by the
      // builder; callers receive it typed as CatalogFragment.
      CatalogFragment_ fragment_ = new CatalogFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
