/*
 * Answers questions about a company's employee from the local cache: who is logged in, which
 * employee is linked to a company, the login token, and an employee's phone and QQ contacts. Two
 * record kinds are kept apart: EmployeeLoginModel holds the login flag, token and employee id per
 * company, while CurrentLocationEmployeeModel links a company id to an employee id. Lookups for
 * the current company first ask CompanyManager for the selected company, then go through
 * CacheManager by its uuid. Readers print a SQLException and return null or false; of the writers,
 * only insertOrUpdateEmployee and addEmployeeLoginAndSaveEmployee let it propagate.
 */
package com.welmero.ualbum.thrid.manager;

import com.welmero.ualbum.thrid.GlobalApplication;
import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.CurrentLocationEmployeeModel;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.model.EmployeeLoginModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.UserInfoModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class EmployeeManager {
    @Bean(CacheManager.class)
    CacheManager cacheManager;
    @Bean(CompanyManager.class)
    CompanyManager companyManager;
    @App
    GlobalApplication globalApplication;
    @Bean(JsonManager.class)
    JsonManager jsonManager;
    /**
     * Goes from company to login record to employee; returns null with no selected company, and
     * when the company has no active login the id is null and getEmployeeModelById is still called
     * with it.
     */
    public EmployeeModel getCurrentEmployeeByCurrentCompany(){
        CompanyModel companyModel = companyManager.getCurCompanyModel();
        if(companyModel !=null){
            String employeeLoginId =  getEmployeeLoginIdByCompanyId(companyModel.getUuid());
			return getEmployeeModelById(employeeLoginId);
        }
        return null;
    }

    /**
     *  通过公司ID 获取 该公司的员工登录信息
     */
    public EmployeeLoginModel getEmployeeLoginModelByCompanyId(String company_id){
        EmployeeLoginModel employeeLoginModel = null;
        try {
            // Returns the stored login record whatever its is_login flag; an empty or null company
            // id skips the query and yields null.
            if(StringUtils.isNotEmpty(company_id)){
                employeeLoginModel = cacheManager.loadEmployeeLogin(company_id);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
       return employeeLoginModel;
    }

    /**
     *  通过公司ID 获取 该公司已登录员工的ID
     */
   public  String getEmployeeLoginIdByCompanyId(String company_id){
       String employee_id = null;
       try {
           if(StringUtils.isNotEmpty(company_id)){
               EmployeeLoginModel employeeLoginModel = cacheManager.loadEmployeeLogin(company_id);
               // Unlike getEmployeeLoginModelByCompanyId, a record whose is_login is false yields
               // null here.
               if(employeeLoginModel!= null && employeeLoginModel.is_login()){
                   employee_id = employeeLoginModel.getEmployee_id();
               }
           }
       } catch (SQLException e) {
           e.printStackTrace();
       }
       return employee_id;
    }

    /**
     * Any SQLException from the lookup becomes a null result.
     */
    private EmployeeModel getEmployeeModelById(String employee_id){
        EmployeeModel employeeModel = null;
        try {
            employeeModel = cacheManager.loadEmployeeById(employee_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return employeeModel;
    }
    public  void employeeLogout(String company_id){
        try {
            if(StringUtils.isNotEmpty(company_id)){
               // Only the company's login record is deleted; the CurrentLocationEmployeeModel link
               // read by getCurrentEmployeeByCompanyId is not touched.
               cacheManager.deleteEmployeeLoginByCompanyId(company_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertOrUpdateEmployee(EmployeeModel employeeModel) throws SQLException {
        cacheManager.insertOrReplaceEmployee(employeeModel);
    }

    public void addCurrentEmployeeByCompanyId(String company_id,String employee_id){
        try {
            // A new link object is built on each call; whether it replaces an older link for the
            // same company is decided by insertOrReplaceCurrentLocationEmployee, and failures are
            // printed, not thrown.
            CurrentLocationEmployeeModel currentLocationEmployeeModel = new CurrentLocationEmployeeModel();
            currentLocationEmployeeModel.setCompany_id(company_id);
            currentLocationEmployeeModel.setEmployee_id(employee_id);
            cacheManager.insertOrReplaceCurrentLocationEmployee(currentLocationEmployeeModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
       
    }
     public void addEmployeeLoginAndSaveEmployee(String company_id, EmployeeModel employeeModel) throws SQLException {
                 // The employee row is written before the login record, so if the login write
                 // fails the employee stays saved while the SQLException reaches the caller.
                 cacheManager.insertOrReplaceEmployee(employeeModel, true);
				// A login record already stored for this employee is reused and updated; only when
				// none exists is a fresh one filled.
				EmployeeLoginModel employeeLoginModel = cacheManager.loadEmployeeLoginById(employeeModel.getUuid());
				if(employeeLoginModel == null){
					employeeLoginModel = new EmployeeLoginModel();
				}
				employeeLoginModel.setIs_login(true);
				employeeLoginModel.setCompany_id(company_id);
				// The token is copied from the employee model, and getCurrentToken later reads it
				// back from this record.
				employeeLoginModel.setToken(employeeModel.getToken());
				employeeLoginModel.setEmployee_id(employeeModel.getUuid());
				cacheManager.insertOrReplaceEmployeeLogin(employeeLoginModel);
     }
	public boolean isCurrentEmployeeExsit(String company_id){
		try {
			CurrentLocationEmployeeModel currentLocationEmployeeModel = cacheManager.loadCurrentLocationEmployeeByCompanyId(company_id);
			// True only when a link exists and carries a non-empty employee id; the employee row
			// itself is not checked.
			if(currentLocationEmployeeModel!=null){
				String employeeId = currentLocationEmployeeModel.getEmployee_id();
				if(StringUtils.isNotEmpty(employeeId)){
					return true;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取公司的当前员工，没有则返回null
	 */
	public EmployeeModel getCurrentEmployeeByCompanyId(String company_id){
		EmployeeModel employeeModel = null;
		try {
			// No link, or a link with an empty employee id, gives null, and a SQLException also
			// ends in null through the catch.
			CurrentLocationEmployeeModel currentLocationEmployeeModel = cacheManager.loadCurrentLocationEmployeeByCompanyId(company_id);
			if(currentLocationEmployeeModel!=null){
				String employeeId = currentLocationEmployeeModel.getEmployee_id();
				if(StringUtils.isNotEmpty(employeeId)){
					employeeModel = getEmployeeModelById(employeeId);
				}
			}
			return employeeModel;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}



    /*
    获取当前Token
     */
    public String getCurrentToken(){
        CompanyModel currentCompanyModel = companyManager.getCurCompanyModel();
        String token = null;
        if(currentCompanyModel!=null){
            // Goes through getEmployeeLoginModelByCompanyId, so is_login is not consulted and a
            // record marked logged out still supplies its token.
            EmployeeLoginModel employeeLoginModel =  getEmployeeLoginModelByCompanyId(currentCompanyModel.getUuid());
            if(employeeLoginModel!=null){
                token = employeeLoginModel.getToken();
            }
        }
        return token;
    }

    /**
     * 根据员工ID，返回其电话和QQ联系方式
     */
    public List<CustomerModel> getCustomerListByEmployeeId(String employee_id){
        try {
            if(StringUtils.isNotEmpty(employee_id)){
                List<String> list = new ArrayList<String>();
                list.add("phone");
                list.add("qq");
                EmployeeModel employeeModel = cacheManager.loadEmployeeById(employee_id);
                // user_infos is a JSON string parsed with fastjson; if loadEmployeeById returns
                // null, the call on employeeModel throws and the catch below turns it into a null
                // result.
                JSONObject userInfosJsonObject = JSON.parseObject(employeeModel.getUser_infos());
                List<UserInfoModel> userInfoModelList = jsonManager.getUserInfoListByJsonObject(userInfosJsonObject);
                if(userInfoModelList!=null){
                    List<CustomerModel> customerModelList = new ArrayList<CustomerModel>();
                    for (UserInfoModel userInfoModel: userInfoModelList){
                        CustomerModel customerModel = new CustomerModel();
                        customerModel.setCompany_id(userInfoModel.getCompany_id());
                        customerModel.setValue(userInfoModel.getValue());
                        // Only keys phone and qq become entries, named from string resources and
                        // typed sell_phone or sell_qq; other keys are dropped. Example: keys
                        // phone, qq and email give a two-entry list, while a null key throws and
                        // makes the method return null.
                        if(userInfoModel.getKey().equals("phone")){
                            customerModel.setName(globalApplication.getResources().getText(R.string.business_card_phone).toString());
                            customerModel.setType("sell_phone");
                            customerModelList.add(customerModel);
                            continue;
                        }else if(userInfoModel.getKey().equals("qq")){
                            customerModel.setName(globalApplication.getResources().getText(R.string.business_card_qq).toString());
                            customerModel.setType("sell_qq");
                            customerModelList.add(customerModel);
                            continue;
                        }
                    }
                    // An empty user info list gives an empty list, while a null list, an empty
                    // employee id or any exception gives null.
                    return customerModelList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
