/*
 * Keeps a local database cache of the app's data through one ORMLite DAO per model table, each
 * field annotated so that AndroidAnnotations injects it from DatabaseHelper. Most methods are thin
 * wrappers: the insert-or-replace methods call createOrUpdate, which writes by id, and the load
 * and delete methods filter on a column such as company_id, employee_id or pid. A few methods
 * chain these wrappers: loading a company attaches its two-level catalog tree and its user info
 * rows, and deleting a company removes user info, then catalog photos, then catalogs, then the
 * company row. Every method passes SQLException to its caller, and none of them runs inside a
 * transaction.
 */
package com.welmero.ualbum.thrid.manager;

import com.welmero.ualbum.thrid.base.config.Constants;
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
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

/**
 * 缓存数据管理类
 *
 */
@EBean(scope = EBean.Scope.Singleton)
public class CacheManager {

    public static String TAG = CacheManager.class.getSimpleName();

    /**
     * 行业
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<IndustryModel, String> industryDao;

    /**
     * 目录
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<CatalogModel, String> catalogDao;

    /**
     * 公司
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<CompanyModel, String> companyDao;

    /**
     * 自定义标签
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<UserInfoModel, String> userInfoDao;

    /**
     * 公司信息
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<CompanyInfoModel, String> companyInfoDao;

    /**
     * 应用
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<UAppModel, String> uappDao;

    /**
     * 图片
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<PhotoModel, String> photoDao;

    /**
     * 轮播图
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<BannerModel, String> bannerDao;

    /**
     * 公告
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<AnnouncementModel, String> announcementDao;

    /**
     * 新闻、时间、商品
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<NewsModel, String> newsDao;

    /**
     * 系统配置
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<SystemConfigModel, String> systemConfigDao;

    /**
     * 消息
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<MessagesModel, String> messageDao;

    /**
     * 过去录播课
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<CourseModel, String> courseDao;

    /**
     * 客户
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<CustomerModel, String> customerDao;

    /**
     * 当前员工位置信息
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<CurrentLocationEmployeeModel, String> currentLocationEmployeeDao;

    /**
     * 员工登录保持登陆信息
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<EmployeeLoginModel, String> employeeLoginDao;

    /**
     * 微信用户
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<WeixinUserModel, String> weixinUserDao;

    /**
     * 员工
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<EmployeeModel, String> employeeDao;

    /**
     * 更新数据
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<IncrementalUpdateModel, String> incrementalUpdateDao;

    /**
     * 用户
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<UserModel, String> userDao;

    /**
     * 统计数据
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<StatisticsDataModel, String> statisticsDataDao;

    /**
     * 微信token
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<WeixinTokenModel, String> weixinTokenDao;

    /**
     * 通讯录团队Dao
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<TeamModel, String> contactsTeamDao;

    /**
     * 通讯录成员Dao
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<PeopleModel, String> contactsPeopleDao;

    /**
     * 缓存数据管理器
     */
    public static CacheManager instance;

    /**
     * Returns the shared static instance. It creates the instance with new on the first call and
     * returns that same object on every later call.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * 添加或者替换行业
     *
     * @param industryModel 目标 {@link IndustryModel}
     * @throws SQLException
     */
    public void insertOrReplaceIndustry(IndustryModel industryModel) throws SQLException {
        // A null model is skipped silently. createOrUpdate updates the row whose id matches the
        // model, or creates a new row when no such id is stored.
        if (industryModel != null) {
            industryDao.createOrUpdate(industryModel);
        }
    }

    /**
     * 添加或者替换行业集合数据
     *
     * @param industryModelList
     * @throws SQLException
     */
    public void insertOrReplaceIndustryList(List<IndustryModel> industryModelList) throws SQLException {
        // The list itself must not be null, because the loop would throw NullPointerException.
        // Null elements are skipped by insertOrReplaceIndustry.
        for (IndustryModel industryModel : industryModelList) {
            insertOrReplaceIndustry(industryModel);
        }
    }

    /**
     * 添加公司信息
     */
    public void insertCompany(CompanyModel company) throws SQLException {
        // Saves the company row first, then its catalog tree. insertOrReplaceCatalogList stamps
        // the company uuid on every top-level and second-level catalog, so later company_id
        // queries find them. A null company writes nothing.
        if (company != null) {
            companyDao.createOrUpdate(company);
            insertOrReplaceCatalogList(company.getUuid(), company.getPrimaryDireList());
        }
    }

    /**
     * 更新公司信息
     */
    public void updateCompany(CompanyModel company) throws SQLException {
        if (company != null) {
            // Reads the stored company before overwriting it. This read also runs the catalog and
            // user info queries in loadCompany. Unlike insertCompany, this method saves only the
            // company row and leaves catalogs untouched.
            CompanyModel oldCompanyModel = loadCompany(company.getUuid());
            if (oldCompanyModel != null) {
                // The saved-password flag survives only when the stored password is non-empty and
                // matches the incoming one, ignoring case. For example, stored "AbC" and incoming
                // "abc" keep the old isSaveP. An incoming null or different password keeps the
                // flag the new object already carries.
                if (StringUtils.isNotEmpty(oldCompanyModel.getAc_psw()) && oldCompanyModel.getAc_psw().equalsIgnoreCase(company.getAc_psw())) {
                    company.setIsSaveP(oldCompanyModel.getIsSaveP());
                }
            }
            companyDao.createOrUpdate(company);
        }
    }

    /**
     * 根据公司id 加载公司信息
     *
     * @param companyId
     * @return
     * @throws SQLException
     */
    public CompanyModel loadCompany(String companyId) throws SQLException {

        // An id that fails the isNotBlank check returns null without any query.
        if (StringUtils.isNotBlank(companyId)) {
            // queryForFirst yields null when no row has this uuid, and the method then returns
            // null as well.
            CompanyModel company = companyDao.queryBuilder().where().eq("uuid", companyId).queryForFirst();
            if (company != null) {
                // Builds a two-level tree. The top-level catalogs (pid "0", ordered by dire_index)
                // each get their children through one extra query per catalog. Deeper levels are
                // not loaded.
                List<CatalogModel> catalogModelList = loadCatalogByCompanyId(company.getUuid());
                if (catalogModelList != null) {
                    for (CatalogModel catalogModel : catalogModelList) {
                        List<CatalogModel> secondDirectoryList = loadCatalogByPrimaryCatalogId(catalogModel.getUuid());
                        catalogModel.setCatalogList(secondDirectoryList);
                    }
                    company.setPrimaryDireList(catalogModelList);
                }
                // The user info table stores its owner in company_id. For a company that owner is
                // the company id, while employee methods store the employee uuid in the same
                // column.
                List<UserInfoModel> userInfoModelList = loadUserInfo(companyId);
                company.setUserInfoModelList(userInfoModelList);
                return company;
            }
        }
        return null;
    }

