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
        /** The store's user token for the card terminal app (the login hands it on). */
        String billPocketToken;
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
        // Selling and catalog: the rest of what the app's ProductEntity reads; price is
        // its inventory's salePrice (none while 0), cost its purchasePrice.
        String description = "";
        Integer supplierId;
        Double suggestedPrice;
        String imageName = "";
        String content = "";
        /** "store" (the store's own) or "global" (the catalog's, as the transport card). */
        String productType = "store";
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

    // --- Selling and catalog: the pictures of the products (base64, by productId),
    // the store's promotions as the app reads them.
    Map<Integer, String> productImages = new HashMap<Integer, String>();
    // ... the inventory's changes (InventoryLog, with the product before and after) and its bulk
    // loads from a supplier's ticket (ChargeInventoryDetail).
    List<JsonObject> inventoryLog = new ArrayList<JsonObject>();
    List<JsonObject> inventoryBulks = new ArrayList<JsonObject>();
    List<JsonObject> promotions = new ArrayList<JsonObject>();
    // ... the home screens' banners (BannerModel, with the appId and moduleIds they show in), the
    // videos, the video tutorials' categories, the multimedia log, the documents (FAQ files).
    List<JsonObject> banners = new ArrayList<JsonObject>();
    List<Video> videos = new ArrayList<Video>();
    List<JsonObject> videoCategories = new ArrayList<JsonObject>();
    List<JsonObject> multimediaLog = new ArrayList<JsonObject>();
    List<JsonObject> faqsFiles = new ArrayList<JsonObject>();
    /** How the home page's indicators are computed: each one's commission rate and daily limits. */
    List<JsonObject> indicatorRules = new ArrayList<JsonObject>();

    /** A video (VideoModel), with the users that like it. */
    static final class Video {
        int videoId;
        String title = "";
        String description = "";
        String urlVideo = "";
        String urlImagePreview = "";
        String imageFile = "";
        String csvFile = "";
        String segmentId = "";
        boolean isActive = true;
        boolean featured;
        int categoryId;
        String createdAt = "";
        boolean promotional;
        List<Integer> likedBy = new ArrayList<Integer>();
    }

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
    // ---- Services: the service types, the companies that sell them and their
    // services (amounts, packages, vouchers), the stores' favorite services and the service sales.

    /** A type of service (airtime, data, bill payment, ...), by brioServiceTypeId. */
    static final class ServiceType {
        int brioServiceTypeId;
        String name = "";
        String description = "";
        int defaultBrioServiceCompanyId;
        String imageUrl = "";
        /** The phone's service groups (GET api/BrioServiceType/List): 1 recharges, 2 bill payments; 0 in none. */
        int serviceGroup;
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
        /** Pictures of where the reference is printed (tablet, phone). */
        String premiumPreview;
        String mobilePreview;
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

    /**
     * A service sold at a POS: a pre-sale (PreSale) until its payment completes it (Complete); a
     * transit recharge waits for the card (Pending) and ends Complete or Error.
     */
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
        String status = "PreSale";
        String authorizationId = "";
        JsonObject details;
        List<JsonObject> partials = new ArrayList<JsonObject>();
        String createdAt = "";
        /** A transit card recharge: what the provider answered once the card was on the reader. */
        JsonObject providerResponse;
    }

    /** A life insurance card a store sells, by folio: available (statusId 2) until sold (3). */
    static final class LifeInsuranceCard {
        int lifeInsuranceCardId;
        int storeId;
        int statusId = 2;
        String folio;
        int brioServiceId;
        String createdAt = "";
        String updatedAt = "";
    }

    /**
     * A reference for cash a customer takes at a store (reference-code cash service): the amount
     * the customer sent from the provider's app, paid out once.
     */
    static final class CashReference {
        String reference;
        double amount;
        boolean paidOut;
    }

    /** A transit card the provider issued, and its balance. */
    static final class TransportCard {
        String number;
        double balance;
    }

    /** The phone home page's modules (GET api/mobilemodules/app-country-modules/{app}/{country}), as the app reads them. */
    List<JsonObject> mobileModules = new ArrayList<JsonObject>();
    List<ServiceType> serviceTypes = new ArrayList<ServiceType>();
    List<ServiceCompany> serviceCompanies = new ArrayList<ServiceCompany>();
    List<BrioService> services = new ArrayList<BrioService>();
    List<FavoriteService> favoriteServices = new ArrayList<FavoriteService>();
    List<ServiceSale> serviceSales = new ArrayList<ServiceSale>();
    List<TransportCard> transportCards = new ArrayList<TransportCard>();
    List<CashReference> cashReferences = new ArrayList<CashReference>();
    List<LifeInsuranceCard> lifeInsuranceCards = new ArrayList<LifeInsuranceCard>();
    /** The insured and beneficiaries registered on a card (POST api/LifeInsuranceRegister), one per folio. */
    List<JsonObject> lifeInsuranceRegisters = new ArrayList<JsonObject>();
    /** Registers whose file went to the insurer (POST api/LifeInsuranceRegister/send-csv). */
    List<Integer> lifeInsuranceCsvSent = new ArrayList<Integer>();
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

    // ---- Wallet funding: the funds a store's wallet received, the receipts of
    // card fundings e-mailed, the deposit channels and the deposit references e-mailed.

    /** Money into a store's wallet: a card charge or a deposit with its reference. */
    static final class Funding {
        int storeId;
        String channel;
        double amount;
        String reference;
        String createdAt = "";
    }

    List<Funding> fundings = new ArrayList<Funding>();
    /** Receipts of card fundings e-mailed (POST api/Funding/email-receipt), as sent. */
    List<JsonObject> fundingReceipts = new ArrayList<JsonObject>();
    /** The places a deposit with the store's reference can be made (GET …/provider-sites). */
    List<JsonObject> providerSites = new ArrayList<JsonObject>();
    /** Deposit references e-mailed (POST api/stores/{id}/send-mail-openpay-reference). */
    List<JsonObject> depositReferenceMails = new ArrayList<JsonObject>();

    /** Drawer sessions of every POS, oldest first. */
    transient List<DrawerSession> drawerSessions = new ArrayList<DrawerSession>();

    // ---- CashDrawer and PosTerminals families: cash in and out, the POS terminals ----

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

    /** Card terminal kits a store can ask for (KitRequests): kitTypeId, name, kitDescription, kitCost. */
    List<JsonObject> kitTypes = new ArrayList<JsonObject>();
    /** Lines of business a kit request names (BusinessTurn). */
    List<JsonObject> linesOfBusiness = new ArrayList<JsonObject>();
    /** The stores' kit requests, as the app sends them (KitTypeRequest) with their case and status. */
    transient List<JsonObject> kitRequests = new ArrayList<JsonObject>();

    // ---- CardGateway family (card payments on the phone): the gateway's merchants (stores enrolled
    // with their keys), the charges of the cards the reader read, the vouchers sent.
    transient List<JsonObject> gatewayMerchants = new ArrayList<JsonObject>();
    transient List<JsonObject> gatewayCharges = new ArrayList<JsonObject>();
    transient List<JsonObject> gatewayVouchers = new ArrayList<JsonObject>();

    /** A product sale of a POS: a pre-sale (Pending) until the sync completes it (Complete). */
    static final class ProductSale {
        int transactionId;
        int storeId;
        int deviceId;
        String folio = "";
        int conceptId;
        String dateTime = "";
        double totalAmount;
        int isOffline;
        String status = "Pending";
        String authorizationId = "";
        /** Who sold it, and the promotions' discount on its total. */
        int userId;
        double totalPromotionDiscount;
        /** The sold lines as the app sends them (ProductPendingSale). */
        List<JsonObject> products = new ArrayList<JsonObject>();
        /** The payments as the app sends them (Partial: paymentMethodId, amount, ...). */
        List<JsonObject> partials = new ArrayList<JsonObject>();
        String createdAt = "";
    }

    /** Product sales, oldest first. */
    transient List<ProductSale> productSales = new ArrayList<ProductSale>();
    /** Sales the devices could not send (POST api/FailedTransactionLog). */
    transient List<JsonObject> failedTransactionLogs = new ArrayList<JsonObject>();
    /** E-mails a product sale's ticket was sent to: POST api/Sales/{id}/email. */
    transient List<JsonObject> saleTicketEmails = new ArrayList<JsonObject>();

    ProductSale productSale(int transactionId) {
        for (ProductSale s : productSales) {
            if (s.transactionId == transactionId) {
                return s;
            }
        }
        return null;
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

    // ---- HVAR orders and field work (families Hvar, Commissions, Visits, Notices) ----

    /** A store's HVAR service: active or not, its settings (HVARStoreProperties) and delivery address. */
    static final class HvarStore {
        int storeId;
        boolean hvar;
        /** The store's HVAR settings as the app keeps them (HVARStoreProperties). */
        JsonObject storeProperties;
        /** The delivery address registered with PATCH api/stores/{storeId}/activate-hvar, or null. */
        JsonObject address;
        /** Times an order may still be edited (PATCH api/storeproperties/{storeId}/order-count). */
        int editsLeft;
        double cardCommission;
        boolean validateStock = true;
    }

    /** A product of the distributor's catalog (ProductHVARModel) and the stock it holds of it. */
    static final class HvarProduct {
        int productHVARId;
        int productGlobalId;
        String skuInternal;
        String nickName;
        int categoryHVARId;
        int presentationTypeId;
        double pricePiece;
        double priceBox;
        double piecesBox;
        int piecesWholeSale;
        double priceWholeSale;
        double salePriceSuggested;
        String segment;
        int segmentId;
        String providerHVAR;
        int tax;
        /** The promotion the product carries (OfferHVAR), or null. */
        JsonObject offerHVAR;
        double stock;
    }

    /** The days the distributor delivers (1 Monday .. 7 Sunday), how many orders a day it takes, and how many days ahead at least. */
    static final class HvarSchedule {
        List<Integer> deliveryDays = new ArrayList<Integer>();
        int ordersPerDay;
        int leadDays;
    }

    /** An HVAR order (OrderHVARSession) with its lines, and what the store reported on receiving it. */
    static final class HvarOrder {
        int orderHVARId;
        int storeId;
        int orderTypeId;
        /** 1 generated (suggested), 2 confirmed, 3 cancelled, 4 expired, 5 received, 6 not received. */
        int statusId;
        String status;
        double totalAmount;
        double costShipping;
        double totalSaving;
        double totalLoyalty;
        int totalProducts;
        boolean active = true;
        String createdAt;
        String updatedAt;
        int userId;
        String comments;
        String origin;
        boolean edit;
        String scheduledDelivery;
        String reScheduledDeliveryDate;
        List<JsonObject> orderDetails = new ArrayList<JsonObject>();
        /** The option of the store's answer to a suggested order (check-order), 0 while none. */
        int orderCheckedOption;
        /** The wallet transaction that paid the order's bonus once it was received, 0 before. */
        int bonusTransactionId;
        /** The lines counted on receiving (order-recd), the survey and the delivery's score. */
        List<JsonObject> received;
        JsonObject survey;
        int score;
    }

    List<HvarStore> hvarStores = new ArrayList<HvarStore>();
    /** The zip codes the distributor delivers to (their suburbs: the location catalog, suburbs). */
    List<String> hvarCoverage = new ArrayList<String>();
    List<JsonObject> hvarCategories = new ArrayList<JsonObject>();
    List<JsonObject> hvarPresentations = new ArrayList<JsonObject>();
    List<JsonObject> hvarPromotionTypes = new ArrayList<JsonObject>();
    List<HvarProduct> hvarProducts = new ArrayList<HvarProduct>();
    HvarSchedule hvarSchedule = new HvarSchedule();
    /** The share of an order's total that the store earns as bonus once it is received, and the least total that earns it. */
    double hvarBonusRate;
    double hvarBonusMinimum;
    /** The questions of the delivery survey (HVARCategoriesComments). */
    List<JsonObject> hvarSurvey = new ArrayList<JsonObject>();
    List<HvarOrder> hvarOrders = new ArrayList<HvarOrder>();
    /** The notifications of the stores' inboxes (Notifications, with the storeId they go to; none: every store). */
    List<JsonObject> notifications = new ArrayList<JsonObject>();
    /** A group of services (e.g. "TiempoAire") with the commission per membership level of each (CommonService). */
    static final class CommissionGroup {
        String group;
        List<JsonObject> services = new ArrayList<JsonObject>();
    }

    List<CommissionGroup> commissions = new ArrayList<CommissionGroup>();

    /** A field agent who visits the stores. */
    static final class FieldAgent {
        int employeeId;
        String name;
        String position;
        int businessUnitId;
        String visitType;
    }

    /** A visit: issued with the agent's QR code, started by the check-in, ended by the check-out. */
    static final class Visit {
        int id;
        long checkInId;
        String uuId;
        int employeeId;
        String employeeName;
        String job;
        String order;
        String type;
        int storeId;
        String startDate;
        String endDate;
        String status;
        double latitude;
        double longitude;
    }

    List<FieldAgent> fieldAgents = new ArrayList<FieldAgent>();
    List<Visit> visits = new ArrayList<Visit>();
    /** Net Promoter Score ratings the stores sent. */
    List<JsonObject> npsRatings = new ArrayList<JsonObject>();

    HvarStore hvarStore(int storeId) {
        for (HvarStore s : hvarStores) {
            if (s.storeId == storeId) {
                return s;
            }
        }
        return null;
    }

    // ---- Wallet: funding banks, bank accounts, withdrawals, funding cards, e-bonus ----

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

    // ---- People: employees' secret questions and photos ----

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

    /** How a store wants to be contacted (api/stores/{storeId}/contact), and the catalogs it chooses from. */
    static final class ContactData {
        int storeId;
        int contactTypeId;
        int frecuencyId;
        int weekDayId;
    }

    List<ContactData> contacts = new ArrayList<ContactData>();
    List<JsonObject> contactTypes = new ArrayList<JsonObject>();
    List<JsonObject> contactFrequencies = new ArrayList<JsonObject>();
    List<JsonObject> weekDays = new ArrayList<JsonObject>();

    // ---- Credit clients: clients buying on credit, their purchases and payments ----

    /** A client the store sells to on credit (api/store-client-credit). */
    static final class CreditClient {
        int id;
        int storeClientCreditId;
        String name = "";
        String address = "";
        String phoneNumber = "";
        String email = "";
        double creditLimit;
        double clientDebt;
        int storeId;
        boolean active = true;
        int employeePosId;
        String identificationImage = "";
        String createdAt = "";
        String updatedAt = "";
    }

    /** A purchase on credit (transactionType 1) or a payment (2) of a client. */
    static final class CreditRecord {
        int clientCreditRecordId;
        int storeClientCreditId;
        int storeId;
        int transactionType;
        int brioTransactionId;
        double payment;
        double previousDebt;
        double clientDebt;
        double creditLimit;
        int employeePosId;
        String userName = "";
        String clientName = "";
        String createdAt = "";
    }

    List<CreditClient> creditClients = new ArrayList<CreditClient>();
    List<CreditRecord> creditRecords = new ArrayList<CreditRecord>();
    /** The identification photos uploaded (by client id): extension and size in bytes. */
    Map<Integer, JsonObject> identificationImages = new HashMap<Integer, JsonObject>();
    /** Credit payment tickets sent by e-mail: transaction, address, type. */
    List<JsonObject> creditTicketEmails = new ArrayList<JsonObject>();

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

    HvarProduct hvarProduct(int productGlobalId) {
        for (HvarProduct p : hvarProducts) {
            if (p.productGlobalId == productGlobalId) {
                return p;
            }
        }
        return null;
    }

    HvarOrder hvarOrder(int orderHVARId) {
        for (HvarOrder o : hvarOrders) {
            if (o.orderHVARId == orderHVARId) {
                return o;
            }
        }
        return null;
    }

    // ---- Access family (Registration: store registration and migration) -----------------------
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

    // ---- Access family (Recovery: a store recovered on a new tablet) --------------------------
    /** The stores' customers (e-mails for tickets) that a recovered tablet downloads. */
    List<JsonObject> customers = new ArrayList<JsonObject>();
    /** The recovery key sent to each store's owner, with the POS it recovers: storeId -> {securityKey, deviceId}. */
    transient Map<Integer, JsonObject> recoveryKeys = new HashMap<Integer, JsonObject>();

    // ---- Access family (NewPos: a new POS of a store) -----------------------------------------
    /** The key sent to the owner for each store's new POS: storeId -> {securityKey, deviceId, username}. */
    transient Map<Integer, JsonObject> posKeys = new HashMap<Integer, JsonObject>();

    // ---- Access family (Passwords: recovery and reset) ----------------------------------------
    /** Open password recoveries: token -> {partnerId, storeId, email}. */
    transient Map<String, JsonObject> passwordRecoveries = new HashMap<String, JsonObject>();
    /** The passwords sent by e-mail when a phone's recovery code was verified: e-mail -> password. */
    transient Map<String, String> sentPasswords = new HashMap<String, String>();

    // ---- Access family (Sessions: token refresh) ----------------------------------------------
    /** The tokens GET api/auth/refresh-token issued, oldest first. */
    transient List<String> refreshedTokens = new ArrayList<String>();

    // ---- Access family (Tickets: errors reported to support) ----------------------------------
    /** The tickets the users opened from an error message, oldest first. */
    transient List<JsonObject> tickets = new ArrayList<JsonObject>();
    // ---- Suppliers and Reports families: the store's suppliers, the supplier orders
    // received, what the reports sent by e-mail, and the product sales the reports read.

    /** A supplier of a store (api/supplierspercomerce): a catalog supplier (supplierId) or the store's own (supplierId 0). */
    static final class StoreSupplier {
        int supplierPerCommerceId;
        int supplierId;
        int storeId;
        String supplierName = "";
        String rfc = "";
        String telephone = "";
        int supplierPhoneDirectoryId;
        /** Seven 0/1 flags, Sunday first: the days the supplier visits (takes orders) and delivers. */
        List<Integer> visit = new ArrayList<Integer>();
        List<Integer> delivery = new ArrayList<Integer>();
        String imageName = "";
        boolean active = true;
        String createdAt = "";
        String updatedAt = "";
    }

    /** A supplier order received (POST api/SupplierOrderReceive), its lines as the app sent them. */
    static final class SupplierOrder {
        int supplierOrderHeaderId;
        int storeId;
        int supplierId;
        int supplierPerCommerceId;
        int brioTransactionId;
        double total;
        int paymentMethod;
        String createdAt = "";
        List<JsonObject> detail = new ArrayList<JsonObject>();
    }

    List<StoreSupplier> storeSuppliers = new ArrayList<StoreSupplier>();
    /** Supplier images uploaded (api/supplierspercomerce/upload-image): stored name -> the bytes, in base64. */
    transient Map<String, String> supplierImages = new HashMap<String, String>();
    transient List<SupplierOrder> supplierOrders = new ArrayList<SupplierOrder>();
    /** Reports sent by e-mail: report, email, storeId, sentAt and what was sent (content). */
    transient List<JsonObject> reportEmails = new ArrayList<JsonObject>();

    StoreSupplier storeSupplier(int storeId, int supplierId, int supplierPerCommerceId) {
        for (StoreSupplier s : storeSuppliers) {
            if (s.storeId == storeId && s.active && s.supplierId == supplierId
                    && s.supplierPerCommerceId == supplierPerCommerceId) {
                return s;
            }
        }
        return null;
    }

    static State load(Path seed) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(seed), StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(r, State.class);
            if (s == null) {
                throw new IOException("empty seed file " + seed);
            }
            s.drawerSessions = new ArrayList<DrawerSession>();
            s.inOutTransactions = new ArrayList<InOutTransaction>();
            s.productSales = new ArrayList<ProductSale>();
            s.kitRequests = new ArrayList<JsonObject>();
            s.gatewayMerchants = new ArrayList<JsonObject>();
            s.gatewayCharges = new ArrayList<JsonObject>();
            s.gatewayVouchers = new ArrayList<JsonObject>();
            s.failedTransactionLogs = new ArrayList<JsonObject>();
            s.saleTicketEmails = new ArrayList<JsonObject>();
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
            s.sentPasswords = new HashMap<String, String>();
            s.refreshedTokens = new ArrayList<String>();
            s.tickets = new ArrayList<JsonObject>();
            s.supplierImages = new HashMap<String, String>();
            s.supplierOrders = new ArrayList<SupplierOrder>();
            s.reportEmails = new ArrayList<JsonObject>();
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

    Product product(int productId) {
        for (Product p : products) {
            if (p.productId == productId) {
                return p;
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
