/*
 * Dagger factory whose get calls InjectionModule.providesHTTPClient and rejects a null result.
 * Every call builds a new client with its own interceptors; the component shares one client only
 * because it wraps this factory in DoubleCheck.
 */
package com.solvarex.psychicsutra.shared;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class InjectionModule_ProvidesHTTPClientFactory implements Factory<OkHttpClient> {
  private final InjectionModule module;

  public InjectionModule_ProvidesHTTPClientFactory(InjectionModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return providesHTTPClient(module);
  }

  public static InjectionModule_ProvidesHTTPClientFactory create(InjectionModule module) {
    return new InjectionModule_ProvidesHTTPClientFactory(module);
  }

  /**
   * Static form used by get and by callers that already hold a module.
   */
  public static OkHttpClient providesHTTPClient(InjectionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesHTTPClient());
  }
}
