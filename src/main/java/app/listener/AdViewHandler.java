/*
 * Controls one ad view by id: init, show, hide, refresh, cancel and a callback.
 */
package app.listener;

import app.callback.BaseCallback;

public interface AdViewHandler {

    void refresh();

    void cancel();

    void hide();

    void show();

    void init();

    void setCallback(BaseCallback callback);

    void setId(String id);

}
