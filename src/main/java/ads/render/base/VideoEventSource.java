/*
 * Abstract dispatcher taking a PropertyStore and a Marker, with a public playing flag.
 */
package ads.render.base;

import ad.core.manager.PropertyStore;

public abstract class VideoEventSource {
    public boolean playing;

    public interface Marker {
    }

    public abstract void dispatch(PropertyStore store, Marker marker);
}
