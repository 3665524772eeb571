/*
 * Receives exceptions raised inside tasks that ActionDispatcher posts.
 */
package com.brilalix.fastloan.util.bridge;

public interface BridgeCallback {
    void errorMsg(Exception e);
}
