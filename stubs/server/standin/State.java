package standin;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data, in memory: read once from the seed file, then changed only by requests.
 * Field names are the JSON names the app's models use, so records are written out as they are
 * (less the {@link Secret} fields). Handlers run one at a time under this object's lock.
 */
final class State {

    /** A field that is read from the seed but never written to an answer. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Secret {
    }

    /** Writes answers: no secrets. */
    static final Gson OUT = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Secret.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    static final class Country {
        int countryId;
        String name;
        String code;
    }

    static final class Module {
        int moduleId;
        String name;
        String description;
    }

    /** The store's owner; also a user (isPartner) that can log in. */
    static final class Partner {
        int partnerId;
        String name = "";
        String surnames = "";
        String lastname;
        String email = "";
        String contactNumber = "";
        String mobileNumber = "";
        String username = "";
        @Secret
        String password;
        int comissionLevelId = 4;
        Integer currencyId;
        String currencyCode;
        String createdAt = "";
        String updatedAt;
        /** Access family: the account's secret question and its answer (password recovery). */
        int secretQuestionId;
        @Secret
        String answer;
    }

    /** A store (trade): its number is storeId, its security code securityKey. */
    static final class Store {
        int storeId;
        @Secret
        int securityKey;
        int partnerId;
        String name = "";
        String phoneNumber = "";
        String email = "";
        String streetName = "";
        String streetNumber = "";
        String postalCode = "";
        int countryId;
        String status;
        String createdAt = "";
        boolean contactInformation;
        JsonObject cardProviderSetting;
        /** The store's wallet (funding) balance, which services draw on. */
        double walletBalance;
        /** The reference the store deposits to its wallet with. */
        String depositReference = "";
        /** The store's commercial offer for one more POS (api/mobilepartners/costperpos). */
        String offerOrigin = "";
        String offer;
        double costPerPos;
    }

    /** A cash box (POS device) of a store. */
    static final class Pos {
        int deviceId;
        int storeId;
        String name;
        boolean active = true;
        /** "mobile" for a phone's POS; the device's own id. */
        String deviceType;
        String serial;
    }

    /** A POS user of a store. */
    static final class Employee {
        int employeeId;
        int storeId;
        String employeeBrioId;
        String username;
        @Secret
        String password;
        String name = "";
        String email = "";
        String phone = "";
        String imageUrl = "";
        int posRoleId;
        String role = "";
        List<Integer> modules = new ArrayList<Integer>();
        List<Integer> deviceIds = new ArrayList<Integer>();
        boolean isActive = true;
        String createdAt = "";
        /** Access family: the shift the store's wizard gave the employee. */
        int shiftId;
    }

    static final class ConfigEntry {
        int configurationId;
        String type;
        String key;
        String value;
    }

    static final class Product {
        int productId;
        int storeId;
        String productName;
        String sku;
        String barCode;
        int familyId;
        int brandId;
        double price;
        double cost;
        double stock;
        boolean bulk;
        boolean status = true;
        int categoryId;
        int measurementUnitId;
        double minStock;
        boolean favorite;
        boolean visible = true;
        double quantitySold;
    }

    List<Country> countries = new ArrayList<Country>();
    List<Module> modules = new ArrayList<Module>();
    List<Partner> partners = new ArrayList<Partner>();
    List<Store> stores = new ArrayList<Store>();
    List<Pos> pos = new ArrayList<Pos>();
    List<Employee> employees = new ArrayList<Employee>();
    List<ConfigEntry> configuration = new ArrayList<ConfigEntry>();
    List<JsonObject> concepts = new ArrayList<JsonObject>();
    List<JsonObject> inOutConcepts = new ArrayList<JsonObject>();
    List<JsonObject> printers = new ArrayList<JsonObject>();
    List<JsonObject> families = new ArrayList<JsonObject>();
    List<JsonObject> brands = new ArrayList<JsonObject>();
    List<JsonObject> categories = new ArrayList<JsonObject>();
    List<JsonObject> suppliers = new ArrayList<JsonObject>();
    List<JsonObject> measureUnits = new ArrayList<JsonObject>();
    List<JsonObject> presentations = new ArrayList<JsonObject>();
    List<Product> products = new ArrayList<Product>();

