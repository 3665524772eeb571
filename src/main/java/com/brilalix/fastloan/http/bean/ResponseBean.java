/*
 * Generic envelope for a server answer: errorCode holds the server's status code and result holds
 * the parsed payload of type T.
 */
package com.brilalix.fastloan.http.bean;

public class ResponseBean<T> {
    private String errorCode;
    private T result;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
