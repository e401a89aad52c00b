/*
 * Copies dependencies from three providers into a BaseDialog's fields. The constructor, or create,
 * keeps the providers. injectMembers then takes one value from each provider and passes it to a
 * static inject method, which writes the field directly.
 */
package com.solvarex.psychicsutra.fragments.dialogs;

import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.shared.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Fills the three injected fields of a BaseDialog from providers; each provider is asked once
 * per injectMembers call.
 */
public final class BaseDialog_MembersInjector implements MembersInjector<BaseDialog> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<String> androidIdProvider;

  /**
   * Providers are kept as given, and no value is fetched until injectMembers runs.
   */
  public BaseDialog_MembersInjector(Provider<ApiClient> apiClientProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<String> androidIdProvider) {
    this.apiClientProvider = apiClientProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.androidIdProvider = androidIdProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns the instance as the
   * MembersInjector interface.
   */
  public static MembersInjector<BaseDialog> create(Provider<ApiClient> apiClientProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<String> androidIdProvider) {
    return new BaseDialog_MembersInjector(apiClientProvider, userPreferencesProvider, androidIdProvider);
  }

  @Override
  public void injectMembers(BaseDialog instance) {
    // Fields are filled in this order, and each gets whatever its provider returns on this call.
    injectApiClient(instance, apiClientProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectAndroidId(instance, androidIdProvider.get());
  }

  public static void injectApiClient(BaseDialog instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectUserPreferences(BaseDialog instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  /**
   * The qualifier ties this method to the field that is also qualified "android_id", as opposed to
   * any other String binding.
   */
  @Named("android_id")
  public static void injectAndroidId(BaseDialog instance, String androidId) {
    // Writing the protected field works only because this class is in BaseDialog's package.
    instance.androidId = androidId;
  }
}
