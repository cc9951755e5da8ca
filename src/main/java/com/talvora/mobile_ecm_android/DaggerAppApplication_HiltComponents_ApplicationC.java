/*
 * Wires the app's object graph: an application-level container holds the context module and lazily
 * made providers for the profile, login and feature repositories and the Application. Nested
 * containers for services, retained activity state, activities, fragments and views are created
 * from it through builders. Activity and fragment containers assemble a ViewModelProvider.Factory
 * from a six-entry map that pairs each ViewModel class name with a provider of its assisted
 * factory, and those factories receive repository providers from the outer container. Resolution
 * runs through two SwitchingProvider classes whose integer id picks the construction method, so
 * each id a getter hands out must match a case in the matching switch. Building starts with
 * builder(), which needs an ApplicationContextModule before build().
 */
package com.talvora.mobile_ecm_android;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talvora.mobile_ecm_android.DI.FeatureModule;
import com.talvora.mobile_ecm_android.DI.FeatureModule_ProvideFeatureRepositoryFactory;
import com.talvora.mobile_ecm_android.DI.FeatureModule_ProvideLoginNetworkFactory;
import com.talvora.mobile_ecm_android.DI.LoginModule;
import com.talvora.mobile_ecm_android.DI.LoginModule_ProvideLoginNetworkFactory;
import com.talvora.mobile_ecm_android.DI.LoginModule_ProvideLoginRepositoryFactory;
import com.talvora.mobile_ecm_android.DI.ProfileModule;
import com.talvora.mobile_ecm_android.DI.ProfileModule_ProvideProfileDaoFactory;
import com.talvora.mobile_ecm_android.DI.ProfileModule_ProvideProfileRepoFactory;
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileDao;
import com.talvora.mobile_ecm_android.Login.LoginActivity;
import com.talvora.mobile_ecm_android.Login.Profile.ProfileViewModel_AssistedFactory;
import com.talvora.mobile_ecm_android.Login.Profile.ProfileViewModel_AssistedFactory_Factory;
import com.talvora.mobile_ecm_android.Login.Profile.View.ProfileSelectionFragment;
import com.talvora.mobile_ecm_android.Login.RepositorySelection.RepositorySelectionViewModel_AssistedFactory;
import com.talvora.mobile_ecm_android.Login.RepositorySelection.RepositorySelectionViewModel_AssistedFactory_Factory;
import com.talvora.mobile_ecm_android.Login.RepositorySelection.View.RepositorySelectionFragment;
import com.talvora.mobile_ecm_android.Login.ServerSelection.ServerSelectionFragment;
import com.talvora.mobile_ecm_android.Login.ServerSelection.ServerSelectionViewModel_AssistedFactory;
import com.talvora.mobile_ecm_android.Login.ServerSelection.ServerSelectionViewModel_AssistedFactory_Factory;
import com.talvora.mobile_ecm_android.Login.Weblogin.WebLoginFragement;
import com.talvora.mobile_ecm_android.Login.Weblogin.WebLoginViewModel_AssistedFactory;
import com.talvora.mobile_ecm_android.Login.Weblogin.WebLoginViewModel_AssistedFactory_Factory;
import com.talvora.mobile_ecm_android.MainApplication.More.MoreBottomSheet;
import com.talvora.mobile_ecm_android.MainApplication.More.MoreBottomSheetViewModel_AssistedFactory;
import com.talvora.mobile_ecm_android.MainApplication.More.MoreBottomSheetViewModel_AssistedFactory_Factory;
import com.talvora.mobile_ecm_android.MainApplication.NavigationActivity;
import com.talvora.mobile_ecm_android.MainApplication.Overview.OverviewFragment;
import com.talvora.mobile_ecm_android.MainApplication.Overview.OverviewViewModel_AssistedFactory;
import com.talvora.mobile_ecm_android.MainApplication.Overview.OverviewViewModel_AssistedFactory_Factory;
import com.talvora.mobile_ecm_android.Repository.FeatureRepository;
import com.talvora.mobile_ecm_android.Repository.LoginRepository;
import com.talvora.mobile_ecm_android.Repository.ProfileRepository;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class DaggerAppApplication_HiltComponents_ApplicationC extends AppApplication_HiltComponents.ApplicationC {
  /**
   * Provider for the Application, made on first request by getApplicationProvider with id 3;
   * volatile so a provider stored by one thread is seen whole by others.
   */
  private volatile Provider<Application> provideApplicationProvider;

  /**
   * Filled once by getFeatureRepositoryProvider with id 2.
   */
  private volatile Provider<FeatureRepository> provideFeatureRepositoryProvider;

  /**
   * Filled once by getLoginRepositoryProvider with id 1.
   */
  private volatile Provider<LoginRepository> provideLoginRepositoryProvider;

  /**
   * Filled once by getProfileRepositoryProvider with id 0.
   */
  private volatile Provider<ProfileRepository> provideProfileRepoProvider;

  /**
   * The one module kept as an instance; it supplies the Context for the profile DAO and the
   * Application for both ViewModel factories and case 3 of the static switch.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Private so instances come only from Builder.build(), which has already checked that the module
   * is present.
   */
  private DaggerAppApplication_HiltComponents_ApplicationC(
      ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Passes the context from the application context module to the profile module; the module is
   * called again on each request and nothing here stores the DAO.
   */
  private ProfileDao getProfileDao() {
    return ProfileModule_ProvideProfileDaoFactory.provideProfileDao(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  private ProfileRepository getProfileRepository() {
    // Fetches a DAO just for this call, so two requests go through the profile module twice.
    return ProfileModule_ProvideProfileRepoFactory.provideProfileRepo(getProfileDao());
  }

  // Lazily creates the provider once and caches it.
  private Provider<ProfileRepository> getProfileRepositoryProvider() {
    // Reads the volatile field once into a local so the null check and the return see the same
    // value. Without a lock, two threads may both find null and each store a provider; both carry
    // id 0, so either one resolves the same way.
    Provider<ProfileRepository> provider = this.provideProfileRepoProvider;
    if (provider == null) {
      // Id 0 selects getProfileRepository in the static SwitchingProvider; changing it without
      // changing that case would hand out another type behind an unchecked cast.
      provider = new SwitchingProvider<>(this, 0);
      this.provideProfileRepoProvider = provider;
    }
    return provider;
  }

  private LoginRepository getLoginRepository() {
    // Hands a network object from LoginModule straight to the repository factory; both module
    // methods run anew on every call.
    return LoginModule_ProvideLoginRepositoryFactory.provideLoginRepository(LoginModule_ProvideLoginNetworkFactory.provideLoginNetwork());
  }

  /**
   * Same lazy pattern as the profile provider, with id 1 mapping to getLoginRepository.
   */
  private Provider<LoginRepository> getLoginRepositoryProvider() {
    Provider<LoginRepository> provider = this.provideLoginRepositoryProvider;
    if (provider == null) {
      provider = new SwitchingProvider<>(this, 1);
      this.provideLoginRepositoryProvider = provider;
    }
    return provider;
  }

  private FeatureRepository getFeatureRepository() {
    // Uses FeatureModule's own network method, not LoginModule's, so the feature repository gets
    // its network through a separate module call.
    return FeatureModule_ProvideFeatureRepositoryFactory.provideFeatureRepository(FeatureModule_ProvideLoginNetworkFactory.provideLoginNetwork());
  }

  /**
   * Same lazy pattern, with id 2 mapping to getFeatureRepository.
   */
  private Provider<FeatureRepository> getFeatureRepositoryProvider() {
    Provider<FeatureRepository> provider = this.provideFeatureRepositoryProvider;
    if (provider == null) {
      provider = new SwitchingProvider<>(this, 2);
      this.provideFeatureRepositoryProvider = provider;
    }
    return provider;
  }

  /**
   * Same lazy pattern, with id 3 mapping to the Application held by the context module.
   */
  private Provider<Application> getApplicationProvider() {
    Provider<Application> provider = this.provideApplicationProvider;
    if (provider == null) {
      provider = new SwitchingProvider<>(this, 3);
      this.provideApplicationProvider = provider;
    }
    return provider;
  }

  /**
   * Each call returns a new builder and so a new retained container; the repository providers it
   * reaches stay on this application container.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  /**
   * The body is empty, so nothing is set on the AppApplication passed in.
   */
  @Override
  public void injectAppApplication(AppApplication appApplication) {
  }

  /**
   * Collects modules before build(); only the application context module is stored and required.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Rejects null at once, so a bad argument fails here rather than later during resolution.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder profileModule(ProfileModule profileModule) {
      // Checks for null and drops the argument; the component keeps no instance of this module, so
      // the call has no other effect.
      Preconditions.checkNotNull(profileModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder loginModule(LoginModule loginModule) {
      // Same as profileModule: null check only, argument discarded.
      Preconditions.checkNotNull(loginModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder featureModule(FeatureModule featureModule) {
      // Same as profileModule: null check only, argument discarded.
      Preconditions.checkNotNull(featureModule);
      return this;
    }

    public AppApplication_HiltComponents.ApplicationC build() {
      // Fails if applicationContextModule(...) was never called, since getProfileDao, the
      // ViewModel factories and the Application provider all read that module.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerAppApplication_HiltComponents_ApplicationC(applicationContextModule);
    }
  }

  /**
   * Collects the single Service a service container needs.
   */
  private static final class ServiceCBuilder implements AppApplication_HiltComponents.ServiceC.Builder {
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public AppApplication_HiltComponents.ServiceC build() {
      // Fails when service(...) was never called with a non-null value.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  private static final class ServiceCImpl extends AppApplication_HiltComponents.ServiceC {
    private ServiceCImpl(Service serviceParam) {
    }
  }

  /**
   * Needs no input, so build() can be called straight away.
   */
  private final class ActivityRetainedCBuilder implements AppApplication_HiltComponents.ActivityRetainedC.Builder {
    @Override
    public AppApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * Holds no state of its own; it only hands out activity builders whose containers reach the
   * repositories through the enclosing application container.
   */
  private final class ActivityRetainedCImpl extends AppApplication_HiltComponents.ActivityRetainedC {
    private ActivityRetainedCImpl() {
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    /**
     * Collects the Activity that the activity container passes into its ViewModel factory.
     */
    private final class ActivityCBuilder implements AppApplication_HiltComponents.ActivityC.Builder {
      private Activity activity;

      @Override
      public ActivityCBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public AppApplication_HiltComponents.ActivityC build() {
        // Fails if activity(...) was not called first.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(activity);
      }
    }

    /**
     * Per-activity container; its provider caches and factory map are shared by every fragment
     * container built from it.
     */
    private final class ActivityCImpl extends AppApplication_HiltComponents.ActivityC {
      private final Activity activity;

      /**
       * Self reference that the nested SwitchingProvider and FragmentCImpl use to call this
       * container's private factory methods.
       */
      private final ActivityCImpl activityCImpl = this;

      /**
       * First of six provider caches, one per ViewModel assisted factory, filled on first use with
       * a SwitchingProvider of ids 0 to 5 and kept for the life of this activity container.
       */
      private volatile Provider<MoreBottomSheetViewModel_AssistedFactory> moreBottomSheetViewModel_AssistedFactoryProvider;

      private volatile Provider<OverviewViewModel_AssistedFactory> overviewViewModel_AssistedFactoryProvider;

      private volatile Provider<ProfileViewModel_AssistedFactory> profileViewModel_AssistedFactoryProvider;

      private volatile Provider<RepositorySelectionViewModel_AssistedFactory> repositorySelectionViewModel_AssistedFactoryProvider;

      private volatile Provider<ServerSelectionViewModel_AssistedFactory> serverSelectionViewModel_AssistedFactoryProvider;

      private volatile Provider<WebLoginViewModel_AssistedFactory> webLoginViewModel_AssistedFactoryProvider;

      private ActivityCImpl(Activity activityParam) {
        this.activity = activityParam;
      }

      /**
       * The body is empty, so nothing is set on the LoginActivity.
       */
      @Override
      public void injectLoginActivity(LoginActivity loginActivity) {
      }

      /**
       * The body is empty, so nothing is set on the NavigationActivity.
       */
      @Override
      public void injectNavigationActivity(NavigationActivity navigationActivity) {
      }

      @Override
      public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
        // Wraps one factory in an immutable single-element set; each call builds a new factory and
        // a new map, though the providers inside come from the cached fields.
        return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        // A new builder per call; every fragment container it builds reads this activity
        // container's provider caches.
        return new FragmentCBuilder();
      }

      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder();
      }

      private MoreBottomSheetViewModel_AssistedFactory getMoreBottomSheetViewModel_AssistedFactory(
          ) {
        // Passes the application container's cached ProfileRepository provider rather than a
        // repository, so a repository is built only when that provider's get() runs.
        return MoreBottomSheetViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_ApplicationC.this.getProfileRepositoryProvider());
      }

      private Provider<MoreBottomSheetViewModel_AssistedFactory> getMoreBottomSheetViewModel_AssistedFactoryProvider(
          ) {
        Provider<MoreBottomSheetViewModel_AssistedFactory> provider = this.moreBottomSheetViewModel_AssistedFactoryProvider;
        if (provider == null) {
          // Id 0 matches case 0 in the inner SwitchingProvider below.
          provider = new SwitchingProvider<>(0);
          this.moreBottomSheetViewModel_AssistedFactoryProvider = provider;
        }
        return provider;
      }

      private OverviewViewModel_AssistedFactory getOverviewViewModel_AssistedFactory() {
        // Like the bottom sheet factory, it receives only the profile repository provider.
        return OverviewViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_ApplicationC.this.getProfileRepositoryProvider());
      }

      private Provider<OverviewViewModel_AssistedFactory> getOverviewViewModel_AssistedFactoryProvider(
          ) {
        Provider<OverviewViewModel_AssistedFactory> provider = this.overviewViewModel_AssistedFactoryProvider;
        if (provider == null) {
          // Id 1 matches case 1 below.
          provider = new SwitchingProvider<>(1);
          this.overviewViewModel_AssistedFactoryProvider = provider;
        }
        return provider;
      }

      private ProfileViewModel_AssistedFactory getProfileViewModel_AssistedFactory() {
        // Receives only the profile repository provider.
        return ProfileViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_ApplicationC.this.getProfileRepositoryProvider());
      }

      private Provider<ProfileViewModel_AssistedFactory> getProfileViewModel_AssistedFactoryProvider(
          ) {
        Provider<ProfileViewModel_AssistedFactory> provider = this.profileViewModel_AssistedFactoryProvider;
        if (provider == null) {
          // Id 2 matches case 2 below.
          provider = new SwitchingProvider<>(2);
          this.profileViewModel_AssistedFactoryProvider = provider;
        }
        return provider;
      }

      private RepositorySelectionViewModel_AssistedFactory getRepositorySelectionViewModel_AssistedFactory(
          ) {
        // Receives four providers in this order: profile, login and feature repositories, then the
        // Application, matching newInstance's parameters. Example: get() on its provider with id 3
        // runs this method, and the returned factory holds the application-level providers with
        // ids 0, 1, 2 and 3.
        return RepositorySelectionViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_ApplicationC.this.getProfileRepositoryProvider(), DaggerAppApplication_HiltComponents_ApplicationC.this.getLoginRepositoryProvider(), DaggerAppApplication_HiltComponents_ApplicationC.this.getFeatureRepositoryProvider(), DaggerAppApplication_HiltComponents_ApplicationC.this.getApplicationProvider());
      }

      private Provider<RepositorySelectionViewModel_AssistedFactory> getRepositorySelectionViewModel_AssistedFactoryProvider(
          ) {
        Provider<RepositorySelectionViewModel_AssistedFactory> provider = this.repositorySelectionViewModel_AssistedFactoryProvider;
        if (provider == null) {
          // Id 3 matches case 3 below.
          provider = new SwitchingProvider<>(3);
          this.repositorySelectionViewModel_AssistedFactoryProvider = provider;
        }
        return provider;
      }

      private ServerSelectionViewModel_AssistedFactory getServerSelectionViewModel_AssistedFactory(
          ) {
        // Needs only the login repository provider.
        return ServerSelectionViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_ApplicationC.this.getLoginRepositoryProvider());
      }

      private Provider<ServerSelectionViewModel_AssistedFactory> getServerSelectionViewModel_AssistedFactoryProvider(
          ) {
        Provider<ServerSelectionViewModel_AssistedFactory> provider = this.serverSelectionViewModel_AssistedFactoryProvider;
        if (provider == null) {
          // Id 4 matches case 4 below.
          provider = new SwitchingProvider<>(4);
          this.serverSelectionViewModel_AssistedFactoryProvider = provider;
        }
        return provider;
      }

      private WebLoginViewModel_AssistedFactory getWebLoginViewModel_AssistedFactory() {
        // Argument order here is login, feature, profile, unlike the repository-selection factory;
        // positions follow this newInstance's own signature.
        return WebLoginViewModel_AssistedFactory_Factory.newInstance(DaggerAppApplication_HiltComponents_ApplicationC.this.getLoginRepositoryProvider(), DaggerAppApplication_HiltComponents_ApplicationC.this.getFeatureRepositoryProvider(), DaggerAppApplication_HiltComponents_ApplicationC.this.getProfileRepositoryProvider());
      }

      private Provider<WebLoginViewModel_AssistedFactory> getWebLoginViewModel_AssistedFactoryProvider(
          ) {
        Provider<WebLoginViewModel_AssistedFactory> provider = this.webLoginViewModel_AssistedFactoryProvider;
        if (provider == null) {
          // Id 5 matches case 5 below.
          provider = new SwitchingProvider<>(5);
          this.webLoginViewModel_AssistedFactoryProvider = provider;
        }
        return provider;
      }

      private Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> getMapOfStringAndProviderOfViewModelAssistedFactoryOf(
          ) {
        // Builds a map sized for six entries, keyed by each ViewModel's fully qualified class
        // name, with each value the cached provider of the matching assisted factory. The raw
        // Provider cast lets a provider of a concrete factory type sit under the wildcard value
        // type. A new map is built per call, yet the providers in it are the same objects each
        // time.
        return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(6).put("com.talvora.mobile_ecm_android.MainApplication.More.MoreBottomSheetViewModel", ((Provider) (getMoreBottomSheetViewModel_AssistedFactoryProvider()))).put("com.talvora.mobile_ecm_android.MainApplication.Overview.OverviewViewModel", ((Provider) (getOverviewViewModel_AssistedFactoryProvider()))).put("com.talvora.mobile_ecm_android.Login.Profile.ProfileViewModel", ((Provider) (getProfileViewModel_AssistedFactoryProvider()))).put("com.talvora.mobile_ecm_android.Login.RepositorySelection.RepositorySelectionViewModel", ((Provider) (getRepositorySelectionViewModel_AssistedFactoryProvider()))).put("com.talvora.mobile_ecm_android.Login.ServerSelection.ServerSelectionViewModel", ((Provider) (getServerSelectionViewModel_AssistedFactoryProvider()))).put("com.talvora.mobile_ecm_android.Login.Weblogin.WebLoginViewModel", ((Provider) (getWebLoginViewModel_AssistedFactoryProvider()))).build();
      }

      private ViewModelProvider.Factory getProvideFactory() {
        // Combines the activity, the Application from the context module and the name-to-provider
        // map into one factory through the androidx activity module.
        return ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(activity, ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAppApplication_HiltComponents_ApplicationC.this.applicationContextModule), getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
      }

      /**
       * Turns an id into a call on one of this activity container's six assisted-factory methods;
       * the ids are fixed by the getters above.
       */
      private final class SwitchingProvider<T> implements Provider<T> {
        private final int id;

        SwitchingProvider(int id) {
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // The cast to T is unchecked, so each getter's id must match the case whose method
          // returns that getter's type; for example, id 4 yields a
          // ServerSelectionViewModel_AssistedFactory.
          switch (id) {
            case 0: // com.talvora.mobile_ecm_android.MainApplication.More.MoreBottomSheetViewModel_AssistedFactory 
            return (T) activityCImpl.getMoreBottomSheetViewModel_AssistedFactory();

            case 1: // com.talvora.mobile_ecm_android.MainApplication.Overview.OverviewViewModel_AssistedFactory 
            return (T) activityCImpl.getOverviewViewModel_AssistedFactory();

            case 2: // com.talvora.mobile_ecm_android.Login.Profile.ProfileViewModel_AssistedFactory 
            return (T) activityCImpl.getProfileViewModel_AssistedFactory();

            case 3: // com.talvora.mobile_ecm_android.Login.RepositorySelection.RepositorySelectionViewModel_AssistedFactory 
            return (T) activityCImpl.getRepositorySelectionViewModel_AssistedFactory();

            case 4: // com.talvora.mobile_ecm_android.Login.ServerSelection.ServerSelectionViewModel_AssistedFactory 
            return (T) activityCImpl.getServerSelectionViewModel_AssistedFactory();

            case 5: // com.talvora.mobile_ecm_android.Login.Weblogin.WebLoginViewModel_AssistedFactory 
            return (T) activityCImpl.getWebLoginViewModel_AssistedFactory();

            // Reached only when an id has no case; the id goes into the error for diagnosis.
            default: throw new AssertionError(id);
          }
        }
      }

      /**
       * Collects the View for a view container.
       */
      private final class ViewCBuilder implements AppApplication_HiltComponents.ViewC.Builder {
        private View view;

        @Override
        public ViewCBuilder view(View view) {
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public AppApplication_HiltComponents.ViewC build() {
          // Fails if view(...) was not called first.
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewCImpl(view);
        }
      }

      private final class ViewCImpl extends AppApplication_HiltComponents.ViewC {
        private ViewCImpl(View viewParam) {
        }
      }

      /**
       * Collects the Fragment for a fragment container.
       */
      private final class FragmentCBuilder implements AppApplication_HiltComponents.FragmentC.Builder {
        private Fragment fragment;

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public AppApplication_HiltComponents.FragmentC build() {
          // Fails if fragment(...) was not called first.
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }

      /**
       * Keeps the fragment for its own ViewModel factory, while the factory map comes from the
       * enclosing activity container.
       */
      private final class FragmentCImpl extends AppApplication_HiltComponents.FragmentC {
        private final Fragment fragment;

        private FragmentCImpl(Fragment fragmentParam) {
          this.fragment = fragmentParam;
        }

        /**
         * The body is empty, so nothing is set on the fragment; the same holds for the injectors
         * below.
         */
        @Override
        public void injectWebLoginFragement(WebLoginFragement webLoginFragement) {
        }

        @Override
        public void injectRepositorySelectionFragment(
            RepositorySelectionFragment repositorySelectionFragment) {
        }

        @Override
        public void injectServerSelectionFragment(ServerSelectionFragment serverSelectionFragment) {
        }

        @Override
        public void injectProfileSelectionFragment(ProfileSelectionFragment profileSelectionFragment) {
        }

        @Override
        public void injectOverviewFragment(OverviewFragment overviewFragment) {
        }

        @Override
        public void injectMoreBottomSheet(MoreBottomSheet moreBottomSheet) {
        }

        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
          // Same single-element set shape as the activity version, but built around this fragment.
          return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          // A new builder per call.
          return new ViewWithFragmentCBuilder();
        }

        private ViewModelProvider.Factory getProvideFactory() {
          // Uses the fragment module's factory with this fragment, but takes the map from
          // activityCImpl, so a fragment's ViewModels resolve through the same cached providers as
          // its activity's.
          return ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory.provideFactory(fragment, ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAppApplication_HiltComponents_ApplicationC.this.applicationContextModule), activityCImpl.getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
        }

        /**
         * Collects the View for a view container tied to this fragment.
         */
        private final class ViewWithFragmentCBuilder implements AppApplication_HiltComponents.ViewWithFragmentC.Builder {
          private View view;

          @Override
          public ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public AppApplication_HiltComponents.ViewWithFragmentC build() {
            // Fails if view(...) was not called first.
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(view);
          }
        }

        private final class ViewWithFragmentCImpl extends AppApplication_HiltComponents.ViewWithFragmentC {
          private ViewWithFragmentCImpl(View viewParam) {
          }
        }
      }
    }
  }

  /**
   * Application-level counterpart of the activity switch: ids 0 to 3 map to the three repositories
   * and the Application. Because the class is static, it holds the container explicitly.
   */
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerAppApplication_HiltComponents_ApplicationC applicationCImpl;

    private final int id;

    SwitchingProvider(DaggerAppApplication_HiltComponents_ApplicationC applicationCImpl, int id) {
      this.applicationCImpl = applicationCImpl;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Each get() runs the construction method again instead of returning a stored object, so two
      // get() calls with id 0 go through the profile module twice.
      switch (id) {
        case 0: // com.talvora.mobile_ecm_android.Repository.ProfileRepository 
        return (T) applicationCImpl.getProfileRepository();

        case 1: // com.talvora.mobile_ecm_android.Repository.LoginRepository 
        return (T) applicationCImpl.getLoginRepository();

        case 2: // com.talvora.mobile_ecm_android.Repository.FeatureRepository 
        return (T) applicationCImpl.getFeatureRepository();

        case 3: // android.app.Application 
        // The Application comes straight from the context module given to the builder.
        return (T) ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationCImpl.applicationContextModule);

        // Reached only for an id without a case; the id goes into the error.
        default: throw new AssertionError(id);
      }
    }
  }
}