    /**
     * 加载所有公司信息
     *
     * @return
     * @throws SQLException
     */
    public List<CompanyModel> loadCompanyList() throws SQLException {
        // Returns the bare company rows. Unlike loadCompany, it does not attach catalogs or user
        // info.
        return companyDao.queryForAll();
    }

    /**
     * 加载对应id 公司的数量
     *
     * @param companyId
     * @return
     * @throws SQLException
     */
    public long loadCompanyOfCount(String companyId) throws SQLException {
        // Counts the rows whose uuid equals companyId. A result above zero tells the caller the
        // company is already cached.
        return companyDao.queryBuilder().where().eq("uuid", companyId).countOf();
    }

    /**
     * 删除公司信息
     *
     * @param company
     */
    public void deleteCompany(CompanyModel company) throws SQLException {
        // The order of deletion is user info, then each catalog's photos together with the
        // catalogs, and finally the company row. A null company throws NullPointerException on
        // getUuid. Because there is no transaction, a failure part way through leaves the earlier
        // deletions in place.
        deleteUserInfoByCompanyId(company.getUuid());
        // Filters only on company_id and ignores pid, so both top-level and second-level catalogs
        // are included.
        List<CatalogModel> catalogModelList = getAllCatalogBelongToCompanyId(company);
        deleteCatalogList(catalogModelList);
        companyDao.delete(company);
    }


    /**
     * Removes every company info row of one company. Unlike most delete methods here, it does not
     * check companyId before building the query.
     */
    public void deleteCompanyInfo(String companyId) throws SQLException {
        DeleteBuilder<CompanyInfoModel, String> deleteBuilder = companyInfoDao.deleteBuilder();
        // Only the rows of this company are removed.
        deleteBuilder.where().eq("company_id", companyId);
        deleteBuilder.delete();
    }


    /**
     * 查询公司的所有公司信息
     */
    public List<CompanyInfoModel> loadCompanyInfoList(String companyId) throws SQLException {
        List<CompanyInfoModel> list = companyInfoDao.queryBuilder().where().eq("company_id", companyId).query();
        // Callers always receive a list here, empty rather than null, so they can iterate without
        // a null check.
        return list == null ? new ArrayList<CompanyInfoModel>() : list;
    }

    /**
     * 添加或者替换公司信息
     *
     * @param companyInfoModel
     * @throws SQLException
     */
    public void insertOrReplaceComapnyInfo(CompanyInfoModel companyInfoModel) throws SQLException {
        // A null model is skipped.
        if (companyInfoModel != null) {
            companyInfoDao.createOrUpdate(companyInfoModel);
        }
    }

    /**
     * 添加或者替换公司信息集合
     *
     * @param companyInfoModelList
     * @throws SQLException
     */
    public void insertOrReplaceComapnyInfoList(List<CompanyInfoModel> companyInfoModelList) throws SQLException {
        // A null list is ignored, and null elements are skipped by the single-item method.
        if (companyInfoModelList != null) {
            for (CompanyInfoModel companyInfoModel : companyInfoModelList) {
                insertOrReplaceComapnyInfo(companyInfoModel);
            }
        }
    }


    /**
     * 添加或者替换单个应用
     */
    public void insertOrReplaceUApp(UAppModel uAppModel) throws SQLException {
        // A null app model is skipped.
        if (uAppModel != null) {
            uappDao.createOrUpdate(uAppModel);
        }
    }


    /**
     * 添加或者替换多个应用
     */
    public void insertOrReplaceUAppList(List<UAppModel> uAppModelList) throws SQLException {
        // A null list is ignored, and the single-item method skips null elements.
        if (uAppModelList != null) {
            for (UAppModel uAppModel : uAppModelList) {
                insertOrReplaceUApp(uAppModel);
            }
        }
    }


    /**
     * 查询对应id的应用
     */
    public UAppModel loadUApp(String appId) throws SQLException {
        // Looks the app up by primary key. An empty id returns null without a query.
        return !StringUtils.isEmpty(appId) ? uappDao.queryForId(appId) : null;
    }


    /**
     * 根据公司id和页大小及index,查询应用列表
     */
    public List<UAppModel> loadUAppListByCompanyIdAndPageSize(String companyId, int index, int pageSize) throws SQLException {

        // Stays null when companyId is empty, so callers must handle a null result as well as an
        // empty page.
        List<UAppModel> uAppModelList = null;

        if (StringUtils.isNotEmpty(companyId)) {
            List<UAppModel> uAppModels = uappDao.queryBuilder().where().eq("company_id", companyId).query();
            // The page bounds come from the whole result list: page index covers rows
            // index*pageSize up to (index+1)*pageSize, and the upper bound is clamped to the row
            // count. With index 2, pageSize 10 and 25 rows this gives rows 20 to 24, five in all.
            // indexFrom is clamped too, so a page that starts past the last row is empty. The
            // returned list is a subList view of the queried list.
            int indexFrom = index * pageSize;
            // Both index and pageSize must not be negative. With index -1 and pageSize 10 the
            // bounds are -10 and 0, and subList throws. A pageSize of 0 gives bounds 0 and 0,
            // which is an empty page.
            int indexTo = (index + 1) * pageSize;
            indexTo = indexTo >= uAppModels.size() ? uAppModels.size() : indexTo;
            indexFrom = indexFrom >= indexTo ? indexTo : indexFrom;
            uAppModelList = uAppModels.subList(indexFrom, indexTo);
        }

        return uAppModelList;
    }


    /**
     * 查询公司应用数量
     */
    public long loadUAppCount(String companyId) throws SQLException {

        // Stays 0 when companyId is empty, so an empty id and a company with no apps give the same
        // result.
        long count = 0;

        if (StringUtils.isNotEmpty(companyId)) {
            count = uappDao.queryBuilder().where().eq("company_id", companyId).countOf();
        }

        return count;
    }


