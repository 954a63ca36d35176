/*
 * Abstract matcher base whose only shown behaviour is a fixed toString label of
 * CharMatcher.none().
 */
package ads.internal;

public abstract class NoneCharMatcher

        extends CharMatcher {
    
    @Override 
    public final String toString() {
    
        return "CharMatcher.none()";
    }
}
