/*
 * A javax.inject Provider whose get builds a new FidoBridge from the Context that the wrapped
 * provider supplies. The static methods create the factory, or a bridge for a given Context,
 * without needing an instance.
 */
package app.startup;

import android.content.Context;
import javax.inject.Provider;

public final class ContextProviderFactory implements Provider {
  public final Provider<Context> contextProvider;

  public ContextProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextProviderFactory createWithProvider(Provider<Context> contextProvider) {
    return new ContextProviderFactory(contextProvider);
  }

  public static FidoBridge createForContext(Context context) {
    return new FidoBridge(context);
  }


  public FidoBridge provide() {
    return createForContext(contextProvider.get());
  }

  @Override
  public Object get() {
    return provide();
  }
}
