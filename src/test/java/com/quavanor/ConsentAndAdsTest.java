/*
 * Checks the consent and ads flow of QuavaNorActivity using consent and ads classes whose outcome
 * each test picks through the static ConsentRequestTask.answer. A test sets that answer and then
 * starts an activity, or chooses the privacy item of the board's context menu. It then idles the
 * main looper so that posted work runs. Results are read from the consent manager's formsShown
 * count, the consent information's flags, the activity's ad view and ready flag, and the messages
 * captured by ShadowLog.
 */
package com.quavanor;

import static com.quavanor.BoardTestSupport.chooseFromContextMenu;
import static com.quavanor.BoardTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import adsclient.AdsSettingManager;
import consent.ConsentInfo;
import consent.ConsentManager;
import consent.ConsentRequestTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConsentAndAdsTest {

    /**
     * Sets the answer back to required after every test, because the field is static and tests
     * that never set it expect a form to be shown.
     */
    @After
    public void consentRequiredAgain() {
        ConsentRequestTask.answer = ConsentRequestTask.ANSWER_REQUIRED;
    }

    private static ConsentManager consent(QuavaNorActivity activity) {
        return ConsentManager.getInstance(activity);
    }

    /**
     * True when any message captured under the tag contains the text as a substring.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void consentFormIsShownThenAdsAreSetUpAndFollowTheActivity() {
        ActivityController<QuavaNorActivity> controller =
            Robolectric.buildActivity(QuavaNorActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        QuavaNorActivity activity = controller.get();

        // With the required answer, startup updates the consent info, shows one form and records
        // obtained consent. It also initialises the ads SDK with no listener left waiting and
        // gives the layout's ad view a request carrying the test device id.
        ConsentInfo info = activity.consentInformation;
        assertTrue(info.hasUpdateBeenCalled());
        assertEquals(1, consent(activity).formsShown);
        assertEquals(ConsentInfo.OBTAINED, info.consentStatus);
        assertTrue(activity.ready.get());
        AdsSettingManager ads = AdsSettingManager.getInstance();
        assertTrue(ads.initialized);
        assertTrue(ads.pendingListeners.isEmpty());
        assertEquals(activity.findViewById(R.id.adView), activity.adView);
        assertNotNull(activity.adView.request);
        assertEquals(Collections.singletonList("YOUR_TEST_DEVICE_ID"), activity.adView.requestSettings.testDeviceIds);

        // The ad view follows the activity's lifecycle: it is paused on pause, resumed on resume
        // and destroyed on destroy, and the sound pool is also released.
        controller.pause();
        assertTrue(activity.adView.paused);
        controller.resume();
        assertFalse(activity.adView.paused);
        controller.pause().stop().destroy();
        assertTrue(activity.adView.destroyed);
        assertNull(activity.soundHelper.soundPool);
    }

    @Test
    public void adsAreRequestedAtOnceWhenConsentIsNotRequired() {
        ConsentRequestTask.answer = ConsentRequestTask.ANSWER_NOT_REQUIRED;
        QuavaNorActivity activity = start(1);
        assertEquals(0, consent(activity).formsShown);
        assertNotNull(activity.adView.request);
    }

    @Test
    public void noAdIsRequestedWhenNoFormCanBeBuiltOrTheUpdateFails() {
        // When no form can be built, both the form and the ads are skipped, as the two log lines
        // show, and the activity never becomes ready.
        ConsentRequestTask.answer = ConsentRequestTask.ANSWER_NO_FORM;
        QuavaNorActivity formless = start(null);
        assertTrue(logged("QuavaNorActivity", "No available form can be built."));
        assertTrue(logged("QuavaNorActivity", "consentInformation.canRequestAds() == False"));
        assertNull(formless.adView);
        assertFalse(formless.ready.get());

        // A failed update shows no form and builds no ad view.
        ConsentRequestTask.answer = ConsentRequestTask.ANSWER_FAILURE;
        QuavaNorActivity failed = start(null);
        assertTrue(logged("QuavaNorActivity", "OnConsentInfoUpdateFailureListener"));
        assertNull(failed.adView);
        assertEquals(0, consent(failed).formsShown);
    }

    @Test
    public void privacyItemShowsThePrivacyForm() {
        QuavaNorActivity activity = start(0);
        chooseFromContextMenu(activity, R.string.privacy_options);
        // Idling runs the posted menu action, so the count of two is the startup form plus the
        // privacy form.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, consent(activity).formsShown);
    }

    @Test
    public void privacyItemTellsWhyNoFormIsShown() {
        QuavaNorActivity loading = start(0);
        chooseFromContextMenu(loading, R.string.privacy_options);
        // Choosing the item twice before idling adds only one form, and the log reports that the
        // privacy form is not loaded yet.
        chooseFromContextMenu(loading, R.string.privacy_options);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, consent(loading).formsShown);
        assertTrue(logged("UserMessagingPlatform", "Privacy options form is not loaded yet."));

        // When consent is not required, choosing the item leaves the asserted count at two and
        // logs that no form is required.
        ConsentRequestTask.answer = ConsentRequestTask.ANSWER_NOT_REQUIRED;
        QuavaNorActivity notRequired = start(0);
        chooseFromContextMenu(notRequired, R.string.privacy_options);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, consent(notRequired).formsShown);
        assertTrue(logged("UserMessagingPlatform", "Privacy options form is not required."));
    }

    @Test
    public void privacyItemRetriesAFailedUpdateOnceAtATime() {
        ConsentRequestTask.answer = ConsentRequestTask.ANSWER_FAILURE;
        QuavaNorActivity activity = start(0);
        ConsentInfo info = activity.consentInformation;

        // The startup update failed, so the item starts a retry, which stays in progress until the
        // looper idles.
        chooseFromContextMenu(activity, R.string.privacy_options);
        assertTrue(info.isRetryInProgress());
        // A second choice made while the retry is running is not run, as the log shows.
        chooseFromContextMenu(activity, R.string.privacy_options);
        assertTrue(logged("UserMessagingPlatform", "Retry request is not executed."));
        // Once the looper is idle the retry has ended, and because the failure answer is still set
        // it logs that there is no valid consent answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isRetryInProgress());
        assertTrue(logged("UserMessagingPlatform", "No valid consent answer yet."));

        // With the answer now required, this retry succeeds and the choice after it shows the only
        // form: one in all, since startup showed none.
        ConsentRequestTask.answer = ConsentRequestTask.ANSWER_REQUIRED;
        chooseFromContextMenu(activity, R.string.privacy_options);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isRetryInProgress());
        chooseFromContextMenu(activity, R.string.privacy_options);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, consent(activity).formsShown);
    }
}
