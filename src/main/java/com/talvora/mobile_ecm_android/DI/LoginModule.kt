/*
 * Gives Hilt's application component a LoginNetwork and a LoginRepository built on it; both
 * providers are unscoped, so each injection builds fresh objects.
 */
package com.talvora.mobile_ecm_android.DI

import com.talvora.mobile_ecm_android.Network.Login.LoginNetwork
import com.talvora.mobile_ecm_android.Repository.LoginRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ApplicationComponent

@Module
@InstallIn(ApplicationComponent::class)
object LoginModule {
    @Provides
    fun provideLoginNetwork(): LoginNetwork = LoginNetwork()

    @Provides
    fun provideLoginRepository(network: LoginNetwork): LoginRepository = LoginRepository(network)
}
