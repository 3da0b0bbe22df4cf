/*
 * Contacts screen that shows a list of teams above a list of people, with a letter bar beside
 * them. initViews sets up the toolbar and the floating letter overlay, reads the token and current
 * employee, builds both adapters, then reloadCache fills them from cacheManager. teamModelList
 * always ends with an add placeholder. Tapping a team loads that team's people from the cache, and
 * tapping the placeholder asks for a name and creates a team. handlePeopleList sorts people and
 * indexes where each initial starts, and the letter bar uses that index to flash the letter. The
 * recover menu item fetches both lists from the server and overwrites the cache with them.
 */
package com.welmero.ualbum.thrid.ui.album.more.contacts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.app.contacts.ContactsPeopleViewHolder;
import com.welmero.ualbum.thrid.adapter.viewholders.app.contacts.ContactsTeamViewHolder;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.app.contacts.PeopleModel;
import com.welmero.ualbum.thrid.model.app.contacts.TeamModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.LetterListView;
import com.welmero.ualbum.thrid.view.layoutmanager.RecycleViewDivider;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.welmero.ualbum.thrid.vo.app.contacts.ContactsInfo;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.base.Request;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contacts)
@OptionsMenu(R.menu.menu_contacts)
public class ContactsActivity extends BaseActivity {

	/**
	 * Supplies the token and the current employee once in initViews.
	 */
	@Bean(EmployeeManager.class) EmployeeManager employeeManager;
	@ViewById(R.id.toolbar) Toolbar toolbar;
	@ViewById(R.id.rlv_contact_team) RecyclerView rlv_contact_team;
	@ViewById(R.id.rlv_contact_people) RecyclerView rlv_contact_people;
	@ViewById(R.id.llv_alpha) LetterListView letterListView;

	private EfficientRecyclerAdapter<TeamModel> teamAdapter;
	private EfficientRecyclerAdapter<PeopleModel> peopleAdapter;
	private List<PeopleModel> peopleModelList = new ArrayList<>();
	private List<TeamModel> teamModelList = new ArrayList<>();
	private String token;
	/**
	 * The current employee's uuid is the owner key for every cache load and insert in this screen.
	 * If it is null, those calls throw inside their try blocks and the lists stay as they were.
	 */
	private EmployeeModel curEmployee;

	/**
	 * A view added to its own window in initOverlay and removed in onDestroy. overlayHandler runs
	 * overlayThread on the main thread to hide it.
	 */
	private FontTextView overlay;
	private OverlayThread overlayThread;
	private Handler overlayHandler;
	/**
	 * Maps an uppercase initial to the index of the first person in that group. sections is
	 * parallel to peopleModelList and holds a letter only at group-start indices, with null
	 * everywhere else. handlePeopleList rebuilds both.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;

	@Override
	protected void initTheme() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(rlv_contact_people != null){
			rlv_contact_people.findFocus();
			rlv_contact_people.getFocusedChild();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@OptionsItem(android.R.id.home)
	protected void back(){
		appManager.finishActivity();
	}

	/**
	 * Menu action that reloads both lists from the server.
	 */
	@OptionsItem(R.id.menu_contacts_recover)
	protected void recover(){
		handleContactRecover();
	}

	/**
	 * The order matters. The overlay and handler must exist before the letter listener can fire,
	 * the token and employee are read before any cache use, and both adapters are built before
	 * reloadCache calls notifyDataSetChanged on them.
	 */
	@AfterViews
	void initViews() {
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setTitle(getString(R.string.header_contacts));
		ab.setDisplayHomeAsUpEnabled(true);
		initOverlay();
		overlayHandler = new Handler();
		overlayThread = new OverlayThread();
		token = employeeManager.getCurrentToken();
		curEmployee = employeeManager.getCurrentEmployeeByCurrentCompany();
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		initTeamList();
		initPeopleList();
		reloadCache();
	}