    /** The cash drawer of a POS: its sessions, the last one open while {@code closedAt} is null. */
    static final class DrawerSession {
        int posOpeningId;
        int deviceId;
        double previousClosingAmount;
        double openingAmount;
        int openingConceptId;
        int closingConceptId;
        String openingObservations = "";
        String openingComments = "";
        String closedObservations = "";
        String closedComments = "";
        /** Cash in the drawer now: the opening amount, plus cash sales and cash in, less cash out. */
        double currentAmountInCash;
        double cashOutFlow;
        double closingAmount;
        int openingUserId;
        int closingUserId;
        String createdAt = "";
        String closedAt;
    }

    /** The last security code generated for a store (by store id), as its owner received it. */
    transient Map<String, String> generatedKeys = new HashMap<String, String>();
    // ---- Services (issue 20): the service types, the companies that sell them and their
    // services (amounts, packages, vouchers), the stores' favorite services and the service sales.

    /** A type of service (airtime, data, bill payment, ...), by brioServiceTypeId. */
    static final class ServiceType {
        int brioServiceTypeId;
        String name = "";
        String description = "";
        int defaultBrioServiceCompanyId;
        String imageUrl = "";
        String createdAt = "";
        String updatedAt = "";
    }

    /** A company that sells a type of service. */
    static final class ServiceCompany {
        int brioServiceCompanyId;
        String name = "";
        String description = "";
        String imageUrl = "";
        String imageName = "";
        int brioServiceTypeId;
        Integer defaultBrioServiceId;
        Integer defaultProductId;
        Double minBalanceAmount;
        Double maxBalanceAmount;
        String createdAt = "";
        String updatedAt = "";
    }

    /** A service a company sells: an amount, a package, a voucher. */
    static final class BrioService {
        int brioServiceId;
        String name = "";
        double baseCost;
        Double commissionCost;
        int brioServiceCompanyId;
        String description = "";
        List<JsonObject> serviceCommissions = new ArrayList<JsonObject>();
        boolean acceptCardPayment;
        String inputReferenceFieldConfig = "";
    }

    /** A store's favorite service. */
    static final class FavoriteService {
        int serviceFavoriteStoreId;
        int storeId;
        int serviceId;
        boolean active;
        String createdAt = "";
        String updatedAt = "";
    }

    /** A service sold at a POS: a pre-sale (Pending) until its payment completes it (Complete). */
    static final class ServiceSale {
        int transactionId;
        int storeId;
        String deviceId = "";
        int conceptId;
        int brioServiceId;
        String reference = "";
        double amount;
        double totalAmount;
        String folio = "";
        String status = "Pending";
        String authorizationId = "";
        JsonObject details;
        List<JsonObject> partials = new ArrayList<JsonObject>();
        String createdAt = "";
    }

    List<ServiceType> serviceTypes = new ArrayList<ServiceType>();
    List<ServiceCompany> serviceCompanies = new ArrayList<ServiceCompany>();
    List<BrioService> services = new ArrayList<BrioService>();
    List<FavoriteService> favoriteServices = new ArrayList<FavoriteService>();
    List<ServiceSale> serviceSales = new ArrayList<ServiceSale>();
    /** E-mails a service sale's ticket was sent to: POST api/Sales/{id}/email. */
    List<JsonObject> serviceTicketEmails = new ArrayList<JsonObject>();

    ServiceCompany serviceCompany(int id) {
        for (ServiceCompany c : serviceCompanies) {
            if (c.brioServiceCompanyId == id) {
                return c;
            }
        }
        return null;
    }

    BrioService service(int id) {
        for (BrioService s : services) {
            if (s.brioServiceId == id) {
                return s;
            }
        }
        return null;
    }