    /**
     * 删除公司相关的UApp
     *
     * @param companyId 公司id
     * @throws SQLException
     */
    public void deleteUAppListByCompanyId(String companyId) throws SQLException {
        // Deletes every app row of the company. companyId is not checked first.
        DeleteBuilder<UAppModel, String> deleteBuilder = uappDao.deleteBuilder();
        deleteBuilder.where().eq("company_id", companyId);
        deleteBuilder.delete();
    }


    /**
     * 添加或者替换单个轮播图
     */
    public void insertOrReplaceBanner(BannerModel bannerModel) throws SQLException {
        // A null banner is skipped.
        if (bannerModel != null) {
            bannerDao.createOrUpdate(bannerModel);
        }
    }


    /**
     * 添加或者替换本店轮播图列表
     */
    public void insertOrReplaceBannerList(List<BannerModel> bannerModelList) throws SQLException {
        // A null list is ignored, and null elements are skipped by insertOrReplaceBanner.
        if (bannerModelList != null) {
            for (BannerModel bannerModel : bannerModelList) {
                insertOrReplaceBanner(bannerModel);
            }
        }
    }


    /**
     * 查询对应公司Id 的轮播图列表
     */
    public List<BannerModel> loadBannerList(String companyId) throws SQLException {
        // Returns null rather than an empty list when companyId is empty.
        return StringUtils.isNotEmpty(companyId) ? bannerDao.queryBuilder().where().eq("company_id", companyId).query() : null;
    }


    /**
     * 删除轮播图列表
     */
    public void deleteBannerList() throws SQLException {
        // The delete builder has no where clause, so it removes banners of every company, not only
        // the current one.
        DeleteBuilder<BannerModel, String> deleteBuilder = bannerDao.deleteBuilder();
        deleteBuilder.delete();
    }


    /**
     * 添加或者替换公告
     */
    public void insertOrReplaceAnnouncement(AnnouncementModel announcementModel) throws SQLException {
        // A null announcement is skipped.
        if (announcementModel != null) {
            announcementDao.createOrUpdate(announcementModel);
        }
    }


    /**
     * 添加或者替换公告列表
     */
    public void insertOrReplaceAnnouncementList(List<AnnouncementModel> announcementModelList) throws SQLException {
        // This list method calls createOrUpdate directly instead of insertOrReplaceAnnouncement,
        // so its elements bypass the single-item null check.
        if (announcementModelList != null) {
            for (AnnouncementModel announcementModel : announcementModelList) {
                announcementDao.createOrUpdate(announcementModel);
            }
        }
    }


    /**
     * 删除公司公告
     */
    public void deleteAnnouncementByCompanyId(String companyId) throws SQLException {
        // An empty companyId deletes nothing.
        if (StringUtils.isNotEmpty(companyId)) {
            DeleteBuilder<AnnouncementModel, String> deleteBuilder = announcementDao.deleteBuilder();
            deleteBuilder.where().eq("company_id", companyId);
            deleteBuilder.delete();
        }
    }


    /**
     * 查询对应公司公告列表
     */
    public List<AnnouncementModel> loadAnnouncementListByCompanyId(String companyId) throws SQLException {

        // Returns null when companyId is empty, otherwise the announcements whose company_id
        // matches.
        return StringUtils.isNotEmpty(companyId) ? announcementDao.queryBuilder().where().eq("company_id", companyId).query() : null;

    }


    /**
     * 添加或者替换新闻、时间、商品
     */
    public void insertOrReplaceNews(NewsModel newsModel) throws SQLException {
        // A null news model is skipped.
        if (newsModel != null) {
            newsDao.createOrUpdate(newsModel);
        }
    }


    /**
     * 添加或者替换新闻、时间、商品列表
     */
    public void insertOrReplaceNewsList(List<NewsModel> newsModelList) throws SQLException {
        // A null list is ignored, and null elements are skipped by insertOrReplaceNews.
        if (newsModelList != null) {
            for (NewsModel newsModel : newsModelList) {
                insertOrReplaceNews(newsModel);
            }
        }
    }


    /**
     * 查询对应公司对应数据 列表
     */
    public List<NewsModel> loadNewsModelListByCompanyIdAndType(String companyId, String newsType) throws SQLException {
        // Filters on both company_id and type. Only companyId is checked, so newsType goes into
        // the query as given.
        return StringUtils.isNotEmpty(companyId) ? newsDao.queryBuilder().where().eq("company_id", companyId).and().eq("type", newsType).query() : null;
    }


    /**
     * 删除公司对应数据
     */
    public void deleteNewsByCompanyId(String companyId, String newsType) throws SQLException {
        // Scoped to one type, so news of other types in the same company stay cached.
        if (StringUtils.isNotEmpty(companyId)) {
            DeleteBuilder<NewsModel, String> deleteBuilder = newsDao.deleteBuilder();
            deleteBuilder.where().eq("company_id", companyId).and().eq("type", newsType);
            deleteBuilder.delete();
        }
    }


    /**
     * 查询用户信息
     */
    public List<UserInfoModel> loadUserInfo(String companyId) throws SQLException {
        // Returns null for an empty owner id. The id may be a company id or an employee uuid,
        // because both kinds are stored in company_id.
        return (StringUtils.isEmpty(companyId)) ? null : userInfoDao.queryBuilder().where().eq("company_id", companyId).query();
    }


    /**
     * 加载用户对应的key 列表
     */
    public List<UserInfoModel> loadUserInfoByKey(String companyId, List<String> stringList) throws SQLException {

        // Matches any of the given key values through an IN clause. It returns null when companyId
        // is empty or the key list is null.
        return StringUtils.isNotEmpty(companyId) && stringList != null ? userInfoDao.queryBuilder().where().eq("company_id", companyId).and().in("key", stringList).query() : null;
    }


    /**
     * 设置用户信息
     */
    public void insertOrReplaceUserInfoList(String companyId, List<UserInfoModel> userInfoModelList) throws SQLException {
        // Overwrites each row's company_id with the given owner before saving, so the rows are
        // later found by that owner. A null element throws NullPointerException.
        if (userInfoModelList != null) {
            for (UserInfoModel userInfoModel : userInfoModelList) {
                userInfoModel.setCompany_id(companyId);
                userInfoDao.createOrUpdate(userInfoModel);
            }
        }
    }


