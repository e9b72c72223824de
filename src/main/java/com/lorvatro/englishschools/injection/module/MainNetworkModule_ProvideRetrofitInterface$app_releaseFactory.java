/*
 * Supplies Retrofit from MainNetworkModule without any dependencies. Every create() call shares
 * one factory instance, but each get() still calls the module method again.
 */
package com.lorvatro.englishschools.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class MainNetworkModule_ProvideRetrofitInterface$app_releaseFactory implements Factory<Retrofit> {
  @Override
  public Retrofit get() {
    return provideRetrofitInterface$app_release();
  }

  public static MainNetworkModule_ProvideRetrofitInterface$app_releaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Retrofit provideRetrofitInterface$app_release() {
    return Preconditions.checkNotNull(MainNetworkModule.provideRetrofitInterface$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class delays building the shared factory until create() first reads INSTANCE,
   * relying on JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final MainNetworkModule_ProvideRetrofitInterface$app_releaseFactory INSTANCE = new MainNetworkModule_ProvideRetrofitInterface$app_releaseFactory();
  }
}
