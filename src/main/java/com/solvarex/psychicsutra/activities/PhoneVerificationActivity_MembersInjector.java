/*
 * Dagger members injector that fills the activity's injected fields from four providers. The API
 * client, user preferences and Android ID are set through BaseActivity's injector, and then
 * androidId is written again through this class's own method from a second provider.
 */
package com.solvarex.psychicsutra.activities;

import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.shared.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PhoneVerificationActivity_MembersInjector
    implements MembersInjector<PhoneVerificationActivity> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<String> androidIdProvider;

  /**
   * Second String provider for the same androidId field; its value is written last, so it is the
   * one that remains.
   */
  private final Provider<String> androidIdProvider2;

  public PhoneVerificationActivity_MembersInjector(
      Provider<ApiClient> apiClientProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<String> androidIdProvider,
      Provider<String> androidIdProvider2) {
    this.apiClientProvider = apiClientProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.androidIdProvider = androidIdProvider;
    this.androidIdProvider2 = androidIdProvider2;
  }

  /**
   * Providers are kept and asked again on each injectMembers call, so every injection gets fresh
   * values from them.
   */
  public static MembersInjector<PhoneVerificationActivity> create(
      Provider<ApiClient> apiClientProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<String> androidIdProvider,
      Provider<String> androidIdProvider2) {
    return new PhoneVerificationActivity_MembersInjector(
        apiClientProvider, userPreferencesProvider, androidIdProvider, androidIdProvider2);
  }

  /**
   * Order matters: the last call overwrites the androidId that BaseActivity's injector just set.
   */
  @Override
  public void injectMembers(PhoneVerificationActivity instance) {
    BaseActivity_MembersInjector.injectApiClient(instance, apiClientProvider.get());
    BaseActivity_MembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
    BaseActivity_MembersInjector.injectAndroidId(instance, androidIdProvider.get());
    injectAndroidId(instance, androidIdProvider2.get());
  }

  /**
   * Static so it can be called without an injector instance; carries the "android_id" qualifier.
   */
  @Named("android_id")
  public static void injectAndroidId(
      PhoneVerificationActivity instance, String androidId) {
    instance.androidId = androidId;
  }
}
