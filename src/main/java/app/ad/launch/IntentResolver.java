/*
 * Picks one target activity when several could handle an intent and pins the intent to that
 * activity's package. setExplicitPackage calls resolveActivity, which ranks the candidates, and
 * matchesDataAuthority is the host check used in that ranking.
 */
package app.ad.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.strings.StringDecoder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {

    public static void setExplicitPackage(Intent intent, Context context) {
        if (intent != null) {
            // Intents without a scheme are left unchanged, and when nothing resolves, the package
            // also stays unset.
            if (intent.getScheme() != null) {
                ResolveInfo info = resolveActivity(intent, context);
                if (info == null) {
                    return;
                }
                intent.setPackage(info.activityInfo.packageName);
            }
        }
    }

    public static boolean matchesDataAuthority(Intent intent, ResolveInfo info) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        // A match needs both the filter's own authority test and an exact host match with one of
        // its listed authorities.
        if (info.filter.hasDataAuthority(uri)) {

            Iterator<IntentFilter.AuthorityEntry> iterator = info.filter.authoritiesIterator();
            while (iterator != null && iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().getHost(), uri.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ResolveInfo resolveActivity(Intent intent, Context context) {

        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills info.filter, which matchesDataAuthority reads.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list == null) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        } else if (list.size() > 1) {
            // Sorting by display name makes the fallbacks below independent of the order the query
            // returned.
            Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
            ResolveInfo eventuallyTarget = null;
            ResolveInfo defaultTarget = null;
            ResolveInfo systemTarget = null;

            // The loop does not stop early, so if several activities share a compared package, the
            // last one in sorted order is kept.
            for (ResolveInfo info : list) {
                if (TextUtils.equals(info.activityInfo.packageName, StringDecoder.decode(new byte[]{}, 30))) {
                    defaultTarget = info;
                } else if (TextUtils.equals(info.activityInfo.packageName, StringDecoder.decode(new byte[]{}, 77))) {
                    systemTarget = info;
                }
            }
            // Order of preference: the match for the second compared package, then the first entry
            // whose filter host matches the data host, then the match for the first compared
            // package, then the first sorted entry.
            if (systemTarget != null) {
                return systemTarget;
            }
            for (ResolveInfo info : list) {
                if (matchesDataAuthority(intent, info)) {
                    eventuallyTarget = info;
                    break;
                }
            }
            if (eventuallyTarget != null) {
                return eventuallyTarget;
            }
            if (defaultTarget != null) {
                return defaultTarget;
            }

        } else {
            return null;
        }
        return list.get(0);
    }
}