    /**
     * 删除公司对应用户信息
     *
     * @param companyId 公司Id
     * @throws SQLException
     */
    public void deleteUserInfoByCompanyId(String companyId) throws SQLException {
        // Loads the rows first and then deletes them as objects, by id. It is also called with
        // employee uuids, since user info rows use company_id as their owner column.
        List<UserInfoModel> userInfoList = loadUserInfo(companyId);
        if (userInfoList != null) {
            deleteUserInfoList(userInfoList);
        }
    }

    /**
     * 删除公司用户信息
     */
    public void deleteUserInfoList(List<UserInfoModel> userInfoModelList) throws SQLException {
        // A null list deletes nothing. Otherwise ORMLite deletes the rows matching the ids of the
        // given objects.
        if (userInfoModelList != null) {
            userInfoDao.delete(userInfoModelList);
        }
    }


    /**
     * 获取公司目录
     */
    public List<CatalogModel> loadCatalogByCompanyId(String companyId) throws SQLException {
        // The top-level catalogs of a company are those whose pid is the string "0". They are
        // sorted by dire_index in ascending order.
        return StringUtils.isNotEmpty(companyId) ? catalogDao.queryBuilder().orderBy("dire_index", true).where().eq("company_id", companyId).and().eq("pid", "0").query() : null;
    }


    /**
     * 查询对应目录下的子目录列表
     */
    public List<CatalogModel> loadCatalogByPrimaryCatalogId(String primaryCatalogId) throws SQLException {
        // Children are matched only by pid equal to the parent's uuid, not by company. A blank
        // parent id returns null.
        return StringUtils.isNotBlank(primaryCatalogId) ? catalogDao.queryBuilder().orderBy("dire_index", true).where().eq("pid", primaryCatalogId).query() : null;
    }

    /**
     * 添加或者替换目录
     */
    public void insertOrReplaceCatalog(CatalogModel catalogModel) throws SQLException {

        // A null catalog is skipped.
        if (catalogModel != null) {
            catalogDao.createOrUpdate(catalogModel);
        }
    }

    /**
     * 更新目录，密码未变时保留原来的保存密码状态
     */
    public void replaceCatalog(CatalogModel catalogModel) throws SQLException {
        if (catalogModel != null) {
            // Looks up the stored catalog so that the saved-password flag can be carried over,
            // following the same password rule as updateCompany.
            CatalogModel oldCatalogModel = loadCatalogModelById(catalogModel.getUuid());
            if (oldCatalogModel != null) {
                if (StringUtils.isNotEmpty(oldCatalogModel.getAc_psw()) && oldCatalogModel.getAc_psw().equalsIgnoreCase(catalogModel.getAc_psw())) {
                    catalogModel.setIs_save_password(oldCatalogModel.getIs_save_password());

                }
            }
            // Uses update, not createOrUpdate, so a catalog whose id has no stored row is not
            // added.
            catalogDao.update(catalogModel);
        }
    }

    /**
     * 获取属于这个公司的所有目录项
     *
     * @param companyModel
     * @return
     * @throws SQLException
     */
    public List<CatalogModel> getAllCatalogBelongToCompanyId(CompanyModel companyModel) throws SQLException {
        // Returns every catalog of the company at any level, ordered by dire_index. A null model
        // returns null.
        return companyModel != null ? catalogDao.queryBuilder().orderBy("dire_index", true).where().eq("company_id", companyModel.getUuid()).query() : null;
    }

    /**
     * 删除多个目录
     */
    public void deleteCatalogList(List<CatalogModel> catalogModelList) throws SQLException {
        if (catalogModelList != null) {

            // Deletes each catalog's photos first, matched by dire_id. A catalog with an empty
            // uuid yields a null photo list, which deletePhotoList ignores.
            for (CatalogModel catalogModel : catalogModelList) {
                List<PhotoModel> photoModelList = loadPhotoByCatalogId(catalogModel.getUuid());
                deletePhotoList(photoModelList);
            }

            // The catalogs are then deleted by id in one call.
            catalogDao.delete(catalogModelList);
        }
    }

    /**
     * 根据目录id获取目录项
     *
     * @param catalogId
     * @return
     * @throws SQLException
     */
    public CatalogModel loadCatalogModelById(String catalogId) throws SQLException {
        // Looks the catalog up by primary key. An empty id returns null.
        return StringUtils.isNotEmpty(catalogId) ? catalogDao.queryForId(catalogId) : null;
    }

    /**
     * 根据目录id列表删除数据
     *
     * @param catalogId
     * @throws SQLException
     */
    public void deleteCatalogListById(List<String> catalogId) throws SQLException {
        // Deletes catalogs whose uuid is in the list. Unlike deleteCatalogList, this leaves their
        // photos in the photo table.
        if (catalogId != null) {
            DeleteBuilder<CatalogModel, String> catalogDeleteBuilder = catalogDao.deleteBuilder();
            catalogDeleteBuilder.where().in("uuid", catalogId);
            catalogDeleteBuilder.delete();
        }
    }


    /**
     * 添加或者替换 多个目录
     */
    public void insertOrReplaceCatalogList(String companyId, List<CatalogModel> catalogModelList) throws SQLException {
        // Stamps companyId on each top-level catalog and on each catalog in its child list, then
        // saves them. Only these two levels are visited.
        if (catalogModelList != null) {
            for (CatalogModel catalogModel : catalogModelList) {
                catalogModel.setCompany_id(companyId);
                insertOrReplaceCatalog(catalogModel);
                List<CatalogModel> secondCatalogModelList = catalogModel.getCatalogList();
                if (secondCatalogModelList != null) {
                    for (CatalogModel secondCatalogModel : secondCatalogModelList) {
                        secondCatalogModel.setCompany_id(companyId);
                        insertOrReplaceCatalog(secondCatalogModel);
                    }
                }
            }
        }
    }


    /**
     * 根据关键字查询目录
     */
    public List<CatalogModel> selectCatalogListByKeyword(String keyword, String companyId) throws SQLException {
        // Builds the LIKE pattern %keyword%, so a catalog named "Spring sale" matches "ring". Any
        // % or _ inside the keyword also acts as a wildcard.
        return StringUtils.isNotEmpty(keyword) && StringUtils.isNotEmpty(companyId) ? catalogDao.queryBuilder().where().eq("company_id", companyId).and().like("dire_name", "%" + keyword + "%").query() : null;
    }


