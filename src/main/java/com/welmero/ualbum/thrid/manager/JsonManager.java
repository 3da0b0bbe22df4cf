/*
 * Converts JSON text from server responses into the app's model and value objects, using fastjson
 * both for direct binding and for walking nested objects and arrays by hand. Most parse methods
 * return null for empty input, delegate to fromJsonObject or fromJsonArray, and then fill in
 * fields the binding leaves raw, such as the "infos" contact data, nested catalogue levels and
 * employee ids. isCheckSuccessJSON checks a response code and reacts in the UI on failure. A
 * time-out code sends the user to MainActivity_ and logs out of the current company, and any other
 * failure code shows the message as a toast on the main thread. The injected managers are used
 * only by that check.
 */
package com.welmero.ualbum.thrid.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.UserInfoModel;
import com.welmero.ualbum.thrid.model.app.contacts.PeopleModel;
import com.welmero.ualbum.thrid.model.app.contacts.TeamModel;
import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.vo.IncrementalUpdateCompanyInfo;
import com.welmero.ualbum.thrid.vo.IncrementalUpdateInfo;
import com.welmero.ualbum.thrid.vo.InternalCompanyInfo;
import com.welmero.ualbum.thrid.vo.Page;
import com.welmero.ualbum.thrid.vo.app.albummanage.DirectoryInfo;
import com.welmero.ualbum.thrid.vo.app.contacts.ContactsInfo;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsAreaDataList;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsDataList;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class JsonManager {
    /**
     * Bound to the main looper, so the toast for a failed response can be posted from whatever
     * thread called isCheckSuccessJSON.
     */
    @SuppressLint("HandlerLeak")
    protected static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());
    /**
     * Assigned by JsonManager_.init_. This one and the two managers below are used only on the
     * time-out path of isCheckSuccessJSON.
     */
    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;
    @Bean(AppManager.class)
    AppManager appManager;

    /**
     * Supplies the current company, whose uuid is passed to the employee logout.
     */
    @Bean(CompanyManager.class)
    CompanyManager companyManager;

    private static JsonManager instance;

    /**
     * Lazily creates a plain JsonManager on the first call and returns it afterwards. It is a
     * separate object from the one JsonManager_.getInstance_ returns, whose managers are set by
     * JsonManager_.init_.
     */
    public static JsonManager getInstance() {
        if (instance == null)
            instance = new JsonManager();
        return instance;
    }

    /**
     * Both codes are matched by exact string equality in checkTimeOutCode and checkSuccessCode.
     */
    private static final String TIME_OUT_CODE = "M1000";
    private static final String SUCCESS_CODE = "0000";

    /**
     * Splits a paged response into map entries: "p" holds the Page bound from the whole JSON and
     * "l" holds the "list" array bound to tClass. Null or empty text gives null.
     */
    public <T> HashMap<String, Object> fromJsonPage(String json, final Class<T> tClass) throws Exception {
        if (json == null || json.equals("")) {
            return null;
        }
        HashMap<String, Object> hashMap = new HashMap<>();

        JSONObject jsonObject = JSON.parseObject(json);

        Page page = JSON.parseObject(json, Page.class);
        hashMap.put("p", page);
        // "l" is added only when "list" has elements, so callers must treat a missing "l" as an
        // empty page.
        if (!jsonObject.getJSONArray("list").isEmpty()) {
            String list = jsonObject.get("list").toString();
            List<T> datumList = fromJsonArray(list, tClass);
            hashMap.put("l", datumList);
        }

        return hashMap;
    }

    public <T> List<T> fromJsonArray(String jsonArray, final Class<T> tClass) throws Exception {
        return JSON.parseArray(jsonArray, tClass);
    }

    public <T> T fromJsonObject(String json, final Class<T> tClass) throws Exception {
        return JSON.parseObject(json, tClass);
    }

    /**
     * Returns the object under key as JSON text, for example {"a":{"x":1}} with key "a" gives
     * {"x":1}. It returns null when json is empty, the key is absent or the object has no entries.
     */
    public String fromJsonObjectByKey(String json, String key) throws Exception {
        if (StringUtils.isNotEmpty(json)) {
            if (JSON.parseObject(json).containsKey(key) && !JSON.parseObject(json).getJSONObject(key).isEmpty()) {
                return JSON.parseObject(json).getJSONObject(key).toJSONString();
            }
        }
        return null;
    }

    /**
     * Works the same way for an array value: {"a":[1,2]} gives [1,2], while {"a":[]} gives null.
     */
    public String fromJsonArrayByKey(String json, String key) throws Exception {
        if (StringUtils.isNotEmpty(json)) {
            if (JSON.parseObject(json).containsKey(key) && !JSON.parseObject(json).getJSONArray(key).isEmpty()) {
                return JSON.parseObject(json).getJSONArray(key).toJSONString();
            }
        }

        return null;
    }

    /**
     * Returns the value under key as text, or null when it is absent or an empty string; {"n":5}
     * with key "n" gives "5".
     */
    public String fromJsonStringByKey(String json, String key) throws Exception {
        if (StringUtils.isNotEmpty(json)) {
            if (JSON.parseObject(json).containsKey(key) && !JSON.parseObject(json).getString(key).isEmpty()) {
                return JSON.parseObject(json).getString(key);
            }
        }
        return null;
    }

    /**
     * Collects the entries under the fixed keys "100" through "109" into IncrementalUpdateInfo
     * records, each holding the key and its value's text, and takes createTime from "versionTime".
     * The keys are tested in ascending order, so the list follows that order whatever order the
     * JSON uses, and any other key is ignored. An object holding only "103" and "101" yields two
     * entries, in the order 101, 103.
     */
    public IncrementalUpdateCompanyInfo fromJsonIncrementalUpdateCompanyInfo(String json) throws Exception {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(json);
        IncrementalUpdateCompanyInfo updateCompanyInfo = new IncrementalUpdateCompanyInfo();
        List<IncrementalUpdateInfo> updateInfoList = new ArrayList<>();
        if (jsonObject.containsKey("100")) {
            updateInfoList.add(new IncrementalUpdateInfo("100", jsonObject.get("100").toString()));
        }
        if (jsonObject.containsKey("101")) {
            updateInfoList.add(new IncrementalUpdateInfo("101", jsonObject.get("101").toString()));
        }
        if (jsonObject.containsKey("102")) {
            updateInfoList.add(new IncrementalUpdateInfo("102", jsonObject.get("102").toString()));
        }
        if (jsonObject.containsKey("103")) {
            updateInfoList.add(new IncrementalUpdateInfo("103", jsonObject.get("103").toString()));
        }
        if (jsonObject.containsKey("104")) {
            updateInfoList.add(new IncrementalUpdateInfo("104", jsonObject.get("104").toString()));
        }
        if (jsonObject.containsKey("105")) {
            updateInfoList.add(new IncrementalUpdateInfo("105", jsonObject.get("105").toString()));
        }
        if (jsonObject.containsKey("106")) {
            updateInfoList.add(new IncrementalUpdateInfo("106", jsonObject.get("106").toString()));
        }
        if (jsonObject.containsKey("107")) {
            updateInfoList.add(new IncrementalUpdateInfo("107", jsonObject.get("107").toString()));
        }
        if (jsonObject.containsKey("108")) {
            updateInfoList.add(new IncrementalUpdateInfo("108", jsonObject.get("108").toString()));
        }
        if (jsonObject.containsKey("109")) {
            updateInfoList.add(new IncrementalUpdateInfo("109", jsonObject.get("109").toString()));
        }
        updateCompanyInfo.setIncrementalUpdateInfoList(updateInfoList);
        updateCompanyInfo.setCreateTime(jsonObject.getString("versionTime"));
        return updateCompanyInfo;
    }

    /**
     * The input must contain an "infos" object; it is stored unparsed as a JSON string in
     * user_infos, and parsed into userInfoList.
     */
    public EmployeeModel fromJsonEmployeeModel(String jsonObject) throws Exception {
        if (StringUtils.isEmpty(jsonObject)) {
            return null;
        }

        EmployeeModel employeeModel = fromJsonObject(jsonObject, EmployeeModel.class);
        JSONObject object = JSON.parseObject(jsonObject).getJSONObject("infos");
        employeeModel.setUser_infos(object.toJSONString());
        // Flattens infos into one UserInfoModel per entry, grouped by contact kind in the order
        // getUserInfoListByJsonObject uses.
        employeeModel.setUserInfoList(getUserInfoListByJsonObject(object));
        return employeeModel;
    }

    /**
     * Runs each array element, re-serialized, through fromJsonEmployeeModel, so every element
     * needs its own "infos" object. Empty text gives null, while "[]" gives an empty list.
     */
    public List<EmployeeModel> fromJsonEmployeeModelList(String jsonObject) throws Exception {
        if (StringUtils.isEmpty(jsonObject)) {
            return null;
        }

        List<EmployeeModel> employeeModelList = new ArrayList<>();
        JSONArray dataArray = JSON.parseArray(jsonObject);
        if (dataArray != null) {
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                EmployeeModel model = fromJsonEmployeeModel(object.toJSONString());
                employeeModelList.add(model);
            }
        }
        return employeeModelList;
    }

    /**
     * Binds a company, then rebuilds its primaryDireList as a two-level catalogue tree. Each
     * "primaryDireList" entry becomes a CatalogModel whose catalogList holds the entries of its
     * own "twoLevelList". The "infos" object is kept as raw JSON text in user_infos.
     */
    public CompanyModel fromJsonCompany(String jsonObject) throws Exception {
        if (StringUtils.isEmpty(jsonObject)) {
            return null;
        }
        CompanyModel model = null;
        JSONObject jsonM = JSON.parseObject(jsonObject);
        model = fromJsonObject(jsonObject, CompanyModel.class);

        List<CatalogModel> primaryModels = new ArrayList<>();
        JSONArray oneArray = jsonM.getJSONArray("primaryDireList");
        if (null != oneArray) {
            for (int j = 0; j < oneArray.size(); j++) {
                JSONObject oneObject = oneArray.getJSONObject(j);
                CatalogModel primaryModel = fromJsonObject(oneObject.toJSONString(), CatalogModel.class);

                JSONArray twoArray = oneObject.getJSONArray("twoLevelList");
                List<CatalogModel> secondaryModels = fromJsonArray(twoArray.toJSONString(), CatalogModel.class);

                primaryModel.setCatalogList(secondaryModels);
                primaryModels.add(primaryModel);
            }
        }

        JSONObject object = jsonM.getJSONObject("infos");
        model.setUser_infos(object.toJSONString());
        // Overwrites whatever the binding put in primaryDireList. With no "primaryDireList" in the
        // JSON, the company gets an empty list rather than null.
        model.setPrimaryDireList(primaryModels);
        return model;
    }

    /**
     * Turns one contact-kind array into UserInfoModel records tagged with key, in array order.
     * value, type and order are copied only when present and non-empty, so missing ones keep the
     * model's defaults.
     */
    public List<UserInfoModel> fromJsonUserInfo(JSONArray array, String key) throws Exception {
        List<UserInfoModel> userInfoModels = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            UserInfoModel model = new UserInfoModel();
            JSONObject object = array.getJSONObject(i);
            model.setKey(key);
            if (isJsonObjectStringEmtpy(object, "value")) {
                model.setValue(object.getString("value"));
            }
            if (isJsonObjectStringEmtpy(object, "type")) {
                model.setType(object.getInteger("type"));
            }
            if (isJsonObjectStringEmtpy(object, "order")) {
                model.setOrder(object.getString("order"));
            }
            // Address entries also carry their coordinates as "longitude:latitude", so longitude
            // 121.5 and latitude 31.2 give "121.5:31.2". A missing coordinate becomes the text
            // "null" through string concatenation.
            if (key.equals("address")) {
                String loc_longitude = object.getString("longitude");
                String loc_latitude = object.getString("latitude");
                model.setExtra(loc_longitude + ":" + loc_latitude);
            }
            userInfoModels.add(model);
        }
        return userInfoModels;
    }


    /**
     * Builds one list covering nine contact kinds, appended in the fixed order website, phone,
     * fax, telephone, email, address, wechat, qq, whatsapp, whatever order the input uses. The
     * presence check reads each array as text, so an empty array passes as "[]" and adds nothing.
     * A null object gives an empty list.
     */
    public List<UserInfoModel> getUserInfoListByJsonObject(JSONObject object) throws Exception {
        List<UserInfoModel> userInfoModelList = new ArrayList<>();
        if (isJsonObjectStringEmtpy(object, "website")) {
            userInfoModelList.addAll(fromJsonUserInfo(object.getJSONArray("website"), "website"));
        }
        if (isJsonObjectStringEmtpy(object, "phone")) {
            userInfoModelList.addAll(fromJsonUserInfo(object.getJSONArray("phone"), "phone"));
        }
        if (isJsonObjectStringEmtpy(object, "fax")) {
            userInfoModelList.addAll(fromJsonUserInfo(object.getJSONArray("fax"), "fax"));
        }
        if (isJsonObjectStringEmtpy(object, "telephone")) {
            userInfoModelList.addAll(fromJsonUserInfo(object.getJSONArray("telephone"), "telephone"));
        }
        if (isJsonObjectStringEmtpy(object, "email")) {
            userInfoModelList.addAll(fromJsonUserInfo(object.getJSONArray("email"), "email"));
        }
        if (isJsonObjectStringEmtpy(object, "address")) {
            userInfoModelList.addAll(fromJsonUserInfo(object.getJSONArray("address"), "address"));
        }
        if (isJsonObjectStringEmtpy(object, "wechat")) {
            userInfoModelList.addAll(fromJsonUserInfo(object.getJSONArray("wechat"), "wechat"));
        }
        if (isJsonObjectStringEmtpy(object, "qq")) {
            userInfoModelList.addAll(fromJsonUserInfo(object.getJSONArray("qq"), "qq"));
        }
        if (isJsonObjectStringEmtpy(object, "whatsapp")) {
            userInfoModelList.addAll(fromJsonUserInfo(object.getJSONArray("whatsapp"), "whatsapp"));
        }

        return userInfoModelList;
    }


    /**
     * Parses directory entries and sorts both the top level and each entry's twoLevelList by
     * dire_index ascending, so indices 3, 1, 2 come out as 1, 2, 3. Integer.compare avoids the
     * overflow a subtraction could hit. Collections.sort is stable, so entries with equal indices
     * keep their input order.
     */
    public List<DirectoryInfo> getDirectoryInfoListByJsonObject(String json) throws Exception {
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        List<DirectoryInfo> directoryInfoList = fromJsonArray(json, DirectoryInfo.class);
        if (directoryInfoList != null) {
            for (DirectoryInfo directoryInfo : directoryInfoList) {
                List<DirectoryInfo.TwoLevelListModel> twoLevelList = directoryInfo.getTwoLevelList();
                if (twoLevelList != null) {
                    Collections.sort(twoLevelList, new Comparator<DirectoryInfo.TwoLevelListModel>() {
                        @Override
                        public int compare(DirectoryInfo.TwoLevelListModel twoLevelListModel, DirectoryInfo.TwoLevelListModel twoLevelListModel2) {
                            return Integer.compare(twoLevelListModel.getDire_index(), twoLevelListModel2.getDire_index());
                        }
                    });
                }
            }

            Collections.sort(directoryInfoList, new Comparator<DirectoryInfo>() {
                @Override
                public int compare(DirectoryInfo oneLevelListModel, DirectoryInfo oneLevelListModel1) {
                    return Integer.compare(oneLevelListModel.getDire_index(), oneLevelListModel1.getDire_index());
                }
            });
        }

        return directoryInfoList;
    }

    /**
     * Returns the "total" field as text, so {"total":12} gives "12". A missing or empty total
     * gives "0", and empty input gives null.
     */
    public String getStatisticsTotal(String json) throws Exception {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        int result = 0;
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject != null) {
            if (isJsonObjectStringEmtpy(jsonObject, "total")) {
                result = jsonObject.getInteger("total");
            }
            return String.valueOf(result);
        } else {
            return "0";
        }
    }

    /**
     * Builds a ContactsInfo from "groupList" and "contactList", setting employeeId on every team
     * and person. Each person's "infos" object is kept as raw JSON text. A missing array leaves
     * the matching list unset, while an empty contactList gives an empty list.
     */
    public ContactsInfo fromJsonContactsInfo(String employeeId, String json) throws Exception {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        ContactsInfo contactsInfo = new ContactsInfo();
        JSONObject jsonObject = JSON.parseObject(json);

        JSONArray teamArray = jsonObject.getJSONArray("groupList");
        if (teamArray != null) {
            List<TeamModel> teamModelList = fromJsonArray(teamArray.toString(), TeamModel.class);
            for (TeamModel teamModel : teamModelList) {
                teamModel.setEmployee_id(employeeId);
            }
            contactsInfo.setTeamModelList(teamModelList);
        }

        JSONArray peopleArray = jsonObject.getJSONArray("contactList");
        List<PeopleModel> peopleModelList = new ArrayList<>();
        if (peopleArray != null) {
            for (int i = 0; i < peopleArray.size(); i++) {
                JSONObject object = peopleArray.getJSONObject(i);
                PeopleModel peopleModel = fromJsonObject(object.toString(), PeopleModel.class);
                peopleModel.setEmployee_id(employeeId);
                JSONObject infoObject = object.getJSONObject("infos");
                if (infoObject != null) {
                    peopleModel.setInfos(infoObject.toJSONString());
                }
                peopleModelList.add(peopleModel);
            }
            contactsInfo.setPeopleModelList(peopleModelList);
        }
        return contactsInfo;
    }

    /**
     * Empty input gives null; otherwise the whole text is bound directly, as in
     * getStatisticsNormalList below.
     */
    public StatisticsAreaDataList getStatisticsAreaDataList(String json) throws Exception {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return fromJsonObject(json, StatisticsAreaDataList.class);
    }

    public StatisticsDataList getStatisticsNormalList(String json) throws Exception {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return fromJsonObject(json, StatisticsDataList.class);
    }


    public InternalCompanyInfo getCompanyForInternalData(String json) throws Exception {
        // The JSON is a response envelope: its code is checked and its body parsed.
        BaseApiResponse baseApiResponse = fromJsonObject(json, BaseApiResponse.class);
        // On failure, isCheckSuccessJSON may also show a toast or log out. The body is parsed only
        // on success; otherwise null is returned.
        if (isCheckSuccessJSON(baseApiResponse.getRespCode(), baseApiResponse.getRespMessage())) {
            return fromJsonObject(baseApiResponse.getBody(), InternalCompanyInfo.class);
        }

        return null;
    }

    /**
     * Returns true only when object is non-null and key maps to a value whose text form is
     * non-empty. Arrays and objects count through their JSON text, so [] passes, while a missing
     * key, null or "" fails.
     */
    private boolean isJsonObjectStringEmtpy(JSONObject object, String key) {
        if (object != null && object.containsKey(key) && object.getString(key) != null && !object.getString(key).isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only for the success code, and both failure paths return false. A time-out
     * code, when an activity is in front, opens MainActivity_ in a new task and finishes that
     * activity. It then logs the employee out of the current company, if there is one, and shows
     * message directly. Any other code posts a toast of message to the main thread.
     */
    public boolean isCheckSuccessJSON(String code, String message) {
        boolean isSuccess = false;
        if (checkSuccessCode(code)) {
            isSuccess = true;
        } else {
            if (checkTimeOutCode(code)) {
                Activity curActivity = appManager.currentActivity();
                if (curActivity != null) {

                    Intent intent = new Intent(curActivity, MainActivity_.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    curActivity.startActivity(intent);
                    curActivity.finish();

                    CompanyModel companyModel = companyManager.getCurCompanyModel();
                    if (companyModel != null) {
                        employeeManager.employeeLogout(companyModel.getUuid());
                    }

                    ToastUtils.show(curActivity, message);
                }
            } else {
                // Posted to the main looper because this path may run on a worker thread. The
                // current activity is looked up when the Runnable runs, not when it is posted.
                MAIN_THREAD.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = AppManager.getInstance().currentActivity();
                        if (null != activity) {
                            ToastUtils.show(activity, message);
                        }
                    }
                });
            }
        }
        return isSuccess;
    }


    /**
     * code must be non-null, since calling equals on null throws NullPointerException;
     * checkTimeOutCode has the same precondition.
     */
    public boolean checkSuccessCode(String code) {
        return code.equals(SUCCESS_CODE);
    }

    public boolean checkTimeOutCode(String code) {
        return code.equals(TIME_OUT_CODE);
    }
}
