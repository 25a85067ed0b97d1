/*
 * Robolectric tests of the screens that come before the main one. The splash sends the user to the
 * start screen or, once the privacy flag is stored, to the main screen. The start screen stores
 * the flag only with its checkbox ticked and links to the policy screen, and the policy screen
 * loads its page and closes. Each test drives real activity instances through setup() and reads
 * where they went from the next started intent.
 */
package com.VALTAVO.Master.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.VALTAVO.Master.utility.ConnectionHistory;
import com.wazirllc.brazilvpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Takes Robolectric's record of the next activity that the given one started, so two calls in
     * a row see two different starts; null means none was started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The ad's no-fill answer leaves the splash for the start screen, or the main screen once accepted. */
    @Test
    public void splashRoutesOnAdAnswer() {
        Activity first = Robolectric.buildActivity(VPN_Splash_Activity.class).setup().get();
        // Running the main looper's queued tasks lets the splash act on the ad answer before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VPN_Start_Activity.class.getName(), next(first));
        assertTrue(first.isFinishing());

        // The flag goes into the same preferences the splash reads, and it outlives the first
        // activity, so the second splash takes the other branch.
        ConnectionHistory.setFlag(RuntimeEnvironment.getApplication(), ConnectionHistory.KEY_PRIVACY_ACCEPTED);
        Activity later = Robolectric.buildActivity(VPN_Splash_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VPN_Main_Screen.class.getName(), next(later));
        assertTrue(later.isFinishing());
    }

    /** Ticked box and get started store the flag and open the main screen. */
    @Test
    public void startAcceptsWithTick() {
        Activity activity = Robolectric.buildActivity(VPN_Start_Activity.class).setup().get();
        // The tick has to come before Get started; that order is what makes this the accepting
        // path.
        activity.findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.btnGetStarted).performClick();
        assertTrue(ConnectionHistory.hasFlag(activity, ConnectionHistory.KEY_PRIVACY_ACCEPTED));
        assertEquals(VPN_Main_Screen.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    /** Without the tick only the toast shows; the link span opens the policy screen. */
    @Test
    public void startRefusesWithoutTickAndLinksPolicy() {
        Activity activity = Robolectric.buildActivity(VPN_Start_Activity.class).setup().get();
        activity.findViewById(R.id.btnGetStarted).performClick();
        // The toast text is compared exactly, so rewording it on the start screen breaks this
        // test.
        assertEquals("Accept privacy policy first", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        // Refusal leaves all state as it was: no flag, no navigation, and the screen stays open.
        assertFalse(ConnectionHistory.hasFlag(activity, ConnectionHistory.KEY_PRIVACY_ACCEPTED));
        assertFalse(activity.isFinishing());

        TextView privacy = activity.findViewById(R.id.privacy_tv);
        Spanned text = (Spanned) privacy.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The span's bounds are fixed offsets into the privacy text, so changing the wording of
        // that text or where the link sits moves them.
        assertEquals(30, text.getSpanStart(spans[0]));
        assertEquals(44, text.getSpanEnd(spans[0]));
        // The span is fired directly rather than through a touch on the view, with the text view
        // as its widget argument.
        spans[0].onClick(privacy);
        assertEquals(VPN_Privacy_Policy_Activity.class.getName(), next(activity));
    }

    /** The policy page loads; the back arrow and Back close the screen. */
    @Test
    public void policyLoadsAndCloses() {
        VPN_Privacy_Policy_Activity activity = Robolectric.buildActivity(VPN_Privacy_Policy_Activity.class).setup().get();
        // Reads the activity's webView field, so that field must stay reachable from this package;
        // the expected page is compared as an exact string.
        assertEquals("https://privacy-policy.example/privacy-policy.html", shadowOf(activity.webView).getLastLoadedUrl());
        activity.findViewById(R.id.back_iv).performClick();
        assertTrue(activity.isFinishing());

        // A second instance is used because the first is already finishing, which would hide
        // whether Back finishes the screen.
        Activity other = Robolectric.buildActivity(VPN_Privacy_Policy_Activity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
