/*
 * Sets three fields of a BaseFragment by taking one value from each held Provider: an ApiClient,
 * the UserPreferences and a String qualified as android_id. injectMembers calls the three static
 * setters in a fixed order, and the static setters can also be called on their own with values
 * already in hand. create builds the same object as the constructor.
 */
package com.solvarex.psychicsutra.fragments;

import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.shared.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<String> androidIdProvider;

  public BaseFragment_MembersInjector(Provider<ApiClient> apiClientProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<String> androidIdProvider) {
    this.apiClientProvider = apiClientProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.androidIdProvider = androidIdProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<ApiClient> apiClientProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<String> androidIdProvider) {
    return new BaseFragment_MembersInjector(apiClientProvider, userPreferencesProvider, androidIdProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Each Provider is asked for a value on every injection, so whether two fragments share an
    // instance depends on how each binding is scoped.
    injectApiClient(instance, apiClientProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectAndroidId(instance, androidIdProvider.get());
  }

  public static void injectApiClient(BaseFragment instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectUserPreferences(BaseFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  /**
   * The qualifier picks which String binding feeds this field; the setter itself only assigns.
   */
  @Named("android_id")
  public static void injectAndroidId(BaseFragment instance, String androidId) {
    instance.androidId = androidId;
  }
}
