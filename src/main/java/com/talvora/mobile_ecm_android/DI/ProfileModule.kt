/*
 * Gives Hilt's application component the ProfileDao and a ProfileRepository over it; because it is
 * a plain object, its functions can also be called directly.
 */
package com.talvora.mobile_ecm_android.DI

import android.content.Context
import com.talvora.mobile_ecm_android.Database.AppDatabase
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileDao
import com.talvora.mobile_ecm_android.Repository.ProfileRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ApplicationComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ApplicationComponent::class)
object ProfileModule {
    /**
     * The provider is unscoped, yet every DAO it returns comes from the one AppDatabase instance
     * of the process.
     */
    @Provides
    fun provideProfileDao(@ApplicationContext context: Context): ProfileDao = AppDatabase.getDatabase(context).profileDao()

    @Provides
    fun provideProfileRepo(profileDao: ProfileDao): ProfileRepository = ProfileRepository(profileDao)
}
