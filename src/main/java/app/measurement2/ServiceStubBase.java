package app.measurement2;

/**
 * Passes a null descriptor to ServiceStub, so the token check compares against null.
 */
public abstract class ServiceStubBase extends ServiceStub implements MeasurementService {

    protected ServiceStubBase() {
        super(null);
    }

    public static final int DEFAULT_FLAG = 0;
}
