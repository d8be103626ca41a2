/*
 * An empty implementation of ModuleLoader.ModuleMarker with no members or behaviour.
 */
package app.init;

public class DefaultModuleMarker implements ModuleLoader.ModuleMarker {
}
