/*
 * Request type built over PolicyMessage's default instance; both constructors produce identical
 * state.
 */
package ads.internal;

public final class PolicyRequest extends BaseRequest implements ProtoRequest {
    public PolicyRequest() {
        super(PolicyMessage.defaultInstance());
    }

    // The argument is unused.
    public PolicyRequest(int i) {
        super(PolicyMessage.defaultInstance());
    }
}
