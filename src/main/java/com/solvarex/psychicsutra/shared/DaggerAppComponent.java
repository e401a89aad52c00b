/*
 * Implements AppComponent by wrapping every InjectionModule factory in DoubleCheck. The OkHttp
 * client, ApiClient, UserPreferences and Android id are therefore each created once, on first use,
 * and then shared by all injected objects. Each inject method hands the same three cached values
 * to the target's MembersInjector. The Builder refuses to build without a module.
 */
package com.solvarex.psychicsutra.shared;

import com.solvarex.psychicsutra.activities.BaseActivity;
import com.solvarex.psychicsutra.activities.BaseActivity_MembersInjector;
import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.fcm.MyFcmListenerService;
import com.solvarex.psychicsutra.fcm.MyFcmListenerService_MembersInjector;
import com.solvarex.psychicsutra.fragments.BaseFragment;
import com.solvarex.psychicsutra.fragments.BaseFragment_MembersInjector;
import com.solvarex.psychicsutra.fragments.dialogs.BaseDialog;
import com.solvarex.psychicsutra.fragments.dialogs.BaseDialog_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached OkHttpClient; the API provider below is built on this same provider, so the ApiClient
   * uses this one client.
   */
  private Provider<OkHttpClient> providesHTTPClientProvider;

  private Provider<ApiClient> providesAPIProvider;

  private Provider<UserPreferences> provideUserPreferencesProvider;

  private Provider<String> provideAndroidIdProvider;

  private DaggerAppComponent(InjectionModule injectionModuleParam) {

    initialize(injectionModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The HTTP client provider must be assigned before the API factory is created with it; reversing
   * the order would pass a null provider to that factory.
   */
  private void initialize(final InjectionModule injectionModuleParam) {
    this.providesHTTPClientProvider =
        DoubleCheck.provider(InjectionModule_ProvidesHTTPClientFactory.create(injectionModuleParam));

    this.providesAPIProvider = DoubleCheck.provider(InjectionModule_ProvidesAPIFactory.create(injectionModuleParam, providesHTTPClientProvider));

    this.provideUserPreferencesProvider = DoubleCheck.provider(InjectionModule_ProvideUserPreferencesFactory.create(injectionModuleParam));
    this.provideAndroidIdProvider = 
        DoubleCheck.provider(InjectionModule_ProvideAndroidIdFactory.create(injectionModuleParam));
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(MyFcmListenerService myFcmListenerService) {
    injectMyFcmListenerService(myFcmListenerService);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  @Override
  public void inject(BaseDialog baseDialog) {
    injectBaseDialog(baseDialog);
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // The first get on each provider runs the module method. Later gets, from any target, return
    // the stored value, so every activity, fragment, dialog and the service see the same objects.
    BaseActivity_MembersInjector.injectApiClient(instance, providesAPIProvider.get());
    BaseActivity_MembersInjector.injectUserPreferences(instance, provideUserPreferencesProvider.get());
    BaseActivity_MembersInjector.injectAndroidId(instance, provideAndroidIdProvider.get());
    return instance;
  }

  private MyFcmListenerService injectMyFcmListenerService(MyFcmListenerService instance) {
    MyFcmListenerService_MembersInjector.injectApiClient(instance, providesAPIProvider.get());
    MyFcmListenerService_MembersInjector.injectUserPreferences(instance, provideUserPreferencesProvider.get());
    MyFcmListenerService_MembersInjector.injectAndroidId(instance, provideAndroidIdProvider.get());
    return instance;
  }

  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectApiClient(instance, providesAPIProvider.get());
	BaseFragment_MembersInjector.injectUserPreferences(instance, provideUserPreferencesProvider.get());
    BaseFragment_MembersInjector.injectAndroidId(instance, provideAndroidIdProvider.get());
	return instance;
  }

  private BaseDialog injectBaseDialog(BaseDialog instance) {
    BaseDialog_MembersInjector.injectApiClient(instance, providesAPIProvider.get());
	BaseDialog_MembersInjector.injectUserPreferences(instance, provideUserPreferencesProvider.get());
    BaseDialog_MembersInjector.injectAndroidId(instance, provideAndroidIdProvider.get());
    return instance;
  }

  public static final class Builder {
    private InjectionModule injectionModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException if injectionModule was never called. A null argument to
     * injectionModule fails earlier, in checkNotNull.
     */
    public AppComponent build() {
      if (injectionModule == null) {
        throw new IllegalStateException(InjectionModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(injectionModule);
    }

    public Builder injectionModule(InjectionModule injectionModule) {
      this.injectionModule = Preconditions.checkNotNull(injectionModule);
      return this;
    }
  }
}
