/*
 * Empty interface in the listener package that declares no methods.
 */
package app.listener;

public interface PluginMarker {
}
