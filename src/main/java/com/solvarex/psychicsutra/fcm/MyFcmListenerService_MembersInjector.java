/*
 * Copies three dependencies into MyFcmListenerService's public fields: the API client, the user
 * preferences and the "android_id" string. injectMembers asks each Provider for a value once per
 * call, so the service receives whatever instance that provider returns at that moment. The static
 * inject methods let a caller set one field directly, without a Provider.
 */
package com.solvarex.psychicsutra.fcm;

import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.shared.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class MyFcmListenerService_MembersInjector implements MembersInjector<MyFcmListenerService> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<String> androidIdProvider;

  public MyFcmListenerService_MembersInjector(Provider<ApiClient> apiClientProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<String> androidIdProvider) {
    this.apiClientProvider = apiClientProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.androidIdProvider = androidIdProvider;
  }

  public static MembersInjector<MyFcmListenerService> create(Provider<ApiClient> apiClientProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<String> androidIdProvider) {
    return new MyFcmListenerService_MembersInjector(
        apiClientProvider, userPreferencesProvider, androidIdProvider);
  }

  @Override
  public void injectMembers(MyFcmListenerService instance) {
    // The three fields are independent, so the order of assignment does not matter; each get() may
    // create a new object if its provider is unscoped.
    injectApiClient(instance, apiClientProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectAndroidId(instance, androidIdProvider.get());
  }

  public static void injectApiClient(MyFcmListenerService instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectUserPreferences(MyFcmListenerService instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  /**
   * The qualifier matches the one on the service's androidId field, marking which String binding
   * feeds it.
   */
  @Named("android_id")
  public static void injectAndroidId(MyFcmListenerService instance, String androidId) {
    instance.androidId = androidId;
  }
}