    /**
     * 添加或者替换单个Photo
     */
    public void insertOrReplacePhoto(PhotoModel photoModel) throws SQLException {
        // A null photo is skipped.
        if (photoModel != null) {
            photoDao.createOrUpdate(photoModel);
        }
    }


    /**
     * 获取目录下的图片数量
     */
    public long getPhotoCountByCatalogId(String catalogId) throws SQLException {
        // Counts in the database without loading rows. An empty catalog id returns 0.
        return !StringUtils.isEmpty(catalogId) ? photoDao.queryBuilder().where().eq("dire_id", catalogId).countOf() : 0;
    }


    /**
     * 查询对应目录下的图片
     */
    public List<PhotoModel> loadPhotoByCatalogId(String catalogId) throws SQLException {
        // Returns the photos ordered by photo_index ascending, or null for an empty id.
        return StringUtils.isNotEmpty(catalogId) ? photoDao.queryBuilder().orderBy("photo_index", true).where().eq("dire_id", catalogId).query() : null;
    }


    /**
     * 查询单个目录下的图片数量
     */
    public int loadDeepPhotoDataCountByCatalogId(String catalogId) throws SQLException {
        // Counts only the photos whose dire_id equals this catalog, by loading them and taking the
        // list size. Subcatalogs are not visited.
        int dataCount = 0;

        if (!StringUtils.isEmpty(catalogId)) {
            List<PhotoModel> photoModelList = null;
            photoModelList = photoDao.queryBuilder().orderBy("photo_index", true).where().eq("dire_id", catalogId).query();
            if (photoModelList != null) {
                dataCount += photoModelList.size();
            }
        }
        return dataCount;
    }


    /**
     * 根据id查询图片
     */
    public PhotoModel loadPhotoById(String photoId) throws SQLException {
        // A blank id returns null. Otherwise the photo is looked up by primary key.
        return StringUtils.isNotBlank(photoId) ? photoDao.queryForId(photoId) : null;
    }


    /**
     * 更新图片的下载状态
     */
    public void updatePhotoUnDownloadPicNum(String photoId, boolean hasDownload) throws SQLException {
        // Only a true value is written, so passing false leaves the stored photo unchanged.
        if (hasDownload) {
            PhotoModel photoModel = photoDao.queryForId(photoId);
            if (photoModel != null) {
                photoModel.setHasDownload(hasDownload);
                photoDao.update(photoModel);
            }
        }

    }

    /**
     * 通过关键字搜索图片列表
     */
    public List<PhotoModel> selectPhotoListByKeyword(String key, String companyId) throws SQLException {
        List<PhotoModel> photoModelList = null;

        if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(companyId)) {
            // Decides which catalogs are searchable. A catalog counts when it has no password, or
            // when it has one and its is_save_password equals Constants.Common.IS_SAVE_PWD.
            List<CatalogModel> catalogModelList = catalogDao.queryBuilder().where().eq("company_id", companyId).query();
            List<String> catalogIds = new ArrayList<>();
            for (CatalogModel catalogModel : catalogModelList) {
                if (StringUtils.isNotEmpty(catalogModel.getAc_psw()) && catalogModel.getIs_save_password().equals(Constants.Common.IS_SAVE_PWD)) {
                    catalogIds.add(catalogModel.getUuid());
                } else if (StringUtils.isEmpty(catalogModel.getAc_psw())) {
                    catalogIds.add(catalogModel.getUuid());
                }
            }
            // Searches photo_name with the pattern %key% in the allowed catalogs only. Photos in
            // password-locked catalogs without a saved password are left out.
            photoModelList = photoDao.queryBuilder().where().in("dire_id", catalogIds).and().like("photo_name", "%" + key + "%").query();
        }

