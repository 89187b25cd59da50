package com.fenvaren.maintenance.modle.bluetoothmodle;

import com.fenvaren.maintenance.bean.ComCardBean;

import java.util.List;

/**
 * One page of a company's cards (SynchronizationApi.getComCardData); the page's "list" is parsed
 * into comCardLists.
 */
public class ComCardModle {
    private List<ComCardBean> comCardLists;

    public List<ComCardBean> getComCardLists() {
        return comCardLists;
    }

    public void setComCardLists(List<ComCardBean> comCardLists) {
        this.comCardLists = comCardLists;
    }
}
