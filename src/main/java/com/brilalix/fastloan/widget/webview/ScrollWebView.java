/*
 * WebView subclass that tracks vertical drag distance. It records Y on ACTION_DOWN, and on each
 * ACTION_MOVE it calls the listener's scrollUp when the finger is more than 150 pixels above that
 * point, or scrollDown when it is more than 150 below. Every event still goes to WebView's own
 * touch handling.
 */
package com.brilalix.fastloan.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

    public ScrollWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public ScrollWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScrollWebView(Context context) {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point, so a down at 900 and a move to 700
                // gives -200 and calls scrollUp. The call repeats on each later move that stays
                // past the threshold, because downY is not reset.
                float diff = event.getY() - downY;
                if(diff < -150) {
                    if(listener != null){
                        listener.scrollUp();
                        break;

                    }
                } else if(diff > 150) {
                    if(listener != null){
                        listener.scrollDown();
                        break;
                    }
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    private float downY;
    private OnScrollChangeListener listener;

    public interface OnScrollChangeListener {
        public void scrollUp();
        public void scrollDown();
    }


}
