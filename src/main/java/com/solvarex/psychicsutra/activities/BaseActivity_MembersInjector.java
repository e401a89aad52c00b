/*
 * Dagger members injector for BaseActivity: it holds a provider for the API client, one for the
 * user preferences and one for the android_id-qualified string. injectMembers takes one value from
 * each provider and writes it into the matching activity field. The static inject methods each set
 * a single field, so they can also be called on their own.
 */
package com.solvarex.psychicsutra.activities;

import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.shared.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<String> androidIdProvider;

  public BaseActivity_MembersInjector(Provider<ApiClient> apiClientProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<String> androidIdProvider) {
    this.apiClientProvider = apiClientProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.androidIdProvider = androidIdProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<ApiClient> apiClientProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<String> androidIdProvider) {
    return new BaseActivity_MembersInjector(apiClientProvider, userPreferencesProvider, androidIdProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each injection calls get() on every provider, so whether instances are shared depends on how
    // the providers are scoped.
    injectApiClient(instance, apiClientProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectAndroidId(instance, androidIdProvider.get());
  }

  public static void injectApiClient(BaseActivity instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectUserPreferences(BaseActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  @Named("android_id")
  public static void injectAndroidId(BaseActivity instance, String androidId) {
    instance.androidId = androidId;
  }
}
