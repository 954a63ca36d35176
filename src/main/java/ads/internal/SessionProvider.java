/*
 * Factory that lazily creates a SessionImpl and caches it on the SessionModule, so get calls
 * against the same module return the same session. All four dependencies are fetched from their
 * providers on every call, even once a cached session makes them unused.
 */
package ads.internal;

import ads.overlay.NullChecks;
import app.util.TimeRange;

public final class SessionProvider

        implements Factory {
    
    public final SessionModule module;
    public final Provider adsComponent;
  
  public final Provider clockProvider;
  public final Provider contextProvider;
  public final Provider settingsProvider;
  
  @Override
  public final Object get() {
      
        SessionModule sessionModule = module;
        TimeRange timeRange = (TimeRange) adsComponent.get();
        // The constructor only accepts a ClockProvider for this field, so the cast holds for any
        // instance built through it.
        Clock clock = ((ClockProvider) clockProvider).get();
        Context context = (Context) contextProvider.get();
        Settings settings = (Settings) settingsProvider.get();
    
        // Only the first call builds the session; later calls reuse the cached one and ignore the
        // dependencies just fetched.
        if (sessionModule.session == null) {
            sessionModule.session = new SessionImpl(timeRange, clock, context, settings);
        }
        
        SessionImpl session = sessionModule.session;
        
        // The session is checked for null before being returned as the factory result.
        NullChecks.checkNotNull(session);
        return session;
      
}

  public SessionProvider(SessionModule module, Provider adsComponent, ClockProvider clockProvider, Provider contextProvider, Provider settingsProvider) {
  
        this.module = module;
        this.adsComponent = adsComponent;
        this.clockProvider = clockProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
      
  }
   
}