    ServiceSale serviceSale(int id) {
        for (ServiceSale s : serviceSales) {
            if (s.transactionId == id) {
                return s;
            }
        }
        return null;
    }

    /** Drawer sessions of every POS, oldest first. */
    transient List<DrawerSession> drawerSessions = new ArrayList<DrawerSession>();

    // ---- CashDrawer and PosTerminals families (issue 19): cash in and out, the POS terminals ----

    /** A cash movement of a drawer (POST api/inouttransactions), as the app's CashFlow reads it. */
    static final class InOutTransaction {
        int inOutTransactionId;
        int storeId;
        int deviceId;
        String userId;
        /** 1 the store's owner, 2 an employee (as api/employees/posusers gives it). */
        int userType;
        String userName = "";
        String createdAt = "";
        /** "Entrada" or "Salida", from the concept's type (1 in, 2 out). */
        String transactionType = "";
        int conceptType;
        int inOutConceptId;
        String inOutConcept = "";
        String comments = "";
        String supplier = "";
        double amount;
        int currencyId = 1;
        int brioTransactionId;
    }

    /** Cash movements of every drawer, oldest first. */
    transient List<InOutTransaction> inOutTransactions = new ArrayList<InOutTransaction>();
    /** When each POS was added and last changed (api/pos/{storeId}/Store shows them). */
    transient Map<Integer, String> posChangedAt = new HashMap<Integer, String>();

    /** Reported by the devices: POST api/pos/device-information/{deviceId}. */
    transient Map<Integer, JsonObject> deviceInformation = new HashMap<Integer, JsonObject>();
    /** Reported by the devices: PATCH api/pos/version/{deviceId}. */
    transient Map<Integer, JsonObject> deviceVersions = new HashMap<Integer, JsonObject>();
    /** How many times each store asked for its security code to be sent. */
    transient Map<Integer, Integer> securityKeyRequests = new HashMap<Integer, Integer>();

    // ---- Wallet: funding banks, bank accounts, withdrawals, funding cards, e-bonus (issue 22) ----

    /** A bank the store's accounts and cards belong to (api/FundingBank). */
    static final class FundingBank {
        int fundingBankId;
        String name = "";
        String description = "";
        String createdAt = "";
        String updatedAt = "";
    }

    /** A bank account the store withdraws its wallet to. */
    static final class BankAccount {
        int storeBankAccountId;
        String storeCardId = "";
        String storeId = "";
        String bankAccount = "";
        int bankId;
        String name = "";
        String lastName = "";
        String nickName = "";
        boolean active = true;
        String createdAt = "";
    }

    /** A withdrawal from the wallet to a bank account (api/request-virtual-wallet-stores). */
    static final class WalletWithdrawal {
        int requestVirtualWalletStoreId;
        int requestVirtualWalletStatusId;
        String statusName = "";
        int storeId;
        int storeBankAccountId;
        int bankId;
        String bankName = "";
        String storeBankAccount = "";
        int chargeTransactionId;
        Integer fundingId;
        String comments = "";
        double amount;
        String fullName = "";
        int posUserId;
        String createdAt = "";
    }

    /** A card the store funds its wallet with (api/storefundingcard): its last four digits. */
    static final class FundingCard {
        int storeFundingCardId;
        int storeId;
        String accountNumber = "";
        int bankId;
        String bankName = "";
        String aliasName = "";
        boolean active = true;
        String createdAt = "";
    }

    /** An e-bonus concept of a store: whether a sale of that concept may draw on the e-bonus wallet. */
    static final class EbonusConcept {
        int transactionConceptId;
        int eBonusWalletConceptId;
        int storeEBonusWalletId;
        String name = "";
        boolean active;
    }

    /** The store's e-bonus wallet beside its wallet (Store.walletBalance), and its concepts. */
    static final class StoreWallet {
        int storeId;
        /** The store's origin (its account with the distributor whose collectors pick up cash). */
        String originId = "";
        double eBonusWalletAmount;
        /** Auto-funding charges a store may make in a day. */
        int maxAutofundingDaily;
        List<EbonusConcept> configurations = new ArrayList<EbonusConcept>();
        /** The cash-pickup service the store's segment has (api/ac-pickup/configuration-by-store-segment). */
        PickupConfiguration pickup;
    }

