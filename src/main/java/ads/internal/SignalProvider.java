/*
 * Factory that pulls a ClickSignal from its supplier on each get, casts it and passes it through
 * NullChecks before returning it. Nothing is cached, so each call yields whatever the supplier
 * currently returns.
 */
package ads.internal;

import ads.overlay.NullChecks;

public final class SignalProvider

        implements Factory {
  
    public final Provider signalSupplier;
  
    public SignalProvider(Provider signalSupplier) {
        this.signalSupplier = signalSupplier;
    }
  
    @Override
    public final Object get() {
        
        ClickSignal signal = (ClickSignal) signalSupplier.get();
        NullChecks.checkNotNull(signal);
        
        return signal;
    }
  
}
