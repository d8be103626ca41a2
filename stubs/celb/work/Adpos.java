// Stand-in for the ad aggregator behind the game's ad API (outside code): ad positions and the
// per-kind ad of a position set.
package celb.work;

public class Adpos {
    public static class AdTypeImpl {
        public final ADType type;
        public boolean visible;

        public AdTypeImpl(ADType type) {
            this.type = type;
        }

        public void hidden() {
            visible = false;
        }
    }
}
