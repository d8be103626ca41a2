/*
 * Exposes a map from each class to an int-keyed SparseArray of objects.
 */
package app.locator;

import android.util.SparseArray;

import java.util.HashMap;

public interface ComponentMap {

    HashMap<Class, SparseArray<Object>> getInstances();
}
