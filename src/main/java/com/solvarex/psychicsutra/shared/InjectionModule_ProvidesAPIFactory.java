/*
 * Dagger factory for the ApiClient. On each get it takes an OkHttpClient from its client provider
 * and passes it to InjectionModule.providesAPI, failing on a null result. In DaggerAppComponent
 * that provider is the cached HTTP client, so the ApiClient is built on the one shared
 * OkHttpClient.
 */
package com.solvarex.psychicsutra.shared;

import com.solvarex.psychicsutra.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InjectionModule_ProvidesAPIFactory implements Factory<ApiClient> {
  private final InjectionModule module;

  private final Provider<OkHttpClient> clientProvider;

  public InjectionModule_ProvidesAPIFactory(InjectionModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiClient get() {
    // clientProvider.get runs before the module method, so the HTTP client is built first if it is
    // not yet cached.
    return providesAPI(module, clientProvider.get());
  }

  public static InjectionModule_ProvidesAPIFactory create(InjectionModule module, Provider<OkHttpClient> clientProvider) {
    return new InjectionModule_ProvidesAPIFactory(module, clientProvider);
  }

  public static ApiClient providesAPI(InjectionModule instance, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(instance.providesAPI(client));
  }
}
