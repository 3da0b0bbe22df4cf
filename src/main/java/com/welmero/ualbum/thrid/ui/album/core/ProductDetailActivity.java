/*
 * Shows either one catalog's photos or a list of search results. They appear as a full-screen
 * swipeable pager with a strip of thumbnails below. From there the user can share a photo, contact
 * customer service, or save a photo to the media store. After views are bound, init builds the
 * toolbar and thumbnail strip, applies the theme, then loads the list, and setViewPager wires the
 * pager to that same photoModelList. Swiping a page or tapping a thumbnail moves currentPosition
 * and curPhotoModel, marks that photo selected and the others not, writes it through the cache
 * manager, and refreshes the title and strip. A RefreshPhotoDetailEvent from the bus reloads the
 * data; the bus registration made in onCreate is undone in onDestroy.
 */
package com.welmero.ualbum.thrid.ui.album.core;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.ViewPagerAdapter;
import com.welmero.ualbum.thrid.adapter.viewholders.PhotoViewHolder;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.base.type.ShareType;
import com.welmero.ualbum.thrid.event.RefreshPhotoDetailEvent;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.dialog.CustomShareDialog;
import com.welmero.ualbum.thrid.view.dialog.CustomerServiceDialog;
import com.welmero.ualbum.thrid.view.dialog.view.CustomerServiceDialogView_;
import com.welmero.ualbum.thrid.view.dialog.view.ShareDialogView_;
import com.welmero.ualbum.thrid.view.layoutmanager.LeftRightSpacesItemDecoration;
import com.welmero.ualbum.thrid.view.photoview.ViewPagerFixed;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;
import com.orhanobut.logger.Logger;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_product_detail)
@OptionsMenu({ R.menu.menu_photo_detail })
public class ProductDetailActivity extends BaseActivity {

	// Pager adapter that receives photoModelList in setViewPager and reports single and long taps
	// back through setOnTapListener.
	@Bean
	ViewPagerAdapter adapter;

	@ViewById(R.id.view_pager)
	ViewPagerFixed pager;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    private ActionBar actionBar;
	@ViewById(R.id.ftv_photo_name)
	FontTextView ftv_photo_name;
	@ViewById(R.id.ftv_top_photo_name)
	FontTextView ftv_top_photo_name;
	@ViewById(R.id.ll_top)
	ViewGroup ll_top;
	@ViewById(R.id.ll_bottom)
	LinearLayout ll_bottom;
	@ViewById(R.id.thumbnail_recyclerview)
    RecyclerView thumbnail_recyclerview;

	// Source of photos when isSearch is false; onRefreshPhotoDetailEvent replaces it before
	// reloading.
	@Extra
    CatalogModel catalogModel;
	// When true, initData shows searchPhotoList and ignores catalogModel.
	@Extra
	boolean isSearch;
	@Extra
	ArrayList<PhotoModel> searchPhotoList;
	// Index of the photo to open first; it seeds currentPosition and the pager's start page, and
	// only when it is below the list size does setViewPager set the title, names and
	// curPhotoModel.
	@Extra
	int position;
    EfficientRecyclerAdapter<PhotoModel> photoModelEfficientRecyclerAdapter;
    // Cleared and refilled in place, never reassigned, so the reference handed to the thumbnail
    // adapter in initViews is the one initData fills.
    private List<PhotoModel> photoModelList = new ArrayList<>();

	private int screenWidth, screenHeight;
	// True while a show or hide animation runs, so taps in that time start no second animation.
	private boolean isToolAnimation;
	private boolean isShowBottom = true;
	// Photo the share dialog acts on; every selection path (thumbnail tap, page swipe, start
	// position, search setup) sets it together with currentPosition.
	PhotoModel curPhotoModel;

	private int currentPosition = 0;

    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;
    EmployeeModel employeeModel;
    CompanyModel companyModel;

	@OptionsItem(android.R.id.home)
    protected void back() {
		appManager.finishActivity();
	}

