package com.google.android.gms.internal.measurement;

/**
 * Looks up lv0 implementations by type.
 */
public interface FactoryRegistry {

    /**
     * Get factory implementation for a given type.
     *
     * @param type The type to check
     * @return a factory implementation for this type
     */
    zzgg getFactory(Class<?> type);

    /**
     * Check if there is a factory implementation for a given type
     *
     * @param type The type to check
     * @return true if there is a factory for the type. False otherwise.
     */
    boolean supports(Class<?> type);
}
