/*
 * Checks preference storage at three levels: PreferenceStore's string values by key,
 * DeviceResourceManager's typed values with an optional per-user prefix, and Serializer's round
 * trip of a model object through text. The user-prefix test logs users in through
 * GaanaApplication's current user. Each test starts with the singletons reset, so
 * DeviceResourceManager.getInstance builds a new manager.
 */
package com.tortavo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util.PreferenceStore;
import app.util.Serializer;

import com.google.gson.Gson;
import com.quanemex.models.Tracks;
import com.quanemex.models.User;
import com.tortavo.gaana.application.GaanaApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppState;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppState.reset();
    }

    private static void logIn(String id) {
        GaanaApplication.getInstance().setCurrentUser(
                new Gson().fromJson("{\"id\":\"" + id + "\",\"login_status\":true}", User.class));
    }

    @Test
    public void preferenceStoreKeepsValuesPerKey() {
        PreferenceStore store = new PreferenceStore(context);
        store.putString("a", "1");
        store.putString("b", "2");
        // A removed key reads as null, not as an empty string.
        store.remove("a");

        assertNull(store.getString("a"));
        // A second store over the same context sees "b", so the values live in the app's
        // preferences and not in the store object.
        assertEquals("2", new PreferenceStore(context).getString("b"));
    }

    @Test
    public void deviceResourceManagerKeepsTypedValues() {
        DeviceResourceManager manager = DeviceResourceManager.getInstance(context);
        // The last argument is the per-user prefix flag, which is false throughout this test.
        manager.addToSharedPref("s", "text", false);
        manager.addToSharedPref("i", 7, false);
        // The long overloads take the value first and the key second, both when writing and when
        // reading at 322.
        manager.addToSharedPref(9L, "l", false);
        manager.addToSharedPref("b", true, false);
        manager.clearSharedPref("s", false);

        // A cleared key gives null from the one-argument getter, or the given default from the
        // overload that takes one.
        assertNull(manager.getDataFromSharedPref("s", false));
        assertEquals("none", manager.getDataFromSharedPref("s", "none", false));
        assertEquals(7, manager.getDataFromSharedPref("i", 0, false));
        assertEquals(7, manager.getDataFromSharedPref(context, "i", 0, false));
        assertEquals(9L, manager.getDataFromSharedPref(0L, "l", false));
        assertTrue(manager.getDataFromSharedPref("b", false, false));
    }

    @Test
    public void userPrefixKeepsUsersApart() {
        DeviceResourceManager manager = DeviceResourceManager.getInstance(context);
        logIn("u1");
        // With the prefix on, the key is tied to the logged-in user, so u2's write does not
        // overwrite u1's "one".
        manager.addToSharedPref("k", "one", true);
        logIn("u2");
        manager.addToSharedPref("k", "two", true);

        assertEquals("two", manager.getDataFromSharedPref("k", true));
        // Nothing was written to the plain key "k", so reading it without the prefix gives null.
        assertNull(manager.getDataFromSharedPref("k", false));
        logIn("u1");
        assertEquals("one", manager.getDataFromSharedPref("k", true));
        // A prefixed boolean that was never written gives its default, false.
        assertFalse(manager.getDataFromSharedPref("flag", false, true));
    }

    @Test
    public void serializerRoundTripsThroughLetters() {
        Tracks tracks = new Gson().fromJson("{\"id\":\"7\",\"tracks\":[{\"id\":\"8\",\"duration\":\"61\"}]}", Tracks.class);
        String text = Serializer.serialize(tracks);

        // The serialized form uses only the lowercase letters a to p, so it can be stored as plain
        // text.
        assertTrue(text.matches("[a-p]+"));
        Tracks back = (Tracks) Serializer.deserialize(text);
        assertEquals("7", back.getBusinessObjId());
        // The round trip keeps the nested track's duration as well as the outer id.
        assertEquals("61", back.getArrListBusinessObj().get(0).getDuration());
        // Null serializes to an empty string, and an empty string deserializes to null.
        assertEquals("", Serializer.serialize(null));
        assertNull(Serializer.deserialize(""));
    }
}
