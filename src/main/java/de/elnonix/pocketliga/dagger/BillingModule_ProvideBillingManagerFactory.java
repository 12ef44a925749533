/*
 * Adapts BillingModule's provider method to Dagger's Factory interface. Each get() pulls current
 * values from the three providers and passes them, with the module instance, to the static proxy.
 * The proxy calls the module and rejects a null result. This factory caches nothing, so every
 * get() constructs a new manager, and any reuse must come from the component that wraps it.
 */
package de.elnonix.pocketliga.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.billing.BillingManager;

import javax.inject.Provider;

import rx.subjects.BehaviorSubject;

public final class BillingModule_ProvideBillingManagerFactory implements Factory<BillingManager> {
  private final BillingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BehaviorSubject<Boolean>> adStatusSubjectProvider;

  private final Provider<String> base64PublicKeyProvider;

  public BillingModule_ProvideBillingManagerFactory(
      BillingModule module,
      Provider<Context> contextProvider,
      Provider<BehaviorSubject<Boolean>> adStatusSubjectProvider,
      Provider<String> base64PublicKeyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adStatusSubjectProvider = adStatusSubjectProvider;
    this.base64PublicKeyProvider = base64PublicKeyProvider;
  }

  @Override
  public BillingManager get() {
    return provideBillingManager(
        module,
        contextProvider.get(),
        adStatusSubjectProvider.get(),
        base64PublicKeyProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, so component code can build the factory
   * without naming the constructor.
   */
  public static BillingModule_ProvideBillingManagerFactory create(
      BillingModule module,
      Provider<Context> contextProvider,
      Provider<BehaviorSubject<Boolean>> adStatusSubjectProvider,
      Provider<String> base64PublicKeyProvider) {
    return new BillingModule_ProvideBillingManagerFactory(
        module, contextProvider, adStatusSubjectProvider, base64PublicKeyProvider);
  }

  /**
   * Proxies {@link BillingModule#provideBillingManager(Context, BehaviorSubject, String)}.
   */
  public static BillingManager provideBillingManager(
      BillingModule instance,
      Context context,
      BehaviorSubject<Boolean> adStatusSubject,
      String base64PublicKey) {
    // checkNotNullFromProvides throws NullPointerException if the module returned null, so a null
    // manager never enters the graph.
    return Preconditions.checkNotNullFromProvides(
        instance.provideBillingManager(context, adStatusSubject, base64PublicKey));
  }
}