        return photoModelList;
    }

    /**
     * 根据PhotoModelList删除对应数据
     */
    public void deletePhotoList(List<PhotoModel> photoModelList) throws SQLException {
        // A null list deletes nothing. Otherwise the photos are deleted by their ids.
        if (photoModelList != null) {
            photoDao.delete(photoModelList);
        }
    }

    /**
     * 根据PhotoModelId删除对应数据
     */
    public void deletePhotoListById(List<String> photoModelId) throws SQLException {
        // Runs one lookup and one delete for each id in the list.
        if (photoModelId != null) {
            for (String id : photoModelId) {
                PhotoModel photoModel = loadPhotoById(id);
                photoDao.delete(photoModel);
            }
        }
    }

    /**
     * 获取所有的图片列表
     */
    public List<PhotoModel> getAllPhotoList() throws SQLException {

        // Returns every cached photo across all catalogs.
        return photoDao.queryForAll();
    }


    /**
     * 查询点击最外的时目录时更新图片数量（包括自己和子目录的）
     */
    public int loadPhotoHasUpdateCountByCatalog(CatalogModel catalogModel) throws SQLException {
        int dataCount = 0;
        if (catalogModel != null) {
            // Catalogs whose type is null or "1" take the final branch. There, only their own
            // photos are counted, and nothing is written back.
            if (catalogModel.getType() != null && !catalogModel.getType().equals("1")) {
                // A top-level catalog sums its children's counts and does not count its own
                // photos. Each child's count is also stored as that child's hasUpdate.
                if (catalogModel.getPid().equals("0")) {
                    List<CatalogModel> catalogModelList = loadCatalogByPrimaryCatalogId(catalogModel.getUuid());
                    for (CatalogModel secondCatalogModel : catalogModelList) {
                        int dirSize = loadPhotoHasUpdateCountByCatalogId(secondCatalogModel.getUuid());
                        secondCatalogModel.setHasUpdate(dirSize);
                        catalogDao.update(secondCatalogModel);
                        dataCount = dataCount + dirSize;
                    }
                } else {
                    // A child catalog counts its own photos.
                    int dirSize = loadPhotoHasUpdateCountByCatalogId(catalogModel.getUuid());
                    dataCount = dataCount + dirSize;
                }
                // For example, a top-level catalog whose children count 2 and 3 gets hasUpdate 5
                // and returns 5, while the children are saved with 2 and 3.
                catalogModel.setHasUpdate(dataCount);
                catalogDao.update(catalogModel);
            } else {
                int dirSize = loadPhotoHasUpdateCountByCatalogId(catalogModel.getUuid());
                dataCount = dataCount + dirSize;
            }

        }
        return dataCount;
    }


    /**
     * 查询目录下有更新的图片数量
     */
    public int loadPhotoHasUpdateCountByCatalogId(String catalogId) throws SQLException {
        // Counts the photos whose hasUpdate is not -1. For photos with values -1, 0 and 1 the
        // result is 2. An empty catalog id gives 0.
        List<PhotoModel> photoModelList = null;
        photoModelList = loadPhotoByCatalogId(catalogId);
        int dataCount = 0;

        if (photoModelList != null) {
            for (PhotoModel photoModel : photoModelList) {
                if (photoModel.getHasUpdate() != -1) {
                    dataCount++;
                }

            }
        }
        return dataCount;
    }


    /**
     * 添加或者替换系统配置实体
     */
    public void insertOrReplaceSystemConfig(SystemConfigModel systemConfigModel) throws SQLException {
        // A null config is skipped.
        if (systemConfigModel != null) {
            systemConfigDao.createOrUpdate(systemConfigModel);
        }
    }


    /**
     * 添加或者替换系统配置列表
     */
    public void insertOrReplaceSystemConfigList(List<SystemConfigModel> systemConfigModelList) throws SQLException {
        // A null list throws NullPointerException. Null elements are skipped by
        // insertOrReplaceSystemConfig.
        for (SystemConfigModel systemConfigModel : systemConfigModelList) {
            insertOrReplaceSystemConfig(systemConfigModel);
        }
    }


    /**
     * 根据变量名称加载系统配置
     */
    public SystemConfigModel loadSystemConfigModel(String variable) throws SQLException {
        // Returns the first row whose varname equals variable, or null when no row matches.
        return systemConfigDao.queryBuilder().where().eq("varname", variable).queryForFirst();
    }


    /**
     * 添加或者替换客户
     */
    public void insertOrReplaceCustomer(CustomerModel customerModel) throws SQLException {
        // A null customer is skipped.
        if (customerModel != null) {
            customerDao.createOrUpdate(customerModel);
        }
    }


    /**
     * 添加或者替换多个客户列表
     */
    public void insertOrReplaceCustomerList(List<CustomerModel> customerModelList) throws SQLException {
        // A null list is ignored, and null elements are skipped by insertOrReplaceCustomer.
        if (customerModelList != null) {
            for (CustomerModel customerModel : customerModelList) {
                insertOrReplaceCustomer(customerModel);
            }
        }

    }


    /**
     * 删除对应的客户列表
     */
    public void deleteCustomerByCompanyId(String companyId) throws SQLException {
        // Deletes every customer of the company. companyId is not checked first.
        DeleteBuilder<CustomerModel, String> deleteBuilder = customerDao.deleteBuilder();
        deleteBuilder.where().eq("company_id", companyId);
        deleteBuilder.delete();
    }


    /**
     * 查询对应公司对应类型的 客户列表
     */
    public List<CustomerModel> loadCustomerListByCompanyIdAndType(String companyId, String type) throws SQLException {

        // An empty type drops the type filter, so the method returns all customers of the company.
        return !StringUtils.isEmpty(type) ? customerDao.queryBuilder().where().eq("company_id", companyId).and().eq("type", type).query() : customerDao.queryBuilder().where().eq("company_id", companyId).query();

    }


    /**
     * 添加一个录播课程
     */
    public void insertOrReplaceCourse(CourseModel courseModel) throws SQLException {
        // A null course is skipped.
        if (courseModel != null) {
            courseDao.createOrUpdate(courseModel);
        }

    }

    /**
     * 添加录播课程
     */
    public void insertOrReplaceCourse(List<CourseModel> courseModelList) throws SQLException {
        // This list overload shares its name with the single-item method, and null elements are
        // skipped there.
        if (courseModelList != null) {
            for (CourseModel courseModel : courseModelList) {
                insertOrReplaceCourse(courseModel);
            }
        }
    }


    /**
     * 删除录播课程列表
     */
    public void deleteCourseList() throws SQLException {
        // Without a where clause, this removes every cached course.
        DeleteBuilder<CourseModel, String> deleteBuilder = courseDao.deleteBuilder();
        deleteBuilder.delete();
    }

    /**
     * 加载录播课列表
     */
    public List<CourseModel> loadCourseList() throws SQLException {
        List<CourseModel> courseModelList = courseDao.queryForAll();
        // Returns an empty list rather than null.
        return courseModelList == null ? new ArrayList<CourseModel>() : courseModelList;
    }


    /**
     * 添加消息
     */
    public void insertOrReplaceMessage(MessagesModel messageModel) throws SQLException {
        // A null message is skipped.
        if (messageModel != null) {
            messageDao.createOrUpdate(messageModel);
        }

    }

    /**
     * 添加消息列表
     */
    public void insertOrReplaceMessageList(List<MessagesModel> messagesModelList) throws SQLException {
        // A null list is ignored, and null elements are skipped by insertOrReplaceMessage.
        if (messagesModelList != null) {
            for (MessagesModel message : messagesModelList) {
                insertOrReplaceMessage(message);
            }
        }


    }

    /**
     * 删除对应公司消息列表
     */
    public void deleteMessageListByCompanyId(String companyId) throws SQLException {
        // An empty companyId deletes nothing.
        if (StringUtils.isNotEmpty(companyId)) {
            DeleteBuilder<MessagesModel, String> deleteBuilder = messageDao.deleteBuilder();
            deleteBuilder.where().eq("company_id", companyId);
            deleteBuilder.delete();
        }
    }


    /**
     * 加载公司消息列表
     */
    public List<MessagesModel> loadMessageListByCompanyId(String companyId) throws SQLException {
        // Sorts by create_time descending, so the newest messages come first.
        return StringUtils.isNotEmpty(companyId) ? messageDao.queryBuilder().orderBy("create_time", false).where().eq("company_id", companyId).query() : null;
    }


    /**
     * 添加或者替换公司登录员工信息
     */
    public void insertOrReplaceEmployeeLogin(EmployeeLoginModel employeeLoginModel) throws SQLException {
        // A null login model is skipped.
        if (employeeLoginModel != null) {
            employeeLoginDao.createOrUpdate(employeeLoginModel);
        }
    }


    /**
     * 添加或者替换当前公司对应员工的位置信息
     */
    public void insertOrReplaceCurrentLocationEmployee(CurrentLocationEmployeeModel currentLocationEmployeeModel) throws SQLException {
        // A null location model is skipped.
        if (currentLocationEmployeeModel != null) {
            currentLocationEmployeeDao.createOrUpdate(currentLocationEmployeeModel);
        }
    }


    /**
     * 查询对应公司当前员工的位置信息
     */
    public CurrentLocationEmployeeModel loadCurrentLocationEmployeeByCompanyId(String companyId) throws SQLException {
        // Returns the first location row of the company, or null when the id is empty or no row
        // exists.
        return StringUtils.isNotEmpty(companyId) ? currentLocationEmployeeDao.queryBuilder().where()
                .eq("company_id", companyId).queryForFirst() : null;
    }


    /**
     * 删除当前公司登录用户
     */
    public void deleteEmployeeLoginByCompanyId(String companyId) throws SQLException {
        // An empty companyId deletes nothing.
        if (StringUtils.isNotEmpty(companyId)) {
            DeleteBuilder<EmployeeLoginModel, String> deleteBuilder = employeeLoginDao.deleteBuilder();
            deleteBuilder.where().eq("company_id", companyId);
            deleteBuilder.delete();
        }
    }


    /**
     * 删除当前公司员工
     */
    public void deleteEmployeeByCompanyId(String companyId) throws SQLException {
        // An empty companyId deletes nothing.
        if (StringUtils.isNotEmpty(companyId)) {
            DeleteBuilder<EmployeeModel, String> deleteBuilder = employeeDao.deleteBuilder();
            deleteBuilder.where().eq("company_id", companyId);
            deleteBuilder.delete();
        }
    }

    /**
     * 根据Id加载登录员工
     */
    public EmployeeLoginModel loadEmployeeLoginById(String id) throws SQLException {
        // Matches on the employee_id column, not the primary key, and returns the first hit.
        return StringUtils.isNotEmpty(id) ? employeeLoginDao.queryBuilder().where().eq("employee_id", id).queryForFirst() : null;
    }


    /**
     * 插入或者更新员工对象
     *
     * @param employeeModel
     * @throws SQLException
     */
    public void insertOrReplaceEmployee(EmployeeModel employeeModel) throws SQLException {
        // Passes false, so only the employee row is written and the employee's user info rows stay
        // as they are.
        insertOrReplaceEmployee(employeeModel, false);
    }

    /**
     * 插入或者更新员工对象
     *
     * @param employeeModel
     * @param isSaveUseInfo 是否存储员工信息
     * @throws SQLException
     */
    public void insertOrReplaceEmployee(EmployeeModel employeeModel, boolean isSaveUseInfo) throws SQLException {
        if (employeeModel != null) {
            employeeDao.createOrUpdate(employeeModel);
            // With the flag set, the employee's user info rows, stored with the employee uuid as
            // company_id, are deleted first. The new list is then written, so an entry missing
            // from the new list disappears.
            if (isSaveUseInfo) {
                List<UserInfoModel> userInfoModelList = loadUserInfo(employeeModel.getUuid());
                if (userInfoModelList != null) {
                    userInfoDao.delete(userInfoModelList);
                }
                insertOrReplaceUserInfoList(employeeModel.getUuid(), employeeModel.getUserInfoList());
            }
        }
    }

    /**
     * 加载Id数据对象
     *
     * @param employeeId
     * @throws SQLException
     */
    public EmployeeModel loadEmployeeById(String employeeId) throws SQLException {
        // Returns null for an empty id or an unknown employee. Otherwise it attaches the
        // employee's user info rows.
        if (!StringUtils.isEmpty(employeeId)) {
            EmployeeModel employeeModel = employeeDao.queryBuilder().where().eq("uuid", employeeId).queryForFirst();
            if (employeeModel != null) {
                List<UserInfoModel> userInfoModelList = loadUserInfo(employeeModel.getUuid());
                employeeModel.setUserInfoList(userInfoModelList);
                return employeeModel;
            }
        }
        return null;
    }

    /**
     * 加载用户登录信息
     *
     * @param companyId
     * @return
     * @throws SQLException
     */
    public EmployeeLoginModel loadEmployeeLogin(String companyId) throws SQLException {
        // Returns the first login row of the company, or null.
        if (StringUtils.isNotEmpty(companyId)) {
            EmployeeLoginModel employeeLoginModel = employeeLoginDao.queryBuilder().where().eq("company_id", companyId).queryForFirst();
            if (employeeLoginModel != null) {
                return employeeLoginModel;
            }
        }
        return null;
    }

    /**
     * 加载用户列表信息
     *
     * @return
     * @throws SQLException
     */
    public List<EmployeeModel> loadEmployeeList() throws SQLException {
        // Sorts employees by type descending, then runs one user info query per employee.
        List<EmployeeModel> employeeModels = employeeDao.queryBuilder().orderBy("type", false).query();
        for (EmployeeModel employeeModel : employeeModels) {
            List<UserInfoModel> userInfoModelList = loadUserInfo(employeeModel.getUuid());
            employeeModel.setUserInfoList(userInfoModelList);
        }
        return employeeModels;
    }

    /**
     * 更新员工对象列表
     *
     * @param employeeModels
     */
    public void updateEmployeeList(List<EmployeeModel> employeeModels) throws SQLException {
        // For each employee, saves the row and rewrites its user info, like
        // insertOrReplaceEmployee with true. The old rows are removed by employee uuid through
        // deleteUserInfoByCompanyId.
        if (employeeModels != null) {
            for (EmployeeModel employeeModel : employeeModels) {
                employeeDao.createOrUpdate(employeeModel);
                deleteUserInfoByCompanyId(employeeModel.getUuid());
                insertOrReplaceUserInfoList(employeeModel.getUuid(), employeeModel.getUserInfoList());
            }
        }
    }

    /**
     * 删除员工对象列表
     *
     * @param uuidList
     */
    public void deleteEmployee(List<String> uuidList) throws SQLException {
        // Removes each employee's user info first, then all the listed employees in one IN delete.
        if (uuidList != null) {
            for (String uuid : uuidList) {
                deleteUserInfoByCompanyId(uuid);
            }
            DeleteBuilder<EmployeeModel, String> deleteBuilder = employeeDao.deleteBuilder();
            deleteBuilder.where().in("uuid", uuidList);
            deleteBuilder.delete();
        }
    }


    /**
     * 加载增量更新对象根据公司id
     *
     * @param companyId
     * @return
     */
    public IncrementalUpdateModel loadIncrementtalUpdateByCompanyId(String companyId) throws SQLException {
        // Incremental update rows use the company id as their primary key. An empty id returns
        // null.
        return StringUtils.isNotEmpty(companyId) ? incrementalUpdateDao.queryForId(companyId) : null;
    }

    /**
     * 存储增量更新对象
     *
     * @param incrementalUpdateModel
     */
    public void insertOrReplaceIncrementtalUpdate(IncrementalUpdateModel incrementalUpdateModel) throws SQLException {
        // A null model is skipped.
        if (incrementalUpdateModel != null) {
            incrementalUpdateDao.createOrUpdate(incrementalUpdateModel);
        }
    }


    /**
     * 存储统计数据
     */
    public void insertOrReplaceStatisticsData(StatisticsDataModel statisticsDataModel) throws SQLException {
        // A null model is skipped.
        if (statisticsDataModel != null) {
            statisticsDataDao.createOrUpdate(statisticsDataModel);
        }
    }


    /**
     * 根据key 获取统计数据
     */
    public StatisticsDataModel loadStatisticsDataByKey(String key) throws SQLException {
        // Returns the first statistics row whose key column matches, or null for an empty key.
        return StringUtils.isNotEmpty(key) ? statisticsDataDao.queryBuilder().where().eq("key", key).queryForFirst() : null;
    }


    /**
     * 添加或者替换微信token
     */
    public void insertOrReplaceWeixinTokenModel(WeixinTokenModel weixinTokenModel) throws SQLException {
        // A null token is skipped.
        if (weixinTokenModel != null) {
            weixinTokenDao.createOrUpdate(weixinTokenModel);
        }
    }


    /**
     * 添加或者替换微信用户
     */
    public void insertOrReplaceWeixinUserModel(WeixinUserModel weixinUserModel) throws SQLException {
        // A null user is skipped.
        if (weixinUserModel != null) {
            weixinUserDao.createOrUpdate(weixinUserModel);
        }
    }


    /**
     * 根据公司id 查询微信token
     */
    public WeixinTokenModel loadWeixinTokenModel(String uuid) throws SQLException {
        // Matches the parameter against the company_id column and returns the first token row, or
        // null.
        return StringUtils.isNotEmpty(uuid) ? weixinTokenDao.queryBuilder().where().eq("company_id", uuid).queryForFirst() : null;
    }

    /*************************查询增删改都是针对员工的********************************/

    /**
     * 更新TeamModel
     */
    public void insertOrReplaceTeamModel(TeamModel teamModel) throws SQLException {
        // A null team is skipped.
        if (teamModel != null) {
            contactsTeamDao.createOrUpdate(teamModel);
        }
    }

    /**
     * 批量更新或者插入TeamModel
     *
     * @param teamModelList
     * @throws SQLException
     */
    public void insertOrReplaceTeamModelList(List<TeamModel> teamModelList) throws SQLException {
        // A null list is ignored, and null elements are skipped by insertOrReplaceTeamModel.
        if (teamModelList != null) {
            for (TeamModel teamModel : teamModelList) {
                insertOrReplaceTeamModel(teamModel);
            }
        }
    }

    /**
     * 加载对应员工的通讯录团队列表
     *
     * @param employeeId
     * @return
     * @throws SQLException
     */
    public List<TeamModel> loadTeamModelListByEmployeeId(String employeeId) throws SQLException {
        // Returns null for an empty employee id, otherwise that employee's team rows.
        return StringUtils.isNotEmpty(employeeId) ? contactsTeamDao.queryBuilder().where().eq("employee_id", employeeId).query() : null;
    }

    /**
     * 删除对应员工的通讯录团队列表
     *
     * @param employeeId
     * @throws SQLException
     */
    public void deteleTeamModelByEmployeeId(String employeeId) throws SQLException {
        // An empty employee id deletes nothing.
        if (StringUtils.isNotEmpty(employeeId)) {
            DeleteBuilder<TeamModel, String> deleteBuilder = contactsTeamDao.deleteBuilder();
            deleteBuilder.where().eq("employee_id", employeeId);
            deleteBuilder.delete();
        }
    }

    /**
     * 更新PeopleModel
     */
    public void insertOrReplacePeopleModel(PeopleModel peopleModel) throws SQLException {
        // A null member is skipped.
        if (peopleModel != null) {
            contactsPeopleDao.createOrUpdate(peopleModel);
        }
    }

    /**
     * 批量更新或者插入PeopleModel
     *
     * @param peopleModelList
     * @throws SQLException
     */
    public void insertOrReplacePeopleModelList(List<PeopleModel> peopleModelList) throws SQLException {
        // A null list is ignored, and null elements are skipped by insertOrReplacePeopleModel.
        if (peopleModelList != null) {
            for (PeopleModel peopleModel : peopleModelList) {
                insertOrReplacePeopleModel(peopleModel);
            }
        }
    }

    /**
     * 加载对应员工的通讯录成员列表
     *
     * @param employeeId
     * @return
     * @throws SQLException
     */
    public List<PeopleModel> loadPeopleModelListByEmployeeId(String employeeId) throws SQLException {
        // Returns null for an empty employee id, otherwise that employee's member rows.
        return StringUtils.isNotEmpty(employeeId) ? contactsPeopleDao.queryBuilder().where().eq("employee_id", employeeId).query() : null;
    }

    /**
     * 加载对应员工对应组织的通讯录成员列表
     *
     * @param employeeId
     * @return
     * @throws SQLException
     */
    public List<PeopleModel> loadPeopleModelListByEmployeeIdAndGroupId(String groupId,String employeeId) throws SQLException {
        // The group id comes first in the parameter list. Only the employee id is checked, so
        // groupId goes into the query as given.
        return StringUtils.isNotEmpty(employeeId) ? contactsPeopleDao.queryBuilder().where().eq("employee_id", employeeId).and().eq("group_id", groupId).query() : null;
    }


    /**
     * 删除员工对应的所有通讯成员
     *
     * @param employeeId
     * @throws SQLException
     */
    public void detelePeopleModelByEmployeeId(String employeeId) throws SQLException {
        // An empty employee id deletes nothing.
        if (StringUtils.isNotEmpty(employeeId)) {
            DeleteBuilder<PeopleModel, String> deleteBuilder = contactsPeopleDao.deleteBuilder();
            deleteBuilder.where().eq("employee_id", employeeId);
            deleteBuilder.delete();
        }
    }
}
