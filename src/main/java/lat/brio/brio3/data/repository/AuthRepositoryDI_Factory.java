/*
 * Supplies AuthRepositoryDI objects by taking an auth service, an identity DAO and a trade DAO
 * from their providers and handing them to the repository constructor. get delegates to the static
 * provideInstance with the fields set in the constructor. create wraps a set of providers in a new
 * factory, and newAuthRepositoryDI constructs the repository directly from dependencies that are
 * already resolved.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.IdentityDao;
import lat.brio.brio3.data.local.room.TradeDao;
import lat.brio.brio3.data.remote.AuthService;

public final class AuthRepositoryDI_Factory implements Factory<AuthRepositoryDI> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<IdentityDao> identityDaoProvider;

  private final Provider<TradeDao> tradeDaoProvider;

  public AuthRepositoryDI_Factory(Provider<AuthService> authServiceProvider,
      Provider<IdentityDao> identityDaoProvider, Provider<TradeDao> tradeDaoProvider) {
    this.authServiceProvider = authServiceProvider;
    this.identityDaoProvider = identityDaoProvider;
    this.tradeDaoProvider = tradeDaoProvider;
  }

  @Override
  public AuthRepositoryDI get() {
    return provideInstance(authServiceProvider, identityDaoProvider, tradeDaoProvider);
  }

  public static AuthRepositoryDI provideInstance(Provider<AuthService> authServiceProvider,
      Provider<IdentityDao> identityDaoProvider, Provider<TradeDao> tradeDaoProvider) {
    // Providers are resolved left to right at the moment of the call, so if one throws here, get
    // fails before the repository exists.
    return new AuthRepositoryDI(authServiceProvider.get(), identityDaoProvider.get(), tradeDaoProvider.get());
  }

  public static AuthRepositoryDI_Factory create(Provider<AuthService> authServiceProvider,
      Provider<IdentityDao> identityDaoProvider, Provider<TradeDao> tradeDaoProvider) {
    return new AuthRepositoryDI_Factory(authServiceProvider, identityDaoProvider, tradeDaoProvider);
  }

  public static AuthRepositoryDI newAuthRepositoryDI(AuthService authService,
      IdentityDao identityDao, TradeDao tradeDao) {
    return new AuthRepositoryDI(authService, identityDao, tradeDao);
  }
}
