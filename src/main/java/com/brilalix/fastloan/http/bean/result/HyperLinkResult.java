/*
 * Payload of the links answer: a version string and the list of HyperLink entries, parsed from the
 * result field of a ResponseBean.
 */
package com.brilalix.fastloan.http.bean.result;

import com.brilalix.fastloan.http.bean.HyperLink;

import java.util.List;

public class HyperLinkResult {
    private String version;
    private List<HyperLink> list;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<HyperLink> getList() {
        return list;
    }

    public void setList(List<HyperLink> list) {
        this.list = list;
    }
}