    /** Cash pickup: a collector takes the store's cash and the amount is credited to its wallet. */
    static final class PickupConfiguration {
        String acPickupId = "";
        /** The most the store may request in a period, and how many requests. */
        double limitAmount;
        double maximumTx;
        String period = "";
        /** The amounts a request may be for, separated by commas. */
        String fixedAmounts = "";
        String segmentsIds = "";
        /** The collector's route and employee that serve the store. */
        String route = "";
        String acEmployeeId = "";
    }

    /** A request for a cash pickup; status "0" requested, "1" credited to the wallet. */
    static final class PickupRequest {
        int acPickupRequestId;
        int storeId;
        String acId = "";
        double amount;
        String transactionDate = "";
        /** Given to the collector's app with the request; its QR carries it back. */
        @Secret
        String token = "";
        int brioTransactionId;
        String route = "";
        String acEmployeeId = "";
        String status = "0";
        String appliedAt;
    }

    List<PickupRequest> pickups = new ArrayList<PickupRequest>();

    // ---- People: employees' secret questions and photos (issue 22) ----

    /** An employee's secret question and answer, as the employee form set them. */
    static final class SecretAnswer {
        int secretQuestionId;
        @Secret
        String answer = "";
    }

    /** By employee id. */
    Map<Integer, SecretAnswer> secretAnswers = new HashMap<Integer, SecretAnswer>();
    /** The photos uploaded for employees (by employee id): file name, type and size in bytes. */
    Map<Integer, JsonObject> employeePhotos = new HashMap<Integer, JsonObject>();

    List<FundingBank> fundingBanks = new ArrayList<FundingBank>();
    List<StoreWallet> wallets = new ArrayList<StoreWallet>();
    List<BankAccount> bankAccounts = new ArrayList<BankAccount>();
    List<WalletWithdrawal> withdrawals = new ArrayList<WalletWithdrawal>();
    List<FundingCard> fundingCards = new ArrayList<FundingCard>();
    /** Auto-funding charges (card payments that raised a wallet), as the reports list them. */
    List<JsonObject> autofundings = new ArrayList<JsonObject>();

    StoreWallet wallet(int storeId) {
        for (StoreWallet w : wallets) {
            if (w.storeId == storeId) {
                return w;
            }
        }
        StoreWallet w = new StoreWallet();
        w.storeId = storeId;
        wallets.add(w);
        return w;
    }

    FundingBank fundingBank(int id) {
        for (FundingBank b : fundingBanks) {
            if (b.fundingBankId == id) {
                return b;
            }
        }
        return null;
    }
    // ---- Access family (Registration: store registration and migration, J2-J3) ----------------
    /** Catalogs the store's wizard reads: suburbs by postal code, secret questions, shifts, POS roles, terms. */
    List<JsonObject> suburbs = new ArrayList<JsonObject>();
    List<JsonObject> secretQuestions = new ArrayList<JsonObject>();
    List<JsonObject> shifts = new ArrayList<JsonObject>();
    List<JsonObject> posRoles = new ArrayList<JsonObject>();
    List<JsonObject> termsAndConditions = new ArrayList<JsonObject>();
    /**
     * The trade's fields beyond State.Store (address details, billing, signature, wizard status)
     * that a store's registration stored, or that a store migrated from the former system brings.
     */
    Map<Integer, JsonObject> storeDetails = new HashMap<Integer, JsonObject>();
    /** The documents each partner uploaded: name, extension and size of each. */
    transient Map<Integer, JsonObject> partnerDocuments = new HashMap<Integer, JsonObject>();
    /** Stores whose migration from the former system ended. */
    transient List<Integer> migrationsEnded = new ArrayList<Integer>();

