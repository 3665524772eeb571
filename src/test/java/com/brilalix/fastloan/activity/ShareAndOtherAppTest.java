/*
 * Robolectric tests of the share dialog and of opening another app from the home screen of
 * MainActivity. Tab 1 opens the share dialog. Each target either sends a share intent at once or
 * first asks in a confirm dialog. The tests then check the started intent, the toasts for a
 * cancelled or failed share, and that the home tab gets its highlight back. Chat apps that are not
 * installed lead to their store page instead.
 */
package com.brilalix.fastloan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.brilalix.fastloan.HomeFixture;
import com.brilalix.fastloan.Host;
import com.brilalix.fastloan.R;
import com.brilalix.fastloan.util.PreferenceStore;
import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndOtherAppTest extends HomeFixture {

    /**
     * Pending looper work runs first, then tab 1 is clicked. The dialog returned is the newest
     * one, which is the share dialog.
     */
    private Dialog openShare() {
        idle();
        tab(1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Presses Confirm on the newest dialog, then lets the posted work run.
     */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        idle();
    }

    @Test
    public void shareDialogHighlightsTheShareTabUntilCancelled() {
        Dialog share = openShare();
        assertTrue(share.isShowing());
        // The share tab stays highlighted only while the dialog is open. Cancel gives the
        // highlight back to the home tab.
        assertEquals(R.mipmap.ic_bottom_share_selected, tabIcon(1));
        assertEquals(R.mipmap.ic_bottom_home_normal, tabIcon(0));

        share.findViewById(R.id.btnCancel).performClick();
        idle();
        assertFalse(share.isShowing());
        assertEquals(R.mipmap.ic_bottom_home_selected, tabIcon(0));
        assertEquals(R.mipmap.ic_bottom_share_normal, tabIcon(1));
    }

    @Test
    public void chatAppsGetTheTextForTheLanguageOrTheStorePageWhenNoneIsInstalled() throws Exception {
        assertTrue(Host.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Waits until both preference flags are true, then opens a new MainActivity from
                // the same intent, so the checks run on an instance created after they were set.
                return Boolean.TRUE.equals(PreferenceStore.get("SHARE_LINE_EN", Boolean.class))
                        && Boolean.TRUE.equals(PreferenceStore.get("SHARE_WECHAT_EN", Boolean.class));
            }
        }));
        main = (MainActivity) Host.open(main.getIntent());
        // WeChat and LINE are installed as share targets, but WhatsApp is not.
        Host.installShareTarget("com.tencent.mm", "WeChat");
        Host.installShareTarget("jp.naver.line.android", "LINE");

        // WeChat is sent without a confirm step. The text is the English WeChat text, sent
        // straight to its ShareActivity.
        openShare().findViewById(R.id.llWeChat).performClick();
        idle();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity"), sent.getComponent());
        assertEquals("text of wechat_en.txt", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_bottom_home_selected, tabIcon(0));

        // LINE asks for confirmation first, then receives the English LINE text.
        openShare().findViewById(R.id.llLine).performClick();
        confirm();
        sent = shadowOf(main).getNextStartedActivity();
        assertEquals("jp.naver.line.android", sent.getComponent().getPackageName());
        assertEquals("text of line_en.txt", sent.getStringExtra(Intent.EXTRA_TEXT));

        // WhatsApp is not installed, so confirming opens its store page instead.
        openShare().findViewById(R.id.llWhatsapp).performClick();
        confirm();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), store.getData());
        assertEquals(R.mipmap.ic_bottom_home_selected, tabIcon(0));
    }

    @Test
    public void emailAndFacebookShareTheLinkTexts() {
        openShare().findViewById(R.id.llEmail).performClick();
        confirm();
        Intent mail = shadowOf(main).getNextStartedActivity();
        // Email uses ACTION_SENDTO with a bare mailto: address. It carries a subject and a body
        // that contains the English link.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Fast Loan from the bank", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Apply for a Fast Loan: https://m.bank.example/fastloan/?lang=en", mail.getStringExtra(Intent.EXTRA_TEXT));

        openShare().findViewById(R.id.llFacebook).performClick();
        // Facebook first shows its own message in the confirm dialog, then starts the Facebook app
        // for a result. The link is passed as the originating URI.
        assertEquals(app.getString(R.string.share_app_message_facebook),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvMessage));
        confirm();
        Intent facebook = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShareDialog.FACEBOOK_PACKAGE, facebook.getPackage());
        assertEquals("Fast Loan", facebook.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Uri.parse("https://m.bank.example/fastloan/?lang=en"), facebook.getParcelableExtra(Intent.EXTRA_ORIGINATING_URI));
        assertEquals(R.mipmap.ic_bottom_home_selected, tabIcon(0));

        // A cancelled Facebook result shows the share_cancel toast.
        shadowOf(main).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());

        // With this setting, starting an intent that no activity can handle throws, so the email
        // share fails and shows share_fail.
        shadowOf(app).checkActivities(true);
        openShare().findViewById(R.id.llEmail).performClick();
        confirm();
        assertEquals(app.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_bottom_home_selected, tabIcon(0));
    }

    @Test
    public void mbaButtonConfirmsThenOpensTheOtherAppOrItsStorePage() {
        main.findViewById(R.id.ivMBA).performClick();
        // The MBA button asks for confirmation. When the other package is not installed, it opens
        // that package's store page.
        assertEquals(app.getString(R.string.confirm_open_message),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvMessage));
        confirm();
        assertEquals(Uri.parse("market://details?id=com.brilalix.com"), shadowOf(main).getNextStartedActivity().getData());

        ComponentName other = new ComponentName("com.brilalix.com", "com.brilalix.com.MainActivity");
        // After a launcher activity is registered for that package, the same steps start that
        // activity directly.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, launcher);
        main.findViewById(R.id.ivMBA).performClick();
        confirm();
        assertEquals(other, shadowOf(main).getNextStartedActivity().getComponent());
    }
}
