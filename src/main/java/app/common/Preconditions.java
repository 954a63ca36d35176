/*
 * Fails fast with NullPointerException on a null reference, else returns it unchanged.
 */
package app.common;

public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
