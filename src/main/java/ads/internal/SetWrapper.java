/*
 * Final wrapper that passes the given set to SetBase and adds no behaviour of its own.
 */
package ads.internal;

import java.util.Set;

public final class SetWrapper
        extends SetBase {
    
    public SetWrapper(Set set) {
        super(set);
    }
}
