package app.startup;

import android.content.Context;
import fd.a_2;

public final class ContextProviderFactory implements a_2 {
  public final a_2<Context> contextProvider;

  public ContextProviderFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextProviderFactory createWithProvider(a_2<Context> contextProvider) {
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
