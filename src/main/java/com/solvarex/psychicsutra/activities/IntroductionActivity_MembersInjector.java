/*
 * Fills IntroductionActivity's apiClient field from a provider. The constructor and create only
 * store the provider, and nothing is fetched until injectMembers runs. injectMembers then gets an
 * ApiClient and assigns it through injectApiClient.
 */
package com.solvarex.psychicsutra.activities;

import com.solvarex.psychicsutra.api.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroductionActivity_MembersInjector implements MembersInjector<IntroductionActivity> {
  private final Provider<ApiClient> apiClientProvider;

  public IntroductionActivity_MembersInjector(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<IntroductionActivity> create(Provider<ApiClient> apiClientProvider) {
    return new IntroductionActivity_MembersInjector(apiClientProvider);
  }

  @Override
  public void injectMembers(IntroductionActivity instance) {
    // The provider is asked once per injection. Whether repeated calls share one instance depends
    // on the provider's scope.
    injectApiClient(instance, apiClientProvider.get());
  }

  public static void injectApiClient(IntroductionActivity instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }
}