	// With an employee, the contacts are that employee's customers. Otherwise the company's
	// sell_phone customers are listed first, followed by its sell_qq ones. A SQLException is only
	// printed and no dialog opens.
	@OptionsItem(R.id.action_inquiry)
	protected void actionInquiry(){
		MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CustomerModel> customerModelList = new ArrayList<>();
                    if (employeeModel != null) {
                        customerModelList = employeeManager.getCustomerListByEmployeeId(employeeModel.getUuid());
                    } else if (companyModel != null) {
                        customerModelList.addAll(cacheManager.loadCustomerListByCompanyIdAndType(companyModel.getUuid(), "sell_phone"));
                        customerModelList.addAll(cacheManager.loadCustomerListByCompanyIdAndType(companyModel.getUuid(), "sell_qq"));
                    }
                    // A null list from the employee lookup skips the dialog, while an empty list,
                    // as when neither employee nor company is set, still opens it.
                    if (customerModelList != null) {
                        CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(
                                new CustomerServiceDialogView_(ProductDetailActivity.this, getString(R.string.customer_service_advisory), customerModelList));
                        customerServiceDialog.show();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
	}

	// Shares whatever curPhotoModel holds at the moment the menu item is chosen.
	@OptionsItem(R.id.action_share)
	protected void actionShare(){
		CustomShareDialog customShareDialog=new CustomShareDialog(
				new ShareDialogView_(ProductDetailActivity.this,ShareType.Pic,curPhotoModel));
		customShareDialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initTheme() {
		int theme = themeManager.getThemeTextColor(R.color.main_theme_color);
		tintManager.setStatusBarTintColor(theme);
		toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
	}

	// Registers for RefreshPhotoDetailEvent; the matching unregister is in onDestroy.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        bus.register(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
	protected void onDestroy() {
		// Drops the pager and empties the shared list before asking the image loader to release
		// its memory and leaving the bus.
		pager = null;
		if(photoModelList!=null){
			photoModelList.clear();
		}
		imageLoaderManager.gc();
        bus.unregister(this);
		super.onDestroy();
	}

	// initViews must run before initData, because setViewPager, reached from initData, uses
	// actionBar and photoModelEfficientRecyclerAdapter, which initViews creates.
	@AfterViews
	void init(){
		initViews();
        initTheme();
		initData();
	}

    void initViews() {
        //设置工具栏
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The list is still empty at this point since initData runs afterwards, so the title
        // starts blank until setViewPager sets it.
        if (photoModelList.size() > 0) {
            actionBar.setTitle((currentPosition + 1) + " / " + photoModelList.size());
        } else {
            actionBar.setTitle("");
        }

        // 显示返回按钮
        actionBar.setDisplayHomeAsUpEnabled(true);

        // 设置列表
        SnappyLinearLayoutManager snappyLinearLayoutManager = new SnappyLinearLayoutManager(this);
        // Horizontal, left-to-right strip that snaps the target thumbnail to the centre and slows
        // down as it arrives.
        snappyLinearLayoutManager.setOrientation(SnappyLinearLayoutManager.HORIZONTAL);
        snappyLinearLayoutManager.setReverseLayout(false);
        snappyLinearLayoutManager.setSnapType(SnapType.CENTER);
        snappyLinearLayoutManager.setSnapInterpolator(new DecelerateInterpolator());

        thumbnail_recyclerview.setLayoutManager(snappyLinearLayoutManager);
        thumbnail_recyclerview.setHasFixedSize(true);
        thumbnail_recyclerview.addItemDecoration(new LeftRightSpacesItemDecoration(5));
        photoModelEfficientRecyclerAdapter = new EfficientRecyclerAdapter<>(R.layout.view_photo_thumbnail, PhotoViewHolder.class, photoModelList);
        // Tapping a thumbnail selects and stores that photo, clears every other photo's select
        // flag, then shows the same index in the pager. Example: tapping index 3 of 10 flags index
        // 3 selected and indices 0 to 2 and 4 to 9 unselected.
        photoModelEfficientRecyclerAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<PhotoModel>() {
            @Override
            public void onItemClick(EfficientAdapter<PhotoModel> adapter, View view, PhotoModel object, int position) {
                currentPosition = position;
                final PhotoModel photo = photoModelList.get(currentPosition);
                photo.setSelect(true);
                photo.setHasUpdate(-1);
                // A failed save is only printed; the selection still moves to the tapped photo.
                try {
                    cacheManager.insertOrReplacePhoto(photo);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                for (int index = 0; index < photoModelList.size(); index++) {
                    if (index != currentPosition) {
                        photoModelList.get(index).setSelect(false);
                    }
                }
                curPhotoModel = photo;
                pager.setCurrentItem(position);
                photoModelEfficientRecyclerAdapter.notifyDataSetChanged();
            }
        });
        thumbnail_recyclerview.setAdapter(photoModelEfficientRecyclerAdapter);
    }

	void initData(){
        // The employee falls back to a lookup by company id when there is none for the current
        // company; on that path companyModel must not be null, since its uuid is read.
        companyModel = companyManager.getCurCompanyModel();
        employeeModel = employeeManager.getCurrentEmployeeByCurrentCompany();
        if (employeeModel == null) {
            employeeModel = employeeManager.getCurrentEmployeeByCompanyId(companyModel.getUuid());
        }

		// Search mode copies the passed results and selects only the item at position. An
		// out-of-range position leaves every item unselected and curPhotoModel unchanged.
		if(isSearch){
			photoModelList.clear();
			currentPosition = position;
			photoModelList.addAll(searchPhotoList);

            for (int i = 0; i < photoModelList.size(); i++) {
                if (i == currentPosition) {
                    photoModelList.get(i).setSelect(true);
                    curPhotoModel = photoModelList.get(i);
                } else {
                    photoModelList.get(i).setSelect(false);
                }
            }
			setViewPager();
		}else{
			loadPhotoListFromCatalog(catalogModel);
		}
	}

	// An empty list or a failed query shows a toast and finishes the activity, so on this path
	// setViewPager only runs with at least one photo.
	private void loadPhotoListFromCatalog(CatalogModel catalogModel){
		photoModelList.clear();
		currentPosition = position;

		List<PhotoModel> photoModels = null;
		try {
            Logger.i("====  catalog = " + catalogModel.getUuid());
			photoModels = cacheManager.loadPhotoByCatalogId(catalogModel.getUuid());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(photoModels!=null && photoModels.size()>0){
			photoModelList.addAll(photoModels);
			setViewPager();
		}else{
            Logger.i("====" + " 没有数据，跳目录 = ");
			ToastUtils.show(this, R.string.photo_list_not_data);
			appManager.finishActivity();
		}
	}

	// Runs on every load, including refresh events, so the adapter list, start page and both
	// listeners are set again each time.
	private void setViewPager(){
		adapter.setList(photoModelList);
		pager.setAdapter(adapter);
		pager.setCurrentItem(position);
		// Keeps one page on each side of the visible one loaded.
		pager.setOffscreenPageLimit(1);
		pager.setOnPageListener(new ViewPagerFixed.OnPageSelectedListener() {
			// Stores the photo on each page change and moves every select flag to the new index,
			// as a thumbnail tap does.
			@Override
			public void onPageSelected(int position) {
                Logger.i("== position onPageSelected = " + position + " currentPosition = " + currentPosition);
				currentPosition = position;
                final PhotoModel photo = photoModelList.get(currentPosition);
                photo.setSelect(true);
                photo.setHasUpdate(-1);
                try {
                    cacheManager.insertOrReplacePhoto(photo);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < photoModelList.size(); i++) {
                    if (i != currentPosition) {
                        photoModelList.get(i).setSelect(false);
                    }
                }
				curPhotoModel = photo;

                // The visible updates are posted 100 ms later. The names use the captured photo,
                // but the title reads currentPosition when it runs, so a further swipe in between
                // shows the newer index. Example: landing on index 4 of 12 gives "5 / 12".
                MAIN_THREAD.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ftv_photo_name.setText(photo.getPhoto_name());
                        ftv_top_photo_name.setText(photo.getPhoto_name());
                        actionBar.setTitle((currentPosition + 1) + " / " + photoModelList.size());
                        photoModelEfficientRecyclerAdapter.notifyDataSetChanged();
                        thumbnail_recyclerview.smoothScrollToPosition(position);
                    }
                }, 100);
			}

			@Override
			public void onPageChange(int position) { //当页面滑动，未达到目标页面,返回当前的页面
                Logger.i("== position onPageChange = " + ProductDetailActivity.this.position);
			}
		});
		adapter.setOnTapListener(new ViewPagerFixed.IOnTapListener() {

			@Override
			public void onTap(int position) {
				// Toggles the bars by the bottom bar's current visibility, hiding them when it is
				// shown and showing them otherwise.
				if (ll_bottom.getVisibility() == View.VISIBLE) { //底部栏隐藏
                    isShowBottom = false;
					hideToolBar();
				} else { //底部栏显示出来
                    isShowBottom = true;
					showToolBar();
				}
			}

			@Override
			public void onLongTap(int position) {
                new MaterialDialog.Builder(ProductDetailActivity.this)
                        .items(R.array.photo_operate_array)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                switch (which){
                                    case 0: //保存图片
                                        PhotoModel photoModel = photoModelList.get(currentPosition);
                                        saveFile(photoModel);
                                        break;
                                }
                            }
                        }).show();
			}
		});

		// Prepares the start photo the way a page selection would, but leaves the other photos'
		// select flags as they were loaded or set.
		if(photoModelList!=null && photoModelList.size()>position){
			final PhotoModel photoModel = photoModelList.get(position);
			photoModel.setSelect(true);
			photoModel.setHasUpdate(-1);
			curPhotoModel = photoModel;
			ftv_photo_name.setText(photoModel.getPhoto_name());
			ftv_top_photo_name.setText(photoModel.getPhoto_name());
			actionBar.setTitle((currentPosition + 1) + " / " + photoModelList.size());
			try {
				cacheManager.insertOrReplacePhoto(photoModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        photoModelEfficientRecyclerAdapter.notifyDataSetChanged();
        // Posted 500 ms later, after the notify above, to scroll the start thumbnail into view.
        MAIN_THREAD.postDelayed(new Runnable() {
            @Override
            public void run() {
                thumbnail_recyclerview.smoothScrollToPosition(position);
            }
        }, 500);
	}
	
	private void photoOrientation(){
		int w = 0, h = 0;
		int ver = Build.VERSION.SDK_INT;
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
			if(ver >=13 && ver < 17){
				try {
					Method mt = display.getClass().getMethod("getRawHeight");
					h = (Integer)mt.invoke(display);
							mt = display.getClass().getMethod("getRawWidth");
					w = (Integer)mt.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(ver >= 17){
				try {
					Point realSize = new Point();
					Display.class.getMethod("getRealSize",Point.class).invoke(display, realSize);
					w = realSize.x;
					h = realSize.y;
				} catch (Exception e) {
					e.printStackTrace();
					}
			}
			if(adapter != null){
				adapter.setSize(w, h);
			}
			screenWidth = w;
			screenHeight = h;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// For undefined or portrait orientation, and for one further orientation value, the pager
		// adapter releases its images before the default handling. Landscape goes straight to
		// super.
		if(newConfig.orientation == Configuration.ORIENTATION_UNDEFINED
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			if(adapter != null){
				adapter.imageGC();
			}
		}else if(newConfig.orientation == 4){
			if(adapter != null){
				adapter.imageGC();
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	// Plays the exit animation on the bottom bar, top bar and bottom name together; while
	// isToolAnimation is set, the call is ignored.
	private void hideToolBar(){
		if(!isToolAnimation){
			AnimationSet animationSet =new AnimationSet(true);
			Animation animation =AnimationUtils.loadAnimation(ProductDetailActivity.this, R.anim.anim_exit);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isToolAnimation=true;
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					isToolAnimation=true;
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					ftv_photo_name.setVisibility(View.GONE);
					ll_bottom.setVisibility(View.GONE);
					ll_top.setVisibility(View.GONE);
					ftv_top_photo_name.setVisibility(View.VISIBLE);
					isToolAnimation=false;
				}
			});
			animationSet.addAnimation(animation);
			ll_bottom.startAnimation(animationSet);
			ll_top.startAnimation(animationSet);
			ftv_photo_name.startAnimation(animationSet);
		}
	
	}
	
	// Reverse of hideToolBar: the top name is hidden as soon as the enter animation starts, and
	// the bars and bottom name become visible when it ends.
	private void showToolBar(){
		if(!isToolAnimation){
			AnimationSet animationSet =new AnimationSet(true);
			Animation animation =AnimationUtils.loadAnimation(ProductDetailActivity.this, R.anim.anim_enter);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isToolAnimation=true;
					ftv_top_photo_name.setVisibility(View.GONE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					isToolAnimation=true;
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					isToolAnimation=false;
					ftv_photo_name.setVisibility(View.VISIBLE);
					ll_bottom.setVisibility(View.VISIBLE);
					ll_top.setVisibility(View.VISIBLE);
				}
			});
			animationSet.addAnimation(animation);
			ll_bottom.startAnimation(animationSet);
			ll_top.startAnimation(animationSet);
			ftv_photo_name.startAnimation(animationSet);
		}
	}

    // Downloads photo_url into Constants.TEMP_DIR as the photo name plus ".jpg", or "unknow.jpg"
    // when the name is blank. It then inserts the file into the media store and asks the media
    // scanner to index it. A blank URL does nothing. Example: a photo named Sofa is saved as
    // Sofa.jpg in the temp directory.
    private void saveFile(PhotoModel photoModel) { //保存图片
        String picName = "unknow.jpg";
        String path;
        String url = photoModel.getPhoto_url();
        if (StringUtils.isNotBlank(url)) {
            String[] urls = url.split("/");
            if (StringUtils.isNotBlank(photoModel.getPhoto_name())) {
                picName = photoModel.getPhoto_name() + ".jpg";
            }
            path = Constants.TEMP_DIR;
            final String pName = picName;
            // The File built from the same directory and name given to FileCallback, so the media
            // store insert reads the downloaded file.
            final File file = new File(path, pName);
            postHttpManager.download(this, url, new FileCallback(path, pName) {
                @Override
                public void onStart(Request<File, ? extends Request> request) {
                    super.onStart(request);
                    showProgressDialog();
                }

                @Override
                public void onSuccess(Response<File> response) {
                    // A null body counts as failure; the progress dialog opened in onStart is
                    // hidden on success, on a null body and on error.
                    if (response.body() != null) {
                        try {
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), pName, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + pName)));
                        Toast.makeText(ProductDetailActivity.this, "图片已保存 " + Constants.TEMP_DIR + "文件夹", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ProductDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    hideProgressDialog();
                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    Toast.makeText(ProductDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                }
            });
        }
    }

    @Subscribe
    public void onRefreshPhotoDetailEvent(RefreshPhotoDetailEvent event) {
        // Stores the event's catalog and reloads. Because isSearch is unchanged, search mode
        // reloads the same search list, and the new catalog only matters outside search mode.
        if(event != null) {
            catalogModel = event.getCatalogModel();
            initData();
            Logger.i("==== onRefreshPhotoDetailEvent");
        }
    }
}
