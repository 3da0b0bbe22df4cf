package com.welmero.ualbum.thrid.event;

import com.welmero.ualbum.thrid.model.EmployeeModel;

/**
 * Posted when an employee logged in (or, with null, logged out).
 */
public class EmployeeLoginEvent {
    private final EmployeeModel employeeModel;

    public EmployeeLoginEvent(EmployeeModel employeeModel) {
        this.employeeModel = employeeModel;
    }

    public EmployeeModel getEmployeeModel() {
        return employeeModel;
    }
}
