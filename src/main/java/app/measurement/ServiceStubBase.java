package app.measurement;

/**
 * Passes the measurement service's descriptor to ServiceStub, the token its clients write.
 */
public abstract class ServiceStubBase extends ServiceStub implements MeasurementService {

    protected ServiceStubBase() {
        super("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }

    public static final int DEFAULT_FLAG = 0;
}
