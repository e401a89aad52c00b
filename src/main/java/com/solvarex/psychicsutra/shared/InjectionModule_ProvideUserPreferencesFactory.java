/*
 * Dagger factory whose get calls InjectionModule.provideUserPreferences and fails on a null
 * result. Each get builds a new UserPreferences; single sharing depends on the DoubleCheck wrapper
 * in the component.
 */
package com.solvarex.psychicsutra.shared;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InjectionModule_ProvideUserPreferencesFactory implements Factory<UserPreferences> {
  private final InjectionModule module;

  public InjectionModule_ProvideUserPreferencesFactory(InjectionModule module) {
    this.module = module;
  }

  @Override
  public UserPreferences get() {
    return provideUserPreferences(module);
  }

  public static InjectionModule_ProvideUserPreferencesFactory create(InjectionModule module) {
    return new InjectionModule_ProvideUserPreferencesFactory(module);
  }

  /**
   * Static form used by get; checkNotNullFromProvides throws NullPointerException on null.
   */
  public static UserPreferences provideUserPreferences(InjectionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserPreferences());
  }
}
