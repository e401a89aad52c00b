/*
 * Dagger factory that calls InjectionModule.provideAndroidId on every get and rejects a null
 * result. Caching comes from the component's DoubleCheck wrapper, not from here.
 */
package com.solvarex.psychicsutra.shared;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InjectionModule_ProvideAndroidIdFactory implements Factory<String> {
  private final InjectionModule module;

  public InjectionModule_ProvideAndroidIdFactory(InjectionModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideAndroidId(module);
  }

  public static InjectionModule_ProvideAndroidIdFactory create(InjectionModule module) {
    return new InjectionModule_ProvideAndroidIdFactory(module);
  }

  /**
   * Static entry point that produces the value from a module without creating a factory instance.
   */
  public static String provideAndroidId(InjectionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidId());
  }
}
