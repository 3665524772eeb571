/*
 * Wraps a list of Protocol objects in one result field; the setter stores the caller's list
 * reference unchanged.
 */
package com.brilalix.fastloan.http.bean.result;

import com.brilalix.fastloan.http.bean.Protocol;

import java.util.List;

public class ProtocolResult {

    private List<Protocol> result;

    public List<Protocol> getResult() {
        return result;
    }

    public void setResult(List<Protocol> result) {
        this.result = result;
    }
}
