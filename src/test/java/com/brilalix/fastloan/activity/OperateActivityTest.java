/*
 * Robolectric test of the guide screen, OperateActivity. It is reached from the launch screen with
 * the language set to CN and the app version already saved, against answers served by a mock
 * server. The test checks the four pages, the dots and the button text, and what the button does:
 * it stores the confirmation and moves on to MainActivity.
 */
package com.brilalix.fastloan.activity;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brilalix.fastloan.Host;
import com.brilalix.fastloan.R;
import com.brilalix.fastloan.base.FLApplication;
import com.brilalix.fastloan.config.AppConfig;
import com.brilalix.fastloan.util.PreferenceStore;
import com.bochklaunchflow.utils.BOCLFUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperateActivityTest {

    /**
     * As a JUnit rule, the mock server is started before each test and shut down after it.
     */
    @Rule
    public MockWebServer server = new MockWebServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guideShowsPagesInTheAppLanguageAndItsButtonConfirmsAndOpensHome() throws Exception {
        ((FLApplication) app).setLanguage("CN");
        // With the current version saved, the step after launch is the guide screen, as the cast
        // below shows.
        BOCLFUtils.saveAppVersion(app);
        Host.serve(server, null, "000000", null);
        OperateActivity guide = (OperateActivity) Host.open(Host.next(Host.launch()));

        ViewPager pager = guide.findViewById(R.id.vpOperate);
        // There are four pages. The first image is the simplified Chinese one because the language
        // is CN.
        assertEquals(4, pager.getAdapter().getCount());
        ImageView firstPage = pager.getChildAt(0).findViewById(R.id.ivBg);
        assertEquals(R.mipmap.image_operation_page_zhs1, shadowOf(firstPage.getDrawable()).getCreatedFromResId());
        Button confirm = guide.findViewById(R.id.btnConfirm);
        assertEquals(app.getString(R.string.skip_over_prompt), confirm.getText().toString());

        RadioGroup dots = guide.findViewById(R.id.rglayout);
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(3, false);
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals("dot " + i, i == 3, ((RadioButton) dots.getChildAt(i)).isChecked());
        }
        assertEquals(app.getString(R.string.i_know_prompt), confirm.getText().toString());

        // The button stores "1" under CONFIRM_OPERATE_KEY, starts MainActivity and finishes the
        // guide.
        confirm.performClick();
        assertEquals("1", PreferenceStore.get(AppConfig.CONFIRM_OPERATE_KEY, String.class));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
