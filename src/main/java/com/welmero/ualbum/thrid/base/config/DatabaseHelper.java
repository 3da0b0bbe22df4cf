/*
 * Opens the SQLite file "ualbum.db" through ORMLite at schema version 2. On a fresh install
 * onCreate builds every model table. On an existing install with a lower version, onUpgrade walks
 * each version above the stored one, and each upgrade step queues SQL into a static list. The list
 * is then run one statement per transaction and cleared. getHelper hands out a single shared
 * instance.
 */
package com.welmero.ualbum.thrid.base.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welmero.ualbum.thrid.model.AnnouncementModel;
import com.welmero.ualbum.thrid.model.BannerModel;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyInfoModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.CourseModel;
import com.welmero.ualbum.thrid.model.CurrentLocationEmployeeModel;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.model.DemoModel;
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
import com.welmero.ualbum.thrid.model.WeixinTokenModel;
import com.welmero.ualbum.thrid.model.WeixinUserModel;
import com.welmero.ualbum.thrid.model.app.contacts.PeopleModel;
import com.welmero.ualbum.thrid.model.app.contacts.TeamModel;
import com.welmero.ualbum.thrid.model.app.statistics.StatisticsDataModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.orhanobut.logger.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "ualbum.db";

    /**
     * Records the version onUpgrade was given; it stays 0 when onUpgrade does not run (fresh
     * install or already current).
     */
    public static int oldVersion = 0;

    /**
     * Raising this runs onUpgrade on existing installs, and the new number needs its own case in
     * the onUpgrade loop.
     */
    public static final int DATABASE_VERSION = 2;

    private static DatabaseHelper instance;

    private final static  String TAG = "DatabaseHelper";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// Tables are created in the listed order. A SQLException from any of them is logged and
		// rethrown unchecked, so the database open fails instead of continuing with tables
		// missing.
		try {
			Logger.i(DatabaseHelper.class.getName(), "onCreate");
            // A new model table must be added here for fresh installs and also through an upgrade
            // step for existing ones.
            TableUtils.createTable(connectionSource, DemoModel.class);
            TableUtils.createTable(connectionSource, IndustryModel.class);
            TableUtils.createTable(connectionSource, CompanyModel.class);
			TableUtils.createTable(connectionSource, UAppModel.class);
			TableUtils.createTable(connectionSource, BannerModel.class);
			TableUtils.createTable(connectionSource, AnnouncementModel.class);
			TableUtils.createTable(connectionSource, NewsModel.class);
			TableUtils.createTable(connectionSource, UserInfoModel.class);
			TableUtils.createTable(connectionSource, CatalogModel.class);
			TableUtils.createTable(connectionSource, PhotoModel.class);
			TableUtils.createTable(connectionSource, SystemConfigModel.class);
			TableUtils.createTable(connectionSource, CustomerModel.class);
			TableUtils.createTable(connectionSource, CourseModel.class);
			TableUtils.createTable(connectionSource, EmployeeLoginModel.class);
			TableUtils.createTable(connectionSource, EmployeeModel.class);
			TableUtils.createTable(connectionSource, MessagesModel.class);
			TableUtils.createTable(connectionSource, IncrementalUpdateModel.class);
			TableUtils.createTable(connectionSource, CurrentLocationEmployeeModel.class);
			TableUtils.createTable(connectionSource, StatisticsDataModel.class);
			TableUtils.createTable(connectionSource, WeixinTokenModel.class);
			TableUtils.createTable(connectionSource, WeixinUserModel.class);
			TableUtils.createTable(connectionSource, TeamModel.class);
			TableUtils.createTable(connectionSource, PeopleModel.class);
			TableUtils.createTable(connectionSource, CompanyInfoModel.class);

			long millis = System.currentTimeMillis();
            Logger.i(DatabaseHelper.class.getName(), "created new entries in onCreate: " + millis);
        } catch (SQLException e) {
            Logger.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

	@Override
	public void close() {
		super.close();
	}

	/**
	 * Static and shared by all instances; the updateSchemaVersion_ steps fill it and onUpgrade
	 * drains it.
	 */
	private static List<String> availableUpdateList = new ArrayList<>();

	@Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // 首次安装因为没有旧的 db, 不进入该方法
        Logger.i(DatabaseHelper.class.getName(), "onUpgrade");
        // Stored before the loop, because ++oldVersion below changes the parameter.
        DatabaseHelper.oldVersion = oldVersion;
        Logger.i(TAG, "onUpgrade, oldVersion=[" + oldVersion + "], newVersion=[" + newVersion + "]");
        try {
			// For example, upgrading 1 to 2 starts i at 2 and hits case 2, which queues six
			// statements. Versions without a case add nothing.
			for (int i = ++oldVersion; i <= newVersion; i++) {
				switch (i) {
					case 2:
						updateSchemaVersion_2();
						break;
				}
			}
			Logger.d(TAG, "Found a total of %s update statements", availableUpdateList.size());
			// Each statement commits in its own transaction. If execSQL throws, endTransaction
			// rolls back only that statement, the exception propagates, earlier statements stay
			// applied and later ones do not run.
			for (String updateStatement : availableUpdateList) {
				db.beginTransaction();
				try {
					Logger.d(TAG, "Executing statement: %s", updateStatement);
					db.execSQL(updateStatement);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}

        } finally {
			// Cleared even on failure, so stale statements are never replayed by a later upgrade.
			availableUpdateList.clear();
        }
    }

	private void checkSchemaVersion(SQLiteDatabase pDb, int pOldVersion) {
    }

    /**
     * Queues six ALTER TABLE statements for tb_company, tb_employee and tb_photo. It creates the
     * CompanyInfoModel table at once through the inherited connectionSource, so that table exists
     * before the queued statements run.
     */
    private void updateSchemaVersion_2() {
        Logger.i("=== updateSchemaVersion2");
		// company table
		availableUpdateList.add("ALTER TABLE tb_company ADD contact_banner " + "VARCHAR");
		// add
		availableUpdateList.add("ALTER TABLE tb_company ADD co_about_us " + "VARCHAR");
		availableUpdateList.add("ALTER TABLE tb_company ADD user_infos " + "VARCHAR");

		// employee table
		// add
		availableUpdateList.add("ALTER TABLE tb_employee ADD user_infos " + "VARCHAR");

		// photo table
		availableUpdateList.add("ALTER TABLE tb_photo ADD flag_id " + "INT");
		availableUpdateList.add("ALTER TABLE tb_photo ADD flag_order_id " + "INT");

		try {
			// A SQLException here is only printed, not rethrown, so the upgrade continues.
			TableUtils.createTableIfNotExists(connectionSource, CompanyInfoModel.class);
		} catch (SQLException pE) {
			pE.printStackTrace();
		}
	}

	private void updateSchemaVersion_3(SQLiteDatabase pDb) {
	}

	private void updateSchemaVersion_4(SQLiteDatabase pDb) {
	}

	private void updateSchemaVersion_5(SQLiteDatabase pDb) {
	}


	/* 设计模式－ 单例模式 */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context);
            }
        }
        return instance;
    }
}
