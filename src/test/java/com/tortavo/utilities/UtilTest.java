/*
 * Checks helpers in Util and NetworkUtils under Robolectric: hashing and Base64, device and app
 * facts read from system settings and package data, permission checks, the mapping from a business
 * object type to its model class, connection type, and font families. For connection type,
 * network() installs a fake active network through the shadow ConnectivityManager. The font test
 * builds a small view tree and checks that applyFontFamily reaches nested views and keeps or
 * replaces their styles.
 */
package com.tortavo.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.NetworkUtils;

import com.managers.URLManager;
import com.quanemex.models.Playlists;
import com.quanemex.models.Tracks;
import com.tortavo.library.helpers.Enums;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Builds a connected NetworkInfo of the given type and subtype and makes it the active
     * network; each call replaces the one before.
     */
    private void network(int type, int subType) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void hashesAndEncodingsGiveKnownValues() {
        // Digests are expected as lowercase hex strings; hmacMd5 takes the message first and the
        // key second.
        assertEquals("5d41402abc4b2a76b9719d911017c592", Util.md5("hello"));
        assertEquals("80070713463e7749b90c2dc24911e275", Util.hmacMd5("The quick brown fox jumps over the lazy dog", "key"));
        assertEquals("aGVsbG8=", Util.encodeBase64("hello"));
        // The round trip keeps a non-ASCII letter, so encoding and decoding must use the same
        // charset.
        assertEquals("hello wörld", Util.decodeBase64(Util.encodeBase64("hello wörld")));
    }

    @Test
    public void deviceAndAppFactsComeFromTheSystem() {
        // Device ids are expected as the model name, an underscore and ANDROID_ID, for example
        // Build.MODEL + "_a1b2".
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        assertEquals(Build.MODEL + "_a1b2", Util.getDeviceId(context));
        assertEquals("1", Util.getAppVersionCode());
        assertTrue(Util.isPermissionGranted(context, Manifest.permission.ACCESS_NETWORK_STATE));
        // CAMERA was never granted, so it must read as false.
        assertFalse(Util.isPermissionGranted(context, Manifest.permission.CAMERA));
        assertSame(Tracks.class, Util.getModelClass(URLManager.BusinessObjectType.Tracks));
        // TopCharts maps to Playlists and not to a class of its own name; AppList and null both
        // fall back to String.
        assertSame(Playlists.class, Util.getModelClass(URLManager.BusinessObjectType.TopCharts));
        assertSame(String.class, Util.getModelClass(URLManager.BusinessObjectType.AppList));
        assertSame(String.class, Util.getModelClass(null));
        int random = Util.randomInt(3);
        // randomInt(3) must stay within 0 to 2.
        assertTrue(random >= 0 && random < 3);
    }

    @Test
    public void connectionTypeFollowsTheActiveNetwork() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(Enums.ConnectionType.WIFI, NetworkUtils.getConnectionType(context));
        assertTrue(Util.isNetworkConnected(context));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        // Mobile data is split by subtype: EDGE counts as low speed, while LTE and NR count as
        // high speed.
        assertEquals(Enums.ConnectionType.L_SPEED, NetworkUtils.getConnectionType(context));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(Enums.ConnectionType.H_SPEED, NetworkUtils.getConnectionType(context));
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
        assertEquals(Enums.ConnectionType.H_SPEED, NetworkUtils.getConnectionType(context));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the type is null, not a default value.
        assertNull(NetworkUtils.getConnectionType(context));
        assertFalse(Util.isNetworkConnected(context));
    }

    @Test
    public void fontFamilyReachesEveryTextViewKeepingStyles() {
        // The Button sits inside a nested layout, so the font can reach it only if applyFontFamily
        // walks into child groups; Button counts because it extends TextView.
        LinearLayout root = new LinearLayout(context);
        TextView italic = new TextView(context);
        italic.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        LinearLayout nested = new LinearLayout(context);
        Button button = new Button(context);
        nested.addView(button);
        root.addView(italic);
        root.addView(nested);

        Util.applyFontFamily(context, root, Util.FontFamily.GEORGIA);
        // Georgia keeps the view's own italic style.
        assertEquals(Typeface.ITALIC, italic.getTypeface().getStyle());
        assertNotSame(Typeface.DEFAULT, button.getTypeface());
        // Reduced to NORMAL style, the button's typeface must equal the Georgia typeface itself.
        assertEquals(Util.getGeorgiaTypeface(context), Typeface.create(button.getTypeface(), Typeface.NORMAL));

        Util.applyFontFamily(context, root, Util.FontFamily.PROXIMANOVA_EXTRA_BOLD);
        // The extra-bold family replaces the italic style with BOLD rather than combining it into
        // bold italic.
        assertEquals(Typeface.BOLD, italic.getTypeface().getStyle());
    }
}
