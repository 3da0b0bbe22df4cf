/*
 * Holds two lists that come as a pair. The setters store the given list references and the getters
 * return them unchanged.
 */
package com.welmero.ualbum.thrid.vo.app.contacts;

import com.welmero.ualbum.thrid.model.app.contacts.PeopleModel;
import com.welmero.ualbum.thrid.model.app.contacts.TeamModel;

import java.util.List;

/**
 * An employee's recovered contacts: the teams and the people. Either list stays null until set.
 */
public class ContactsInfo {
    private List<TeamModel> teamModelList;
    private List<PeopleModel> peopleModelList;

    /**
     * Returns the stored list itself; changes made through it affect this object.
     */
    public List<TeamModel> getTeamModelList() {
        return teamModelList;
    }

    public void setTeamModelList(List<TeamModel> teamModelList) {
        this.teamModelList = teamModelList;
    }

    public List<PeopleModel> getPeopleModelList() {
        return peopleModelList;
    }

    public void setPeopleModelList(List<PeopleModel> peopleModelList) {
        this.peopleModelList = peopleModelList;
    }
}
