package com.facebook.share.widget;

/**
 * Stand-in for the Facebook SDK's Messenger dialog; the app only declares it.
 */
public class MessageDialog {
}