	void initTeamList(){
		WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
		wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		wrapContentLinearLayoutManager.setReverseLayout(false);
		rlv_contact_team.setLayoutManager(wrapContentLinearLayoutManager);
		rlv_contact_team.setHasFixedSize(true);
		rlv_contact_team.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.line_bg)));

		teamAdapter = new EfficientRecyclerAdapter<TeamModel>(R.layout.view_contacts_team_item, ContactsTeamViewHolder.class,teamModelList);
		rlv_contact_team.setAdapter(teamAdapter);
		teamAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<TeamModel>() {
			@Override
			public void onItemClick(EfficientAdapter<TeamModel> parent, View view, TeamModel object, int position) {
				// A real team becomes the only selected row, and its cached members replace the
				// people list. The placeholder opens the create-team dialog instead.
				if(!object.isAdd()){
					for(int i= 0; i < teamModelList.size(); i++){
						TeamModel teamModel  = teamModelList.get(i);
						if(i == position){
							teamModel.setSelect(true);
							try {
								// If this load throws, the people list is left untouched, but the
								// selection flags still move to the tapped row.
								List<PeopleModel> list = cacheManager.loadPeopleModelListByEmployeeIdAndGroupId(teamModel.getUuid(), curEmployee.getUuid());
								peopleModelList.clear();
								peopleModelList.addAll(list);
								// handlePeopleList must run before the adapter is notified, so
								// rows arrive sorted with their group headers marked.
								handlePeopleList();
								peopleAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							teamModel.setSelect(false);
						}
					}
					teamAdapter.notifyDataSetChanged();
				}else{
					// Cancel does nothing. The input callback receives the typed name when OK is
					// pressed.
					MaterialDialog.Builder builder = new MaterialDialog.Builder(ContactsActivity.this)
							.title(R.string.contacts_dialog_add_team_title)
							.content(R.string.contacts_dialog_add_team_content)
							.negativeText(R.string.dialog_cancle)
							.onNegative(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								}
							})
							.positiveText(R.string.dialog_ok)
							.inputType(InputType.TYPE_CLASS_TEXT)
							.input("", "", new MaterialDialog.InputCallback() {
								@Override
								public void onInput(MaterialDialog dialog, CharSequence input) {
									try {
										// The new team gets a random uuid, is owned by the current
										// employee and is saved to the cache before it is shown.
										// If saving throws, it is not added to the list.
										TeamModel teamModel = new TeamModel();
										teamModel.setSelect(false);
										teamModel.setEmployee_id(curEmployee.getUuid());
										teamModel.setGroup_name(input.toString());
										teamModel.setUuid(UUID.randomUUID().toString());
										cacheManager.insertOrReplaceTeamModel(teamModel);
										// The new team goes before the add placeholder, which stays last.
										teamModelList.add(teamModelList.size() - 1, teamModel);
										teamAdapter.notifyDataSetChanged();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							})
							;
					MaterialDialog dialog = builder.build();
					dialog.show();
				}
			}
		});
	}

	void initPeopleList(){
		WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
		wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		wrapContentLinearLayoutManager.setReverseLayout(false);
		rlv_contact_people.setLayoutManager(wrapContentLinearLayoutManager);
		rlv_contact_people.setHasFixedSize(true);
		rlv_contact_people.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.line_bg)));

		peopleAdapter = new EfficientRecyclerAdapter<PeopleModel>(R.layout.view_contacts_people_item, ContactsPeopleViewHolder.class,peopleModelList);
		rlv_contact_people.setAdapter(peopleAdapter);
		peopleAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<PeopleModel>() {
			@Override
			public void onItemClick(EfficientAdapter<PeopleModel> parent, View view, PeopleModel object, int position) {

			}
		});
	}

	/**
	 * The current employee's cached teams are appended, the first is selected and the placeholder
	 * goes last. For example, cached teams A and B give [A (selected), B, add]. People are loaded
	 * for the whole employee, not just team A. The method appends, so it relies on being called
	 * once, from initViews.
	 */
	private void reloadCache(){
		try {
			teamModelList.addAll(cacheManager.loadTeamModelListByEmployeeId(curEmployee.getUuid()));
			if(teamModelList.size() > 0){
				teamModelList.get(0).setSelect(true);
			}
			teamModelList.add(addTeamModel());
			teamAdapter.notifyDataSetChanged();

			List<PeopleModel> list = cacheManager.loadPeopleModelListByEmployeeId(curEmployee.getUuid());
			peopleModelList.addAll(list);
			handlePeopleList();
			peopleAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The placeholder has no uuid or name. Only its isAdd flag sets it apart in the click handler.
	 */
	private TeamModel addTeamModel(){
		TeamModel teamModel = new TeamModel();
		teamModel.setSelect(false);
		teamModel.setAdd(true);
		return teamModel;
	}

	/**
	 * Sorts people using PeopleModel's own ordering, then marks each row whose initial differs
	 * from the previous row's. Example: short names "an", "bo", "bu" give 'a' vs '#' (new group,
	 * A=0), then 'b' vs 'a' (new group, B=1), then 'b' vs 'b' (no new group). So alphaIndexer is
	 * {A=0, B=1} and sections is [A, B, null].
	 */
	private void handlePeopleList(){
		Collections.sort(peopleModelList);
		alphaIndexer = new HashMap<>();
		// Sized to the whole list so it can be indexed by a person's position.
		sections = new String[peopleModelList.size()];
		for (int i = 0; i < peopleModelList.size(); i++) {
			// People with an empty short name get no group entry and are skipped.
			if(StringUtils.isEmpty(peopleModelList.get(i).getShort_name())){
				continue;
			}
			char currentStr = peopleModelList.get(i).getShort_name().charAt(0);
			// The first row, and a row after one with an empty short_name, is compared with '#', so
			// it always starts a group unless its name begins with '#'.
			char previewStr = (i - 1) >= 0 && StringUtils.isNotEmpty(peopleModelList.get(i - 1).getShort_name()) ? peopleModelList.get(i - 1).getShort_name().charAt(0) : '#';
			if (previewStr != currentStr) {
				String name = "" + peopleModelList.get(i).getShort_name().charAt(0);
				alphaIndexer.put(name.toUpperCase(), i);
				sections[i] = name.toUpperCase();
				peopleModelList.get(i).setNumberIndex(true);
			}
		}
	}

	private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener{
		@Override
		public void onTouchingLetterChanged(String s) {
			// Only letters that match an uppercase key in alphaIndexer react, so letters with no
			// people are ignored. The pending hide is cancelled before a new one is posted, so the
			// overlay stays up until 1.5 s after the last letter touched.
			if(alphaIndexer != null && alphaIndexer.get(s) != null){
				int position = alphaIndexer.get(s);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				overlayHandler.removeCallbacks(overlayThread);
				overlayHandler.postDelayed(overlayThread, 1500);
			}
		}
	}

	/**
	 * A Runnable posted on overlayHandler, not a separate thread.
	 */
	private class OverlayThread implements Runnable{
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	private void initOverlay(){
		LayoutInflater inflater = LayoutInflater.from(this);
		overlay = (FontTextView) inflater.inflate(R.layout.view_contacts_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// TYPE_APPLICATION puts the overlay in a window above this activity. The not-focusable and
		// not-touchable flags let touches pass through to the screen underneath. It starts
		// invisible until a letter is touched.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * The overlay window must be removed before the activity goes away, or the window manager
	 * keeps a view tied to a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		super.onDestroy();
	}

	/**
	 * Posts only the token. On success, the body is parsed for the current employee and any
	 * non-null team or people list replaces both the shown list and that employee's cache.
	 */
	private void handleContactRecover() {
		JSONObject params = new JSONObject();
		params.put("token", token);
		postHttpManager.post(this, API.BASE_API_PREFIX + API.CONTACT_RECOVER, params, new CustomStringHttpRequestCallback() {
			@Override
			public void onStart(Request request) {
				super.onStart(request);
				showProgressDialog();
			}

			@Override
			public void onLogicSuccess(BaseApiResponse baseApiResponse) {
				try {
					if(baseApiResponse != null){
						String employeeId = curEmployee.getUuid();
						ContactsInfo contactsInfo = jsonManager.fromJsonContactsInfo(employeeId, baseApiResponse.getBody());
						if (contactsInfo != null) {
							if(contactsInfo.getTeamModelList() != null){
								// The server list replaces the local one, and the employee's
								// cached teams are deleted and rewritten from it. Only after the
								// cache is written is the first team selected and the placeholder
								// appended, so the placeholder is not stored.
								teamModelList.clear();
								teamModelList.addAll(contactsInfo.getTeamModelList());
								teamAdapter.notifyDataSetChanged();
								cacheManager.deteleTeamModelByEmployeeId(employeeId);
								cacheManager.insertOrReplaceTeamModelList(teamModelList);
								if(teamModelList.size() > 0){
									teamModelList.get(0).setSelect(true);
								}
								teamModelList.add(addTeamModel());
							}

							if(contactsInfo.getPeopleModelList() != null){
								// The people are re-indexed with handlePeopleList before the cache
								// is replaced, so the stored rows carry the new sort order and
								// header flags.
								peopleModelList.clear();
								peopleModelList.addAll(contactsInfo.getPeopleModelList());
								handlePeopleList();
								peopleAdapter.notifyDataSetChanged();
								cacheManager.detelePeopleModelByEmployeeId(employeeId);
								cacheManager.insertOrReplacePeopleModelList(peopleModelList);
							}
						}
						// Shown for any non-null response, even when parsing yields no contacts
						// info.
						ToastUtils.show(ContactsActivity.this,R.string.contacts_recover_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block hides the dialog on the success path, including when
					// parsing or caching throws. The failure path hides it in onLogicFailure.
					hideProgressDialog();
				}
			}

			@Override
			public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
				ToastUtils.show(ContactsActivity.this,R.string.contacts_recover_error);
				hideProgressDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

}
