/*
 * Holds a single listener in a lazily created shared instance; setConsent passes each value
 * straight to the listener set last, so setListener must be called before setConsent.
 */
package app.bridge;

import app.support.text.encoding.decoder.StringDecoder;

public class ConsentManager {
    public static ConsentManager instance;

    public Listener listener;

    public ConsentManager(){
        // Decoded value is not used.
        StringDecoder.decode(new byte[] {}, 159);
        listener = null;
    }

    public static ConsentManager getInstance(){
        if(instance == null){
            instance = new ConsentManager();
        }

        return instance;
    }

    public void setListener(Listener listener){
        // Replaces any earlier listener; only one receives results.
        this.listener = listener;
    }

    public void setConsent(boolean consent){
        listener.onResult(consent);
    }

    public interface Listener {
        void onResult(boolean status);
    }
}
