/*
 * Protobuf-style message type whose behaviour is reached through invokeMethod, which maps an
 * operation number to a builder, the shared default instance, schema info, a new instance or a
 * fixed byte flag. One default instance is created and registered when the class loads.
 */
package ads.internal;

public final class LogEvent

        extends ProtoMessage

        implements ProtoRequest {
    
    private static final LogEvent defaultInstance;
    
    private int eventCode;
    private int sessionCount;
    private int bitField0;
    private LogConfig config;
    private long timestampMillis;
    /**
     * intervalMillis starts at 1000 in every new instance, the default one included, while the
     * other fields start at zero or null.
     */
    private int intervalMillis = 1000;
    private int retryCount;
    
    @Override
    public final Object invokeMethod(int variation,
            ProtoMessage message) {
        
        // The switch works on variation minus one, so variation 5 gives a new LogEventBuilder, 6
        // the default instance and 1 the byte 1; any unmatched value returns null.
        switch (variation - 1) {
        
            case 4:
                return new LogEventBuilder();
            
            case 5:
                return defaultInstance;
            
            case 2:
                Object[] objects = new Object[] { "", "",
                        ValueVerifier.INSTANCE,
                        "", "", "", "", "" };
                
                return new RawMessageInfo(defaultInstance,
                
                        "",
                
                        objects);
            case 3:
                return new LogEvent();
            
            case 0:
                return Byte.valueOf((byte) 1);
        
        }
        
        return null;
    }
    
    public static LogEvent getDefaultInstance() {
        
        return defaultInstance;
    }
    
    static {
        // The default instance is assigned and registered in one step during class initialisation,
        // before getDefaultInstance can be called.
        registerDefaultInstance(LogEvent.class, defaultInstance = new LogEvent());
    }
}
