/*
 * Builds the graph for PhotoActivity from an ApplicationComponent and a PhotoModule. It injects
 * the tracker, ad status subject and ad dimensions, plus two values computed by the module: an ad
 * request and an ad unit id. The module factories receive two uncached providers that fetch the ad
 * request builder and the Context from the application component on demand. DoubleCheck wraps each
 * factory, so each value is computed once per component. Call
 * builder().applicationComponent(app).build(), then inject(activity).
 */
package de.elnonix.pocketliga.dagger.activity;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.elnonix.pocketliga.dagger.app.ApplicationComponent;
import de.elnonix.pocketliga.ui.PhotoActivity;
import de.elnonix.pocketliga.ui.PhotoActivity_MembersInjector;
import de.elnonix.pocketliga.ui.TrackingActivity_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class DaggerPhotoComponent {

  private DaggerPhotoComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  private static final class PhotoComponentImpl implements PhotoComponent {
    private final ApplicationComponent applicationComponent;

    private final PhotoComponentImpl photoComponentImpl = this;

    /**
     * Cached per component: repeated inject() calls on one PhotoComponentImpl hand out the same
     * request object.
     */
    private Provider<AdManagerAdRequest> provideAdRequestProvider;

    private Provider<String> provideAdUnitIdProvider;

    private Provider<AdManagerAdRequest.Builder> getAdRequestBuilderProvider;

    private Provider<Context> applicationComponentProvider;

    private PhotoComponentImpl(
        PhotoModule photoModuleParam, ApplicationComponent applicationComponentParam) {
      this.applicationComponent = applicationComponentParam;
      initialize(photoModuleParam, applicationComponentParam);
    }

    /**
     * Order matters here: each factory receives the provider field's value at the moment create()
     * is called. getAdRequestBuilderProvider and applicationComponentProvider must therefore be
     * assigned before the factories that use them, or those factories would be given null.
     */
    private void initialize(
        final PhotoModule photoModuleParam, final ApplicationComponent applicationComponentParam) {
      this.getAdRequestBuilderProvider = new GetAdRequestBuilderProvider(applicationComponentParam);
      this.provideAdRequestProvider =
          DoubleCheck.provider(
              PhotoModule_ProvideAdRequestFactory.create(
                  photoModuleParam, getAdRequestBuilderProvider));
      this.applicationComponentProvider =
          new ApplicationComponentProvider(applicationComponentParam);
      this.provideAdUnitIdProvider =
          DoubleCheck.provider(
              PhotoModule_ProvideAdUnitIdFactory.create(
                  photoModuleParam, applicationComponentProvider));
    }

    /**
     * The first inject() triggers the module factories through provideAdRequestProvider.get() and
     * provideAdUnitIdProvider.get(), and later calls return the cached values. Each application
     * component getter is null-checked, and a null throws NullPointerException.
     */
    private PhotoActivity injectPhotoActivity(PhotoActivity instance) {
      TrackingActivity_MembersInjector.injectTracker(
          instance, Preconditions.checkNotNullFromComponent(applicationComponent.getTracker()));
      PhotoActivity_MembersInjector.injectAdRequest(instance, provideAdRequestProvider.get());
      PhotoActivity_MembersInjector.injectAdStatusSubject(
          instance,
          Preconditions.checkNotNullFromComponent(applicationComponent.getAdStatusSubject()));
      PhotoActivity_MembersInjector.injectAdUnitId(instance, provideAdUnitIdProvider.get());
      PhotoActivity_MembersInjector.injectAdDimensions(
          instance,
          Preconditions.checkNotNullFromComponent(applicationComponent.getAdDimensions()));
      return instance;
    }

    @Override
    public void inject(PhotoActivity activity) {
      injectPhotoActivity(activity);
    }

    /**
     * Each get() asks the application component afresh; nothing is cached at this level.
     */
    private static final class GetAdRequestBuilderProvider
        implements Provider<AdManagerAdRequest.Builder> {
      private final ApplicationComponent applicationComponent;

      GetAdRequestBuilderProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public AdManagerAdRequest.Builder get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.getAdRequestBuilder());
      }
    }

    /**
     * Supplies the Context returned by applicationComponent() to the ad unit id factory.
     */
    private static final class ApplicationComponentProvider implements Provider<Context> {
      private final ApplicationComponent applicationComponent;

      ApplicationComponentProvider(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(applicationComponent.applicationComponent());
      }
    }
  }

  /**
   * photoModule has no setter, so the first build() creates a default PhotoModule, and a second
   * build() on the same builder reuses that instance. applicationComponent is required, and
   * leaving it unset throws IllegalStateException.
   */
  public static final class Builder {
    private PhotoModule photoModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder applicationComponent(ApplicationComponent applicationComponentParam) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponentParam);
      return this;
    }

    public PhotoComponent build() {
      if (photoModule == null) {
        this.photoModule = new PhotoModule();
      }
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new PhotoComponentImpl(photoModule, applicationComponent);
    }
  }
}
