package ads.render.base;

public class RenderBase {
    public void abort(int reason) {
        // Always throws a NullPointerException.
        throw null;
    }
}