    // ---- Access family (Recovery: a store recovered on a new tablet, J4) ----------------------
    /** The stores' customers (e-mails for tickets) that a recovered tablet downloads. */
    List<JsonObject> customers = new ArrayList<JsonObject>();
    /** The recovery key sent to each store's owner, with the POS it recovers: storeId -> {securityKey, deviceId}. */
    transient Map<Integer, JsonObject> recoveryKeys = new HashMap<Integer, JsonObject>();

    // ---- Access family (NewPos: a new POS of a store, J5) -------------------------------------
    /** The key sent to the owner for each store's new POS: storeId -> {securityKey, deviceId, username}. */
    transient Map<Integer, JsonObject> posKeys = new HashMap<Integer, JsonObject>();

    // ---- Access family (Passwords: recovery and reset, J7) ------------------------------------
    /** Open password recoveries: token -> {partnerId, storeId, email}. */
    transient Map<String, JsonObject> passwordRecoveries = new HashMap<String, JsonObject>();

    // ---- Access family (Sessions: token refresh, J9) ------------------------------------------
    /** The tokens GET api/auth/refresh-token issued, oldest first. */
    transient List<String> refreshedTokens = new ArrayList<String>();

    static State load(Path seed) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(seed), StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(r, State.class);
            if (s == null) {
                throw new IOException("empty seed file " + seed);
            }
            s.drawerSessions = new ArrayList<DrawerSession>();
            s.inOutTransactions = new ArrayList<InOutTransaction>();
            s.posChangedAt = new HashMap<Integer, String>();
            s.generatedKeys = new HashMap<String, String>();
            s.deviceInformation = new HashMap<Integer, JsonObject>();
            s.deviceVersions = new HashMap<Integer, JsonObject>();
            s.securityKeyRequests = new HashMap<Integer, Integer>();
            s.partnerDocuments = new HashMap<Integer, JsonObject>();
            s.migrationsEnded = new ArrayList<Integer>();
            s.recoveryKeys = new HashMap<Integer, JsonObject>();
            s.posKeys = new HashMap<Integer, JsonObject>();
            s.passwordRecoveries = new HashMap<String, JsonObject>();
            s.refreshedTokens = new ArrayList<String>();
            return s;
        }
    }

    Store store(int storeId) {
        for (Store s : stores) {
            if (s.storeId == storeId) {
                return s;
            }
        }
        return null;
    }

    Partner partner(int partnerId) {
        for (Partner p : partners) {
            if (p.partnerId == partnerId) {
                return p;
            }
        }
        return null;
    }

    Employee employee(int employeeId) {
        for (Employee e : employees) {
            if (e.employeeId == employeeId) {
                return e;
            }
        }
        return null;
    }

    Pos pos(int deviceId) {
        for (Pos p : pos) {
            if (p.deviceId == deviceId) {
                return p;
            }
        }
        return null;
    }

    Country country(int countryId) {
        for (Country c : countries) {
            if (c.countryId == countryId) {
                return c;
            }
        }
        return null;
    }

    /** The employee of a store with this user name (case-insensitive), or null. */
    Employee employeeByUsername(int storeId, String username) {
        for (Employee e : employees) {
            if (e.storeId == storeId && e.username != null && e.username.equalsIgnoreCase(username)) {
                return e;
            }
        }
        return null;
    }

    /** The last drawer session of a POS (open or closed), or null when it never opened. */
    DrawerSession lastDrawerSession(int deviceId) {
        DrawerSession last = null;
        for (DrawerSession d : drawerSessions) {
            if (d.deviceId == deviceId) {
                last = d;
            }
        }
        return last;
    }

    /** The open drawer session of a POS, or null. */
    DrawerSession openDrawerSession(int deviceId) {
        DrawerSession last = lastDrawerSession(deviceId);
        return last != null && last.closedAt == null ? last : null;
    }

    List<Store> storesOfPartner(int partnerId) {
        List<Store> out = new ArrayList<Store>();
        for (Store s : stores) {
            if (s.partnerId == partnerId) {
                out.add(s);
            }
        }
        return out;
    }
}
