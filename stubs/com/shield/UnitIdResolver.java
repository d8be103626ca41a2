// Stand-in for the unit-id protection layer (outside code): the configured unit id is used as it is.
package com.shield;

public final class UnitIdResolver {
    private UnitIdResolver() {
    }

    public static String resolve(String unitId) {
        return unitId;
    }
}
