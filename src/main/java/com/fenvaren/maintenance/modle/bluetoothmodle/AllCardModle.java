package com.fenvaren.maintenance.modle.bluetoothmodle;

import com.fenvaren.maintenance.bean.AllCardBean;

import java.util.List;

/**
 * One page of a site's cards (SynchronizationApi.getAllCardData); the page's "list" is parsed
 * into allCardLists.
 */
public class AllCardModle {
    private List<AllCardBean> allCardLists;

    public List<AllCardBean> getAllCardLists() {
        return allCardLists;
    }

    public void setAllCardLists(List<AllCardBean> allCardLists) {
        this.allCardLists = allCardLists;
    }
}
