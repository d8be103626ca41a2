/*
 * Starts Android activities from URLs and Intents using a shared application context. openUrl
 * sorts a URL into one of three paths. A URL with either of two decoded prefixes opens the SDK's
 * WebViewActivity with the URL and two caller values as extras. A web URL goes to one fixed
 * package. Anything else is parsed as an intent URI, restricted, and handed to launchIntent. When
 * an intent names no package, launchIntent picks one from the activities that resolve it, and if
 * that start fails it retries the caller's intent unchanged.
 */
package app.landing.intent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import stringcodec.runtime.core.internal.decoder.ByteStringDecoder;
import stringcodec.runtime.core.internal.decoder.StringDecoder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A utility class for launching activities and handling URLs.
 */
public class IntentLauncher {

    /**
     * Launches an Intent, first resolving a target package if it has none.
     *
     * @param intent The Intent to launch.
     * @return true if launched successfully, false otherwise.
     */
    public static boolean launchIntent(final Intent intent) {
        // If the context or the intent is null, nothing is launched; the method logs an error and
        // returns false.
        final Context context = AppContext.getContext();
        boolean result = false;

        if (context != null && intent != null) {
            boolean launched = false;

            // Step 1: resolve a package for an intent that has none
            if (TextUtils.isEmpty(intent.getPackage())) {
                // Works on a copy, so setting a package below leaves the caller's intent untouched
                // for the Step 2 retry.
                final Intent nonPackageIntent = new Intent(intent);
                String scheme = nonPackageIntent.getScheme();

                // With no scheme, no resolution is tried and the copy is started without a
                // package.
                if (scheme != null) {
                    PackageManager pm = context.getPackageManager();
                    ResolveInfo matchedInfo = null;

                    // GET_RESOLVED_FILTER makes each ResolveInfo carry the filter that matched,
                    // which the host check below reads through info.filter.
                    List<ResolveInfo> list = pm.queryIntentActivities(nonPackageIntent, PackageManager.GET_RESOLVED_FILTER);
                    if (list != null) {
                        // An empty list leaves matchedInfo null, so no package is set and the
                        // system resolves the copy itself.
                        if (list.size() == 1) {
                            // Only one match
                            matchedInfo = list.get(0);
                        } else if (list.size() > 1) {
                            // Multiple matches, apply further logic
                            ResolveInfo.DisplayNameComparator dnc = new ResolveInfo.DisplayNameComparator(pm);
                            // Sorting by display label makes list.get(0), the last-resort choice,
                            // the alphabetically first app rather than the package manager's own
                            // order.
                            Collections.sort(list, dnc);

                            ResolveInfo preferredInfo = null;
                            ResolveInfo fallbackInfo = null;

                            // Compares every match against two decoded package names. If a name
                            // appears more than once, the last match in sorted order is kept.
                            for (ResolveInfo info : list) {
                                String packageName = info.activityInfo.packageName;
                                if (TextUtils.equals(packageName, ByteStringDecoder.decode(new byte[]{}, 140))) {
                                    fallbackInfo = info;
                                } else if (TextUtils.equals(packageName, ByteStringDecoder.decode(new byte[]{}, 250))) {
                                    preferredInfo = info;
                                }
                            }

                            // Choice order is the preferred package, then the first activity whose
                            // filter lists the URI's exact host, then the fallback package, then
                            // the first entry of the sorted list.
                            if (preferredInfo != null) {
                                matchedInfo = preferredInfo;
                            } else {
                                // Prefer an activity whose filter declares the intent's host
                                for (ResolveInfo info : list) {
                                    IntentFilter filter = info.filter;
                                    Uri uriData = nonPackageIntent.getData();

                                    boolean flag = false;
                                    // hasDataAuthority must accept the URI's authority before the
                                    // filter's authority entries are searched for a host equal to
                                    // the URI's host.
                                    if (uriData != null && filter.hasDataAuthority(uriData)) {
                                        Iterator<IntentFilter.AuthorityEntry> authoritiesIter = filter.authoritiesIterator();
                                        while (authoritiesIter != null && authoritiesIter.hasNext()) {
                                            IntentFilter.AuthorityEntry authorityEntry = authoritiesIter.next();
                                            // TextUtils.equals compares the host strings exactly,
                                            // case included.
                                            if (TextUtils.equals(authorityEntry.getHost(), uriData.getHost())) {
                                                flag = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (flag) {
                                        matchedInfo = info;
                                        break;
                                    }
                                }

                                if (matchedInfo == null) {
                                    matchedInfo = (fallbackInfo == null) ? list.get(0) : fallbackInfo;
                                }
                            }
                        }
                    }

                    // Setting the package limits resolution of the copy to activities of that
                    // single app.
                    if (matchedInfo != null) {
                        // Set package automatically
                        nonPackageIntent.setPackage(matchedInfo.activityInfo.packageName);
                    }
                }

                // Any exception from startActivity, such as ActivityNotFoundException, is logged
                // and leaves launched false, so Step 2 still runs.
                try {
                    context.startActivity(nonPackageIntent);
                    launched = true;
                } catch (Exception e) {
                    Logger.logException(ByteStringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 104), e);
                }
            }

            // Step 2: Fallback - if intent.getPackage() not empty or the above fails
            if (!launched) {
                // Starts the caller's original intent. This is the only attempt when it already
                // had a package, and a retry without the auto-selected package when the copy
                // failed to start.
                try {
                    context.startActivity(intent);
                    launched = true;
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(new byte[]{}, 191), ByteStringDecoder.decode(new byte[]{}, 195), e);
                }
            }

            result = launched;

        } else {
            // context or intent is null
            Logger.logErrorMessage(ByteStringDecoder.decode(new byte[]{}, 124),
                    ByteStringDecoder.decode(new byte[]{}, 45));
        }

        return result;
    }

    /**
     * Returns true when the URL starts with either of two decoded prefixes. A null url throws
     * NullPointerException, because startsWith is called without a null check.
     */
    public static boolean isWebUrl(String url) {
        return url.startsWith(ByteStringDecoder.decode(new byte[]{}, 44))
                || url.startsWith(StringDecoder.decode(new byte[]{}, 11));
    }

    /**
     * Returns true only when the parsed scheme equals one decoded value and the host is non-empty
     * and ends with one of three decoded suffixes. Because this is a plain suffix match, any host
     * whose text ends with a listed suffix passes. An exception during parsing is logged and
     * yields false.
     */
    public static boolean isTrustedUrl(String url) {
        boolean result = false;

        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), StringDecoder.decode(new byte[]{}, 164))) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if (host.endsWith(StringDecoder.decode(new byte[]{}, 126))
                            || host.endsWith(ByteStringDecoder.decode(new byte[]{}, 136))
                            || host.endsWith(ByteStringDecoder.decode(new byte[]{}, 239))) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(ByteStringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 245), e);
        }

        return result;
    }

    /**
     * Opens a URL by either starting WebViewActivity or an intent.
     *
     * @param url  The URL to open.
     * @param data Boolean extra passed to WebViewActivity.
     * @param id   Int extra passed to WebViewActivity.
     * @return true if something was launched, false otherwise.
     */
    public static boolean openUrl(String url, boolean data, int id) {
        boolean result = false;
        final Context context = AppContext.context;
        // A null context or an empty URL returns false before any branch runs, each with its own
        // error message.
        if (context == null) {
            Logger.logErrorMessage(ByteStringDecoder.decode(new byte[]{}, 124),
                    StringDecoder.decode(new byte[]{}, 243));
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            Logger.logErrorMessage(ByteStringDecoder.decode(new byte[]{}, 54),
                    StringDecoder.decode(new byte[]{}, 51));
            return false;
        }

        try {
            // Logs the URL together with data and id, joined by a decoded separator.
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 13),
                    StringDecoder.decode(new byte[]{}, 138), url,
                    StringDecoder.decode(new byte[]{}, 20),
                    new StringBuilder()
                            .append(data)
                            .append(StringDecoder.decode(new byte[]{}, 62))
                            .append(id)
                            .toString());

            // This prefix check runs before isWebUrl, so a URL that matches both tests takes the
            // WebViewActivity path.
            if ((!TextUtils.isEmpty(url)
                    && (url.startsWith(ByteStringDecoder.decode(new byte[]{}, 199))
                    || url.startsWith(ByteStringDecoder.decode(new byte[]{}, 63))))) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 174),
                        StringDecoder.decode(new byte[]{}, 185));
                try {
                    Context ctx = AppContext.getContext();
                    Intent i = new Intent(ctx, WebViewActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed when the starting context is not an
                    // Activity; without it, startActivity throws.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle extras = new Bundle();
                    // The URL, data and id are passed as extras under three decoded keys.
                    extras.putString(ByteStringDecoder.decode(new byte[]{}, 30), url);
                    extras.putBoolean(ByteStringDecoder.decode(new byte[]{}, 249), data);
                    extras.putInt(StringDecoder.decode(new byte[]{}, 94), id);
                    i.putExtras(extras);
                    ctx.startActivity(i);
                    result = true;
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(new byte[]{112, 17, 127, 27, 114, 28, 123, 43, 74, 45, 72, 29, 105, 0, 108, 31}, 60),
                            ByteStringDecoder.decode(new byte[]{}, 112), e);
                    result = false;
                }
            } else if (isWebUrl(url)) {
                // Web URLs are sent to one fixed decoded package rather than through a chooser.
                Logger.logDebug(ByteStringDecoder.decode(new byte[]{}, 192),
                        ByteStringDecoder.decode(new byte[]{}, 103));
                Context ctx = AppContext.getContext();
                if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
                    try {
                        Intent i = new Intent();
                        i.setData(Uri.parse(url));
                        // If that package is missing or cannot handle the URL, startActivity
                        // throws. The exception is caught and the method returns false, with no
                        // retry in another app.
                        i.setPackage(StringDecoder.decode(new byte[]{}, 183));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // EXCLUDE_FROM_RECENTS keeps the new task out of the recents list.
                        // MULTIPLE_TASK combined with NEW_TASK starts a fresh task each time
                        // instead of bringing an existing one forward.
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        ctx.startActivity(i);
                        result = true;
                    } catch (Exception e) {
                        Logger.logException(ByteStringDecoder.decode(new byte[]{117, 100, 105, 113, 119, 97, 84, 81, 104, 102, 71, 89, 57, 73, 99, 61, 10}, 244),
                                StringDecoder.decode(new byte[]{}, 154), e);
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                Logger.logDebug(ByteStringDecoder.decode(new byte[]{}, 78),
                        ByteStringDecoder.decode(new byte[]{}, 218));
                Intent i2 = null;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // With flags 0, a plain URI becomes an ACTION_VIEW intent carrying that
                        // data, and an #Intent;...;end fragment sets further intent fields. A
                        // parse failure leaves i2 null, so the method returns false.
                        i2 = Intent.parseUri(url, 0);
                    } catch (Exception e) {
                        Logger.logException(ByteStringDecoder.decode(new byte[]{}, 76),
                                StringDecoder.decode(new byte[]{}, 83), e);
                    }
                }
                if (i2 != null) {
                    // Adding CATEGORY_BROWSABLE means only activities that declare that category
                    // can match. Clearing the component and selector stops the URI from naming an
                    // explicit target.
                    i2.addCategory(Intent.CATEGORY_BROWSABLE);
                    i2.setComponent(null);
                    i2.setSelector(null);
                    // Removes every URI-permission grant flag the URI may have set, so the
                    // launched activity receives no read, write, persistable or prefix grants
                    // through this intent.
                    i2.setFlags(i2.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // launchIntent chooses a package, because the parsed intent usually has none
                    // and its component was just cleared.
                    result = launchIntent(i2);
                }
            }
        } catch (Exception e) {
            // Catches exceptions the inner try blocks do not handle, for example from
            // queryIntentActivities inside launchIntent, logs them, and returns false.
            Logger.logException(StringDecoder.decode(new byte[]{}, 40),
                    ByteStringDecoder.decode(new byte[]{}, 130), e);
            result = false;
        }

        return result;
    }
}
