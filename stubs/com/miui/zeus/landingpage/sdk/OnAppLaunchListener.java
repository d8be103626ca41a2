// Stand-in for the landing-page SDK's app-launch listener (com.miui.zeus.landingpage.sdk.OnAppLaunchListener):
// the project only keeps a list of them (LaunchListenerRegistry) and calls no member.
package com.miui.zeus.landingpage.sdk;

public interface OnAppLaunchListener {
}
