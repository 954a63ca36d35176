/*
 * Opens the GerenxinxiActivity hub, clicks one of its links, checks which screen the link asked
 * for, and starts that screen from the same intent, asserting it stays open. The privacy and
 * SDK-list screens are then checked by the URL their webView last loaded. The agreement screen is
 * checked by its text, and the info list only by opening without finishing.
 */
package com.ixnelor.android.melnono.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.melnono.editor.MelnonoApplication;

@RunWith(RobolectricTestRunner.class)
public class GerenxinxiActivityTest {

    @Before
    public void freshStart() {
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        // Clears the static channel flag so the channel check runs again instead of keeping an
        // earlier test's result.
        MelnonoApplication.channelChecked = false;
    }

    /** Clicks a hub link and starts the screen it asks for, as Android would. */
    private static <T extends Activity> T open(int link, Class<T> screen) {
        GerenxinxiActivity hub = Robolectric.setupActivity(GerenxinxiActivity.class);
        hub.findViewById(link).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Built from the hub's intent so the screen receives the extras it was started with.
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void privacyLinkLoadsThePolicyPage() {
        PrivateActivity policy = open(R.id.privatelink, PrivateActivity.class);
        // channel "google": the code keeps its default page
        assertEquals("http://docs.example/privacypolicy_google_melnono_cn.html",
                shadowOf(policy.webView).getLastLoadedUrl());
    }

    @Test
    public void agreementLinkShowsTheAgreement() {
        XieyiActivity agreement = open(R.id.xieyilink, XieyiActivity.class);
        // The shown text must equal the xieyi_content_en string resource.
        assertEquals(agreement.getString(R.string.xieyi_content_en),
                ((TextView) agreement.findViewById(R.id.center_content)).getText().toString());
    }

    @Test
    public void infoListLinkOpensTheList() {
        open(R.id.xinxiqingdan, XinxiqingdanActivity.class);
    }

    @Test
    public void sdkListLinkLoadsThePageTheLoaderPicks() throws InterruptedException {
        SDKXinxiqingdanActivity sdk = open(R.id.sdkqingdan, SDKXinxiqingdanActivity.class);
        // The URL is set only after the loader's work, not during setup, so it is polled for up to
        // 100 times, 20 ms apart, idling the main looper each round.
        for (int i = 0; i < 100 && shadowOf(sdk.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("http://docs.example/sdk-list.html", shadowOf(sdk.webView).getLastLoadedUrl());
    }
}
