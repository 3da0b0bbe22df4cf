/*
 * Builds the single CacheManager instance and gives it one ORMLite DAO for each cached model type,
 * all taken from a DatabaseHelper obtained through OpenHelperManager. getInstance_ creates the
 * instance once with the application context, and init_ then fetches 24 DAOs in a fixed sequence.
 * Each fetch has its own try block, so a SQLException for one model only logs an error under the
 * tag CacheManager_ and leaves that DAO field unassigned, while the remaining DAOs are still
 * created. The other manager singletons here all reach the database through this one instance.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;
import android.util.Log;

import com.welmero.ualbum.thrid.base.config.DatabaseHelper;
import com.welmero.ualbum.thrid.model.AnnouncementModel;
import com.welmero.ualbum.thrid.model.BannerModel;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyInfoModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.CourseModel;
import com.welmero.ualbum.thrid.model.CurrentLocationEmployeeModel;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.model.EmployeeLoginModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.IncrementalUpdateModel;
import com.welmero.ualbum.thrid.model.IndustryModel;
import com.welmero.ualbum.thrid.model.MessagesModel;
import com.welmero.ualbum.thrid.model.NewsModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.model.SystemConfigModel;
import com.welmero.ualbum.thrid.model.UAppModel;
import com.welmero.ualbum.thrid.model.UserInfoModel;
import com.welmero.ualbum.thrid.model.UserModel;
import com.welmero.ualbum.thrid.model.WeixinTokenModel;
import com.welmero.ualbum.thrid.model.WeixinUserModel;
import com.welmero.ualbum.thrid.model.app.contacts.PeopleModel;
import com.welmero.ualbum.thrid.model.app.contacts.TeamModel;
import com.welmero.ualbum.thrid.model.app.statistics.StatisticsDataModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CacheManager_
    extends CacheManager
{

    private Context context_;
    /**
     * Kept for the lifetime of the instance; every DAO below is obtained from it.
     */
    private DatabaseHelper databaseHelper_;
    private static CacheManager_ instance_;

    private CacheManager_(Context context) {
        context_ = context;
    }

    /**
     * Lazily creates the single instance; any Context will do, since only its application context
     * is kept. The notifier swap around init_ keeps construction from registering with whichever
     * view-change notifier is active at the time.
     */
    public static CacheManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CacheManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The helper has to exist before any DAO can be requested, which is why it is fetched
        // first.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            // Each block below follows this pattern: on SQLException the field stays unassigned
            // and the log message names the DAO, which is how a failing table can be found.
            companyDao = databaseHelper_.getDao(CompanyModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO companyDao", e);
        }
        // The DAO fetches do not depend on one another, so reordering these blocks changes nothing
        // for the others.
        try {
            industryDao = databaseHelper_.getDao(IndustryModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO industryDao", e);
        }
        try {
            uappDao = databaseHelper_.getDao(UAppModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO uappDao", e);
        }
        try {
            bannerDao = databaseHelper_.getDao(BannerModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO bannerDao", e);
        }
        try {
            announcementDao = databaseHelper_.getDao(AnnouncementModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO announcementDao", e);
        }
        try {
            newsDao = databaseHelper_.getDao(NewsModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO newsDao", e);
        }
        try {
            catalogDao = databaseHelper_.getDao(CatalogModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO catalogDao", e);
        }
        try {
            photoDao = databaseHelper_.getDao(PhotoModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO photoDao", e);
        }
        try {
            systemConfigDao = databaseHelper_.getDao(SystemConfigModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO systemConfigDao", e);
        }
        try {
            customerDao = databaseHelper_.getDao(CustomerModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO customerDao", e);
        }
        try {
            courseDao = databaseHelper_.getDao(CourseModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO courseDao", e);
        }
        try {
            userInfoDao = databaseHelper_.getDao(UserInfoModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO userInfoDao", e);
        }
        try {
            employeeDao = databaseHelper_.getDao(EmployeeModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO employeeDao", e);
        }
        try {
            // employeeLoginDao maps EmployeeLoginModel, the type EmployeeManager loads by company
            // id or employee id and fills with login flag, token and employee id.
            employeeLoginDao = databaseHelper_.getDao(EmployeeLoginModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO employeeLoginDao", e);
        }
        try {
            // messageDao maps MessagesModel, whose class name is plural unlike the field.
            messageDao = databaseHelper_.getDao(MessagesModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO messageDao", e);
        }
        try {
            incrementalUpdateDao = databaseHelper_.getDao(IncrementalUpdateModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO incrementalUpdateDao", e);
        }
        try {
            // currentLocationEmployeeDao maps CurrentLocationEmployeeModel, the record
            // EmployeeManager builds in addCurrentEmployeeByCompanyId and reads back by company
            // id.
            currentLocationEmployeeDao = databaseHelper_.getDao(CurrentLocationEmployeeModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO currentLocationEmployeeDao", e);
        }
        try {
            statisticsDataDao = databaseHelper_.getDao(StatisticsDataModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO statisticsDataDao", e);
        }
        try {
            weixinTokenDao = databaseHelper_.getDao(WeixinTokenModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO weixinTokenDao", e);
        }
        try {
            weixinUserDao = databaseHelper_.getDao(WeixinUserModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO weixinUserDao", e);
        }
        try {
            // contactsTeamDao and contactsPeopleDao map TeamModel and PeopleModel from the
            // contacts model package.
            contactsTeamDao = databaseHelper_.getDao(TeamModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO contactsTeamDao", e);
        }
        try {
            contactsPeopleDao = databaseHelper_.getDao(PeopleModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO contactsPeopleDao", e);
        }
        try {
            companyInfoDao = databaseHelper_.getDao(CompanyInfoModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO companyInfoDao", e);
        }
        try {
            // Last fetch; getInstance_ restores the previous notifier only after this whole
            // sequence has run.
            userDao = databaseHelper_.getDao(UserModel.class);
        } catch (SQLException e) {
            Log.e("CacheManager_", "Could not create DAO userDao", e);
        }
    }

}
