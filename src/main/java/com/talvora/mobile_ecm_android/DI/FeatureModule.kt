/*
 * Gives Hilt's application component a FeatureNetwork and a FeatureRepository built on it; neither
 * provider is scoped, so every injection creates new instances of both.
 */
package com.talvora.mobile_ecm_android.DI

import com.talvora.mobile_ecm_android.Network.Login.FeatureNetwork
import com.talvora.mobile_ecm_android.Repository.FeatureRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ApplicationComponent

@Module
@InstallIn(ApplicationComponent::class)
object FeatureModule {
    @Provides
    fun provideLoginNetwork(): FeatureNetwork = FeatureNetwork()

    @Provides
    fun provideFeatureRepository(network: FeatureNetwork): FeatureRepository = FeatureRepository(network)
}
