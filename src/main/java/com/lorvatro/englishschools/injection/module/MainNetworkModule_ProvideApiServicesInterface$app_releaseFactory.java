/*
 * Supplies the API service. Each get() takes a Retrofit from the injected provider and hands it to
 * MainNetworkModule, which builds the ApiServicesInterface; this class caches nothing between
 * calls.
 */
package com.lorvatro.englishschools.injection.module;

import com.lorvatro.englishschools.api.ApiServicesInterface;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideApiServicesInterface$app_releaseFactory implements Factory<ApiServicesInterface> {
  private final Provider<Retrofit> retrofitProvider;

  public MainNetworkModule_ProvideApiServicesInterface$app_releaseFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiServicesInterface get() {
    return provideApiServicesInterface$app_release(retrofitProvider.get());
  }

  /**
   * Each create() call returns a new factory around the given provider.
   */
  public static MainNetworkModule_ProvideApiServicesInterface$app_releaseFactory create(Provider<Retrofit> retrofitProvider) {
    return new MainNetworkModule_ProvideApiServicesInterface$app_releaseFactory(retrofitProvider);
  }

  public static ApiServicesInterface provideApiServicesInterface$app_release(Retrofit retrofit) {
    // A null from the module method throws NullPointerException with this message, so it never
    // reaches an injected field.
    return Preconditions.checkNotNull(MainNetworkModule.provideApiServicesInterface$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
