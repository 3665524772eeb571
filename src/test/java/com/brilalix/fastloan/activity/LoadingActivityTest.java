package com.brilalix.fastloan.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.brilalix.fastloan.Host;
import com.brilalix.fastloan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    @Test
    public void firstStartOpensTermsWithTheLaunchFlowPage() throws Exception {
        Host.serve(server, null, "000000", null);

        Intent next = Host.next(Host.launch());

        assertEquals(ProvisionActivity.class.getName(), next.getComponent().getClassName());
        ProvisionActivity terms = (ProvisionActivity) Host.open(next);
        assertEquals("https://m.bank.example/fastloan/terms.html?lang=en",
                shadowOf((WebView) terms.findViewById(R.id.wvProvision)).getLastLoadedUrl());
    }
}
