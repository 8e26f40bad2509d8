/*
 * Static helpers for the app: cached font loading plus a recursive walker that applies a chosen
 * FontFamily to a view tree, mapping business-object types to model classes, MD5 and HMAC-MD5 hex
 * digests, Base64 text conversion, and device, version, permission and connectivity checks. The
 * five typeface fields and the ConnectivityManager field are static caches filled on the first
 * call and reused by every later call. applyFontFamily reaches the font caches only through
 * getTypeface. Several helpers catch checked exceptions, print the stack trace and return an empty
 * string or null, so callers must handle those values.
 */
package com.tortavo.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.binary.StringUtils;

import com.quanemex.models.Albums;
import com.quanemex.models.Artists;
import com.quanemex.models.Genres;
import com.quanemex.models.Playlists;
import com.quanemex.models.Radios;
import com.quanemex.models.Tracks;
import com.quanemex.models.User;
import com.tortavo.gaana.application.GaanaApplication;
import com.managers.URLManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Util {
    /**
     * Returns a value from 0 to max - 1 using a new Random on each call; max must be positive or
     * nextInt throws IllegalArgumentException.
     */
    public static int randomInt(int max) {
        Random rn = new Random();
        return rn.nextInt(max);
    }

    //RENDER FONT
    private static Typeface helveticaTypeface;
    private static Typeface georgiaTypeface;
    private static Typeface arialTypeface;
    private static Typeface latoTypeface;
    private static Typeface proximaNovaTypeface;

    /**
     * Each typeface getter loads its asset on the first call and returns the same cached instance
     * afterwards, so the context is only used on that first load.
     */
    public static Typeface getHelveticaTypeface(Context context) {
        if (helveticaTypeface == null)
            helveticaTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/helvetica_regular.ttf");
        return helveticaTypeface;
    }

    public static Typeface getGeorgiaTypeface(Context context) {
        if (georgiaTypeface == null)
            georgiaTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/georgia.ttf");
        return georgiaTypeface;
    }

    public static Typeface getArialTypeface(Context context) {
        if (arialTypeface == null)
            arialTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
        return arialTypeface;
    }

    public static Typeface getLatoTypeface(Context context) {
        if (latoTypeface == null)
            latoTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        return latoTypeface;
    }

    public static Typeface getProximaNovaTypeface(Context context) {
        if (proximaNovaTypeface == null)
            proximaNovaTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Regular.otf");
        return proximaNovaTypeface;
    }

    /**
     * Null and any type without a case below fall back to String.class.
     */
    public static Class<?> getModelClass(URLManager.BusinessObjectType pType) {

        if (pType == null)
            return String.class;

        Class<?> value;

        switch (pType) {
            case Tracks:
                value = Tracks.class;
                break;

            case Albums:
                value = Albums.class;
                break;

            case Playlists:
                value = Playlists.class;
                break;

            // Charts and TopCharts both resolve to the Playlists model, the same as Playlists
            // itself.
            case Charts:
                value = Playlists.class;
                break;

            case TopCharts:
                value = Playlists.class;
                break;

            case Artists:
                value = Artists.class;
                break;

            case Geners:
                value = Genres.class;
                break;

            case Radios:
                value = Radios.class;
                break;

            case User:
                value = User.class;
                break;
            default:
                value = String.class;
                break;
        }

        return value;
    }

    /**
     * Reads versionCode for the app's own package from the application context; if the package
     * lookup fails the result is an empty string, not an exception.
     */
    public static String getAppVersionCode() {
        try {
            PackageInfo pInfo = GaanaApplication.getContext().getPackageManager().getPackageInfo(
                    GaanaApplication.getContext().getPackageName(), 0);
            return Integer.toString(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return "";
        }
    }
    /**
     * Produces a lowercase hex string of 32 characters from the 16-byte digest, built from the
     * platform default charset bytes of the input; it returns an empty string if MD5 is
     * unavailable.
     */
    public static String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (final byte item : bytes) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so byte -1 gives "ff"
                // instead of a sign-extended value.
                String hex = Integer.toHexString(item & 0xFF);
                // Pads single-digit values so every byte takes two characters; byte 0x0A gives
                // "a", which becomes "0a".
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Returns the HMAC-MD5 of value under key as lowercase hex; both strings are turned into bytes
     * with the platform default charset.
     */
    public static String hmacMd5(String value, String key) {
        try {
            // Get an HmacMD5 key from the raw key bytes
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacMD5");

            // Get an HmacMD5 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes());

            // Encode the raw bytes
            byte[] hexBytes = new Hex().encode(rawHmac);

            // Convert the encoded bytes to a String
            return new String(hexBytes, "UTF-8");
        } catch (IllegalArgumentException e) {
            // A bad key argument is rethrown unchecked, while the other failures below fall
            // through to return null.
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Reached only after one of the printed exceptions, so callers see null on failure.
        return null;
    }
    /**
     * Walks the tree depth first: a ViewGroup recurses into each child, and a TextView gets the
     * family's typeface while keeping its current style. Any exception is printed and stops the
     * rest of the walk.
     */
    public static void applyFontFamily(Context context, View view,
                                       FontFamily fontFamily) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    applyFontFamily(context, viewGroup.getChildAt(i), fontFamily);
                }
            } else if (view instanceof TextView) {
                // PROXIMANOVA_EXTRA_BOLD forces bold style; other families keep the view's
                // existing style, and a view with no typeface set gets the plain typeface.
                if (((TextView) view).getTypeface() != null)
                    if (fontFamily == FontFamily.PROXIMANOVA_EXTRA_BOLD)
                        ((TextView) view).setTypeface(getTypeface(context, fontFamily), Typeface.BOLD);
                    else
                        ((TextView) view).setTypeface(getTypeface(context, fontFamily), ((TextView) view).getTypeface().getStyle());
                else
                    ((TextView) view).setTypeface(getTypeface(context, fontFamily));
            } else if (view instanceof Button) {
                ((Button) view).setTypeface(getTypeface(context, fontFamily), ((Button) view).getTypeface().getStyle());
            } else if (view instanceof EditText) {
                ((EditText) view).setTypeface(getTypeface(context, fontFamily), ((EditText) view).getTypeface().getStyle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a family to its cached typeface; ROBOTO_REGULAR, ROBOTO_SEMIBOLD and
     * PROXIMANOVA_EXTRA_BOLD all load the same ProximaNova asset.
     */
    private static Typeface getTypeface(Context context, FontFamily fontFamily) {
        Typeface typeface = null;
        switch (fontFamily) {
            case HELVETICA:
                typeface = getHelveticaTypeface(context);
                break;

            case GEORGIA:
                typeface = getGeorgiaTypeface(context);
                break;

            case ARIAL:
                typeface = getArialTypeface(context);
                break;

            case LOTO:
                typeface = getLatoTypeface(context);
                break;

            case ROBOTO_REGULAR:
            case ROBOTO_SEMIBOLD:
            case PROXIMANOVA_EXTRA_BOLD:
                typeface = getProximaNovaTypeface(context);
                break;
            // Each constant has a case above, so null comes back only if a new constant is added
            // without one.
            default:
                break;
        }

        return typeface;
    }

    public enum FontFamily {
        ARIAL,
        GEORGIA,
        HELVETICA,
        ROBOTO_REGULAR,
        ROBOTO_SEMIBOLD,
        LOTO,
        PROXIMANOVA_EXTRA_BOLD;
    }
    /**
     * On API 22 and below permissions are granted at install time, so the check always passes
     * there; newer versions ask ContextCompat at runtime.
     */
    public static boolean isPermissionGranted(Context context, String permission)
    {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Joins the device model and the secure ANDROID_ID with an underscore, so model "X1" with id
     * "a1b2" gives "X1_a1b2".
     */
    public static String getDeviceId(Context context) {
        return new StringBuilder().append(Build.MODEL).append("_").append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).toString();
    }

    /**
     * Decodes Base64 text and reads the bytes as UTF-8; malformed input makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String decodeBase64(String encoded)
    {
        return StringUtils.newStringUtf8(Base64.decode(encoded, Base64.DEFAULT));
    }
    public static final boolean isJellyBeanMr2OrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * DEFAULT adds line breaks to the output; trim removes the trailing newline, but longer inputs
     * still contain breaks inside the string.
     */
    public static String encodeBase64(String value)
    {
        return Base64.encodeToString(value.getBytes(), Base64.DEFAULT).trim();
    }
    /**
     * Obtained from whichever context reaches isNetworkConnected first and reused for every later
     * call.
     */
    private static ConnectivityManager connectivityManager;
    public static boolean isNetworkConnected(Context context) {
        if(connectivityManager == null)
            connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which this method
        // reports as not connected.
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isConnected();
    }
}
