/*
 * A subtype of NativeAdHost that declares no methods of its own.
 */
package ad.core.manager;

public interface ExtendedNativeAdHost extends NativeAdHost {
}
