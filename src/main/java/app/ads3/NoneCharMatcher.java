package app.ads3;

public abstract class NoneCharMatcher

        extends CharMatcher {
    
    @Override 
    public final String toString() {
    
        return "CharMatcher.none()";
    }
}
