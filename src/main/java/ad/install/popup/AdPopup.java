/*
 * Contract shared by the dialog and floating-view popups. show displays a record and reports
 * lifecycle and button events to a Callback, and dismiss closes whatever is showing.
 */
package ad.install.popup;

import android.view.View;

import ad.install.AdInstallRecord;

public interface AdPopup {
    void show(AdInstallRecord adInstallRecord, Callback callback);

    void dismiss();

    interface Callback {
        void onShown();

        void onDismiss();

        void onCancelClicked(View v);

        void onOpenClicked(View v);
    }
}
