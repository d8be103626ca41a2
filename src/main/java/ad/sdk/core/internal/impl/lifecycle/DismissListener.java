package ad.sdk.core.internal.impl.lifecycle;

/** Told by {@link ActivityTracker} when an Activity goes away, so a popup shown on it can close. */
public interface DismissListener {
    void onDismissRequested(boolean activityGone);
}
