/*
 * Plain holder of integer ad event values read by the trackers.
 */
package app.ad.tracking;

public class AdEventParams {
    public int adType;
    public int interactionType;
    public int width;
    public int height;
    public int duration;
    public int style;
    public int position;
    public int sourceId;
}
