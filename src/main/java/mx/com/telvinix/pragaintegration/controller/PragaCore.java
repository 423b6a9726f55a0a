/*
 * Drives card payments by sitting between the app's PragaListener, the card reader and the payment
 * gateway. Reader work goes through a DeviceReaderWrapper created in setDeviceReader, and its
 * results come back through the ReaderListener overrides at the bottom. Gateway work goes through
 * ServiceTask posts whose requests RequestBuilder builds from one shared BeanRequestPayment. Each
 * gateway method checks the network, reloads the stored configuration and validates its input with
 * FieldValidator, then reports success or failure to the listener rather than throwing. A card
 * sale goes through setDeviceReader, startSale, the card read arriving at onCardInformation,
 * requestMerchants and sellWithMerchant. For a chip card, the gateway's answer is then handed back
 * to the reader before onReturnTransactionResult reports it.
 */
package mx.com.telvinix.pragaintegration.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import mx.com.telvinix.pragaintegration.R;
import mx.com.telvinix.pragaintegration.beans.BeanCardInformation;
import mx.com.telvinix.pragaintegration.beans.BeanPhoneDevice;
import mx.com.telvinix.pragaintegration.beans.BeanRequestPayment;
import mx.com.telvinix.pragaintegration.beans.PragaBondedDevices;
import mx.com.telvinix.pragaintegration.beans.PragaCardInformation;
import mx.com.telvinix.pragaintegration.beans.PragaError;
import mx.com.telvinix.pragaintegration.beans.PragaHelperLogin;
import mx.com.telvinix.pragaintegration.beans.PragaListTransaction;
import mx.com.telvinix.pragaintegration.beans.PragaReader;
import mx.com.telvinix.pragaintegration.beans.PragaTransaction;
import mx.com.telvinix.pragaintegration.config.ConfigurationStorage;
import mx.com.telvinix.pragaintegration.crypto.CipherHelper;
import mx.com.telvinix.pragaintegration.device.DeviceReaderWrapper;
import mx.com.telvinix.pragaintegration.device.ReaderListener;
import mx.com.telvinix.pragaintegration.enums.ConnectionType;
import mx.com.telvinix.pragaintegration.enums.PragaDeviceReader;
import mx.com.telvinix.pragaintegration.enums.PragaEnvironment;
import mx.com.telvinix.pragaintegration.enums.PragaErrorMessage;
import mx.com.telvinix.pragaintegration.enums.PragaTypeTransaction;
import mx.com.telvinix.pragaintegration.enums.ProcessStatus;
import mx.com.telvinix.pragaintegration.enums.ReadingType;
import mx.com.telvinix.pragaintegration.enums.ScanProcess;
import mx.com.telvinix.pragaintegration.enums.SellType;
import mx.com.telvinix.pragaintegration.requests.RequestBuilder;
import mx.com.telvinix.pragaintegration.service.ServiceCallback;
import mx.com.telvinix.pragaintegration.service.ServiceTask;
import mx.com.telvinix.pragaintegration.utilities.FieldValidator;
import mx.com.telvinix.pragaintegration.utilities.PragaFormatter;
import mx.com.telvinix.pragaintegration.utilities.PragaUtils;

import org.json.JSONObject;

/**
 * Acts as the ReaderListener of the wrapper it creates, so reader events land in the overridden
 * methods here; most of them pass their arguments to PragaListener unchanged.
 */
public class PragaCore
 implements ReaderListener {
     
     /**
      * Used for shared preferences, string resources, error objects, the network check and the
      * reader wrapper; the constructor rejects null.
      */
     private Context context;
     /**
      * Set once in the constructor; it picks the gateway base URL through pragaUtils.getBaseUrl
      * and is copied onto the payment requests.
      */
     private PragaEnvironment environment;
     /**
      * Null until a stored configuration parses. Each request reloads it through
      * ensureConfiguration and passes it to ServiceTask, so it holds the result of the latest
      * load.
      */
     private ConfigurationStorage configuration;
     /**
      * Overwritten by each RequestBuilder call and passed as the first ServiceTask argument, so it
      * only holds the request of the most recent call.
      */
     private String requestUrl;
     /**
      * Set once in the constructor; every result, error and forwarded reader event goes to it.
      */
     private PragaListener listener;
     /**
      * Result of the latest FieldValidator check, null when the input passed. It is shared by all
      * methods, so it only means something right after the line that sets it.
      */
     private PragaErrorMessage lastError;
     /**
      * Supplies the network check, the gateway base URL and the receipt text for approved
      * operations.
      */
     private PragaUtils pragaUtils;
     /**
      * Built once from the context in initialize and attached to the requests that need the
      * phone's details.
      */
     private BeanPhoneDevice phoneDevice;
     private FieldValidator validator;
     /**
      * Private preferences file that holds the encrypted configuration under the key
      * "configuration".
      */
     private SharedPreferences preferences;
     /**
      * Obtained anew from preferences on each save.
      */
     private SharedPreferences.Editor preferencesEditor;
     
     /**
      * Rebuilt from paymentRequest by each gateway method. onReversalRequired does not build its
      * own and uses whichever one the last method left here.
      */
     private RequestBuilder requestBuilder;
     
     /**
      * App-facing copy of the last card read, replaced on every onCardInformation.
      */
     private PragaCardInformation cardInformation;
     
     /**
      * Created together with deviceReader in setDeviceReader; most reader methods test
      * deviceReader for null before they use it.
      */
     private DeviceReaderWrapper readerDriver;
     /**
      * The reader type chosen in setDeviceReader; firmware and sleep settings are allowed only for
      * PragaDeviceReader.QPOS.
      */
     private PragaDeviceReader deviceReader;
     private PragaFormatter formatter;
     /**
      * Last parsed gateway answer, written by the sale, cancellation and reversal callbacks alike.
      */
     private PragaTransaction transaction;
     
     /**
      * True only from the moment onCardInformation reports a chip read until the next startSale
      * clears it.
      */
     private boolean chipReading;
     
     /**
      * Collects request fields across calls: card data from onCardInformation, credentials from
      * login, and amounts and ids from the request methods. startSale replaces it with a new,
      * empty one.
      */
     private BeanRequestPayment paymentRequest;
     
     /**
      * Protected, so only a subclass or a class of this package can create the controller;
      * initialize runs last, after the three fields it reads are set.
      */
     protected PragaCore(@NonNull Context context,
                         @NonNull PragaListener listener,
                         @NonNull PragaEnvironment environment) {
         // Checked at runtime as well, because @NonNull is only an annotation and does not stop a
         // null being passed.
         if (context == null) {
             throw new RuntimeException("PragaIntegration: null context");
         }
         this.context = context;
         this.listener = listener;
         this.environment = environment;
         // initialize needs context and environment already assigned, since it builds the phone
         // device, opens preferences and puts the environment on the first payment request.
         this.initialize();
     }
     
     
     private void initialize() {
         pragaUtils = new PragaUtils();
         formatter = new PragaFormatter();
         validator = new FieldValidator();
         phoneDevice = new BeanPhoneDevice(context);
         // MODE_PRIVATE keeps the file to this app, and this one preferences object serves every
         // later load and save.
         preferences = context.getSharedPreferences("Praga Android", Context.MODE_PRIVATE);
         chipReading = false;
         
         // This first request object already carries the phone device and environment, so login
         // and other calls made before any startSale have them.
         paymentRequest = new BeanRequestPayment();
         paymentRequest.setBeanPhoneDevice(phoneDevice);
         paymentRequest.setEnvironment(environment);
         
         // Its result is ignored here. Without a stored configuration the field stays null until
         // storeConfiguration succeeds.
         this.loadConfiguration();
     }
     
     
     /**
      * Reads the stored configuration again on every call, so a configuration stored later is seen
      * by the next request. If decryption returns null or parsing fails it returns false, and the
      * configuration field is not replaced by a parse exception.
      */
     private boolean loadConfiguration() {
         PragaUtils.log("isConfiguration");
         Gson gson = new Gson();
         String jsonString;
         String jsonConfiguration;
         // Null when nothing was ever saved; whatever CipherHelper.decrypt returns for it decides
         // the branch below.
         jsonString = preferences.getString("configuration", null);
         jsonConfiguration = CipherHelper.decrypt(context, jsonString);
         // A null decryption skips parsing and returns false, but leaves the configuration field
         // as it was.
         if (jsonConfiguration != null) {
             try {
                 // Gson turns the stored text "null" into a null object. The toString on the next
                 // line then throws, the catch returns false, and the field is left null. This is
                 // how a configuration saved as null makes every later request fail.
                 configuration = gson.fromJson(jsonConfiguration, ConfigurationStorage.class);
                 PragaUtils.log("Login stored " + configuration.toString());
                 return true;
             } catch (Exception e2) {
                 PragaUtils.log("Login null");
                 return false;
             }
         }
         return false;
     }
     
     
     /**
      * Each server call checks this first. Without a stored configuration the listener gets
      * PRAGA_E008 and nothing is sent.
      */
     private boolean ensureConfiguration() {
         if (!loadConfiguration()) {
             this.listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E008));
             return false;
         }
         return true;
     }
     
     
     /**
      * Every gateway method calls this before ensureConfiguration, so with no network the listener
      * gets PRAGA_E001 even when no configuration is stored, and nothing else runs.
      */
     private boolean checkConnection() {
         if (this.pragaUtils.isNetworkAvailable(context)) {
             return true;
         } else {
             this.listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E001));
             return false;
         }
     }
     
     
     /**
      * Without a reader this does nothing and reports nothing; the reader's answer, if any, comes
      * back through onReturnDeviceInfo.
      */
     protected void getDeviceInfo() {
         if(this.deviceReader!=null){
             this.readerDriver.startDeviceIdentification();
         }
     }
     
     
     protected void requestMerchants() {
         if (!this.checkConnection()) {
             return;
         }
         if (!this.ensureConfiguration()) {
             return;
         }
         
         // Merchants can only be requested once a reader is set. Otherwise PRAGA_E016 is reported
         // and no request is sent.
         if (this.paymentRequest == null || this.deviceReader == null) {
             this.listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E016));
             return;
         }
         
         // The configuration just reloaded by ensureConfiguration goes onto the shared request
         // before it is built, so the request uses the current stored values.
         this.paymentRequest.setConfigurationStorage(configuration);
         requestBuilder = new RequestBuilder(this.paymentRequest);
         // Built from the shared paymentRequest exactly as it stands at this moment.
         this.requestUrl = requestBuilder.buildCardInfoRequest();
         
         // Constructed with the request, a resource string, the base URL for the environment,
         // POST, the callback and the configuration; execute starts it, and the outcome arrives in
         // one of the two callback methods below.
         new ServiceTask(this.requestUrl, context.getString(R.string.s_merchants), pragaUtils.getBaseUrl(environment),
         ConnectionType.POST, new ServiceCallback() {
             
             @Override
             public void onSuccess(String result) {
                 try {
                     JSONObject jsonObject = new JSONObject(result);
                     // A missing or JSON-null paymentType is treated as a malformed answer: the
                     // listener gets a format error and the reader is released.
                     if (!jsonObject.isNull("paymentType")) {
                         ArrayList<String> merchants = new ArrayList<>();
                         String mechantsTemp =  jsonObject.getString("paymentType");
                         // String.split drops trailing empty entries, so "A,B" gives two types for
                         // the listener while "A," gives only "A" and goes straight to
                         // sellWithMerchant. Spaces are kept, so "A, B" yields " B" as the second
                         // entry.
                         String[] merchantArray = mechantsTemp.split(",");
                         for (int i=0; i<merchantArray.length; i++)
                             merchants.add(merchantArray[i]);
                         // A single payment type skips the listener and goes straight to the sale.
                         // With several, the listener is expected to pick one and call
                         // sellWithMerchant. An empty string splits into one empty entry, which
                         // sellWithMerchant then validates.
                         if (merchants.size() == 1)
                             sellWithMerchant(merchants.get(0));
                         else
                             listener.onReturnMerchants(merchants);
                     } else {
                         listener.onPragaError(PragaUtils.buildError(context.getString(R.string._p_error_response_format), ""));
                         releaseReader();
                     }
                 } catch (Exception e) {
                     // Any exception in the try is reported here as a format error, including one
                     // thrown from inside sellWithMerchant on the single-type path.
                     listener.onPragaError(PragaUtils.buildError(context.getString(R.string._p_error_response_format), ""));
                     releaseReader();
                 }
             }
             
             
             @Override
             public void onError(PragaErrorMessage errorMessage) {
                 // A failed merchant request also releases the reader, since no sale can follow
                 // it.
                 listener.onPragaError(PragaUtils.getError(context, errorMessage));
                 releaseReader();
             }
         }, configuration).execute();
     }
     
     
     /**
      * Needs setDeviceReader first; without a reader the listener gets PRAGA_E006 and no scan
      * starts.
      */
     protected void startScanning() {
         if (this.deviceReader != null) {
             this.readerDriver.startScan();
         } else {
             this.listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E006));
         }
     }
     
     
     /**
      * Stops the reader's transaction only when the current card was read by chip. Swipe and
      * contactless reads leave it as it is.
      */
     protected void releaseReader() {
         if (chipReading)
             this.readerDriver.stopTransaction();
     }
     
     
     protected void updateFirmware() {
         // Only QPOS readers get the firmware update. Any other reader gets PRAGA_E135.
         if (this.deviceReader == PragaDeviceReader.QPOS) {
             // The wrapper does the update itself; this controller only forwards the
             // onReturnFirmwareProcessResult events it receives to the listener.
             this.readerDriver.startFirmwareUpdate();
         } else {
             this.listener.onPragaError(
             PragaUtils.getError(context, PragaErrorMessage.PRAGA_E135));
         }
     }
     
     
     /**
      * This override and the five after it pass the reader's event to the listener with the same
      * arguments and keep no state of their own.
      */
     @Override
     public void onDeviceConnected(boolean connected) {
         this.listener.onDeviceConnected(connected);
     }
     
     
     @Override
     public void onReturnBondedDevices(List<PragaBondedDevices> mBluetoothDevices) {
         this.listener.onReturnBondedDevices(mBluetoothDevices);
     }
     
     
     @Override
     public void onReturnEMVApplications(ArrayList<String> applications) {
         this.listener.onReturnEMVApplications(applications);
     }
     
     
     @Override
     public void onReturnFirmwareProcessResult(int value, ProcessStatus firmwareStatus) {
         this.listener.onReturnFirmwareProcessResult(value, firmwareStatus);
     }
     
     
     @Override
     public void onReturnScannedDevices(ScanProcess scanProcess, List<PragaBondedDevices> devices) {
         this.listener.onReturnScannedDevices(scanProcess, devices);
     }
     
     
     @Override
     public void onReturnSleepTimeResult(boolean setSleepTime) {
         this.listener.onReturnSleepTimeResult(setSleepTime);
     }
     
     
     /**
      * Builds the reply sent back to the card for a chip sale as a run of tag, one-byte hex length
      * and hex value entries. Lengths count bytes, so a value of 16 hex characters gets the length
      * "08". Returns an empty string when the response lacks any of the four fields.
      */
     private String buildTlvFromResponse(String response) {
         
         String TLV = "";
         PragaUtils.log("getTLV");
         String iccArpc = "", iccIssuerScript = "", script = "";
         boolean isAprobada = false;
         String businessId = null;
         
         // Any missing field leaves businessId null, so no TLV is built
         try {
             // getString and getBoolean throw on a missing key, so all four keys are required, and
             // the read stops at the first one absent. Because iccArpc is read first, its absence
             // alone leaves businessId null.
             JSONObject jsonObject = new JSONObject(response);
             iccArpc = jsonObject.getString("iccArpc");
             iccIssuerScript = jsonObject.getString("iccIssuerScript");
             isAprobada = jsonObject.getBoolean("approved");
             businessId = jsonObject.getString("businessId");
         } catch (Exception e) {
             businessId = null;
         }
         // With no businessId the reader is released and "" is returned. sellWithMerchant only
         // calls this after its own parse found a businessId, so this branch is reached when the
         // chip fields are missing, and confirmTransaction then receives the empty string.
         if (businessId == null) {
             releaseReader();
         } else {
             PragaUtils.log("approved " + isAprobada);
             
             String lengthHex = "";
             // Exactly one of this block and the next runs, so the result always starts with a
             // single 8A entry. Only its value differs between approved and declined.
             if (isAprobada) {
                 // The length is the constant 2, so the zero pad always gives "02": an approved
                 // answer starts "8A023030" and a declined one "8A023035".
                 TLV = "";
                 int length = 2;
                 lengthHex = String.valueOf(Integer.toHexString(length));
                 lengthHex = lengthHex.length() == 1 ? "0" + lengthHex : lengthHex;
                 TLV = TLV + "8A" + lengthHex + "3030";
             }
             
             if (!isAprobada) {
                 int length = 2;
                 lengthHex = String.valueOf(Integer.toHexString(length));
                 lengthHex = lengthHex.length() == 1 ? "0" + lengthHex : lengthHex;
                 TLV = TLV + "8A" + lengthHex + "3035";
             }
             
             int tlvLength;
             String tlvLengthHex;
             
             if (!iccArpc.equalsIgnoreCase("")) {
                 // Integer.toHexString gives one digit below 16 and two up to 255, so the zero pad
                 // keeps the length field two characters wide. For example, 10 bytes gives "a",
                 // padded to "0a".
                 tlvLength = iccArpc.length() / 2;
                 tlvLengthHex = String.valueOf(Integer.toHexString(tlvLength));
                 tlvLengthHex = tlvLengthHex.length() == 1 ? "0" + tlvLengthHex : tlvLengthHex;
                 // Trace for an approved answer with a 20-character iccArpc and an empty
                 // iccIssuerScript: "8A023030", then "91", "0a" and the arpc, 32 characters in
                 // all. toHexString gives lowercase, so a length field can hold lowercase letters
                 // next to uppercase tags. A value over 255 bytes gets three length digits.
                 TLV = TLV + "91" + tlvLengthHex + iccArpc;
             }
             // The first two characters of iccIssuerScript are kept as the tag and characters 2
             // and 3 are dropped. The length is recomputed from what follows, so "71" + "05" + ten
             // hex characters becomes "71" + "05" + the same ten. Input shorter than four
             // characters throws here, outside the try, and the caller's catch reports it.
             if (!iccIssuerScript.equalsIgnoreCase("")) {
                 String tag = iccIssuerScript.substring(0, 2);
                 script = iccIssuerScript.substring(4, iccIssuerScript.length());
                 PragaUtils.log("script " + script);
                 tlvLength = script.length() / 2;
                 tlvLengthHex = String.valueOf(Integer.toHexString(tlvLength));
                 tlvLengthHex = tlvLengthHex.length() == 1 ? "0" + tlvLengthHex : tlvLengthHex;
                 TLV = TLV + tag + tlvLengthHex + script;
             }
         }
         // Empty when the businessId branch was skipped. Otherwise it holds the 8A entry, then any
         // 91 entry, then any script entry, in that order.
         return TLV;
     }
     
     
     /**
      * Used when no expiration is given for a payment link. It returns today plus seven days as
      * dd/MM/yyyy, so a month end rolls into the next month.
      */
     private String generateExpirationDate() {
         SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
         Date currentDate = new Date();
         Calendar cal = new GregorianCalendar();
         cal.setTime(currentDate);
         // Calendar.add carries into the month and year, so day 28 of a 31-day month plus seven
         // gives day 4 of the next month. The formatter uses the default locale and time zone.
         cal.add(Calendar.DAY_OF_MONTH, 7);
         String expirationDateLink = simpleDateFormat.format(cal.getTime());
         PragaUtils.log("generateExpirationDate " + expirationDateLink);
         return expirationDateLink;
     }
     
     
     /**
      * The date comes from Date and the time from android.text.format.Time. %k gives a 0–23 hour
      * padded with a space, so nine in the morning reads " 9:05:07" after the date.
      */
     private String currentDateTime() {
         Date currentDate = new Date();
         Time now = new Time(Time.getCurrentTimezone());
         now.setToNow();
         // The date part is formatted in the default time zone, while the Time object uses
         // Time.getCurrentTimezone(); the two are read from the clock one after the other.
         SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
         return simpleDateFormat.format(currentDate).concat(" ").concat(now.format("%k:%M:%S"));
     }
     
     
     /**
      * Same call as connectDevice except that the wrapper's second argument is true here and false
      * there.
      */
     protected void bondDevice(@NonNull String macAddress) {
         if (deviceReader != null) {
             this.readerDriver.connect(macAddress, true);
         } else {
             listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E006));
         }
     }
     
     
     protected void cancelScanDevices() {
         // Needs a reader set; otherwise the listener gets PRAGA_E006 and nothing is cancelled.
         if (deviceReader != null) this.readerDriver.cancelScan();
         else {
             listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E006));
         }
     }
     
     
     protected void connectDevice(@NonNull String macAddress) {
         if (deviceReader != null) {
             this.readerDriver.connect(macAddress, false);
         } else {
             listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E006));
         }
     }

     
     protected void getBondedDevices() {
         if (deviceReader != null) {
             // Hands over to the wrapper's promptForConnection; the controller keeps no device
             // list of its own and only forwards onReturnBondedDevices.
             this.readerDriver.promptForConnection();
         } else {
             listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E006));
         }
     }

     
     /**
      * commit writes synchronously, so the loadConfiguration that follows reads the value just
      * stored. The result is whether that value parses back.
      */
     private boolean saveConfiguration(ConfigurationStorage configurationStorage) {
         PragaUtils.log("saveConfiguration");
         Gson gson = new Gson();
         String jsonConfiguration;
         String jsonEncryptedConfiguration;
         // A new editor is taken for every save and kept in the field.
         preferencesEditor = preferences.edit();
         // gson.toJson(null) yields the text "null", so a null argument still stores an encrypted
         // entry rather than removing the key; loading it back then returns false.
         jsonConfiguration = gson.toJson(configurationStorage);
         jsonEncryptedConfiguration = CipherHelper.encrypt(context, jsonConfiguration);
         preferencesEditor.putString("configuration", jsonEncryptedConfiguration);
         preferencesEditor.commit();
         return loadConfiguration();
     }
     
     
     protected void updateShutdownTime(@NonNull int time) {
         // Only QPOS readers accept this, and the value is checked by validateTime before it is
         // passed to the reader.
         if (this.deviceReader == PragaDeviceReader.QPOS) {
             this.lastError = validator.validateTime(time);
             if (lastError == null) {
                 this.readerDriver.setPosSleepTime(time);
             } else {
                 this.listener.onPragaError(PragaUtils.getError(context, lastError));
             }
         } else {
             this.listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E135));
         }
     }
     
     
     protected void updateSleepTime(@NonNull int time) {
         // Same QPOS-only rule and time check as updateShutdownTime.
         if (this.deviceReader == PragaDeviceReader.QPOS) {
             this.lastError = validator.validateTime(time);
             if (lastError == null) {
                 this.readerDriver.setSleepModeTime(time);
             } else {
                 this.listener.onPragaError(PragaUtils.getError(context, lastError));
             }
         } else {
             this.listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E135));
         }
     }
     
     
     /**
      * Returns whether the saved configuration reads back. On invalid fields the listener gets the
      * validation error and the method returns false.
      */
     protected boolean storeConfiguration(
             @NonNull String apiKey,
             @NonNull String encryptionKey,
             @NonNull String userCode,
             @NonNull int businessId) {

         //Validation
         this.lastError = validator.validateRequiredFields(apiKey, encryptionKey, userCode, businessId);
         if (this.lastError == null) {
             // The field is set first. saveConfiguration then reloads from preferences, so after a
             // successful call the field holds the copy that was read back.
             configuration = new ConfigurationStorage(apiKey, encryptionKey, userCode,
             businessId);
         } else {
             //Wrong fields
             this.listener.onPragaError(PragaUtils.getError(context, lastError));
             // Invalid fields overwrite the stored entry with a serialized null, so the earlier
             // configuration is no longer kept. Later requests then fail with PRAGA_E008 until
             // valid fields are stored.
             saveConfiguration(null);
             return false;
         }
         return saveConfiguration(configuration);
     }

     
     protected void startSale(@NonNull String amount,
                              String description,
                              String tip) {
         // chipReading must be cleared before a new sale, or releaseReader and sellWithMerchant
         // would act on the previous card's chip state.
         this.chipReading = false;
         if (!this.checkConnection()) {
             return;
         }
         if (!this.ensureConfiguration()) {
             return;
         }
         
         // An empty description is replaced by the current date and time before validation, so the
         // validator never sees an empty reference.
         if (description == null || description.isEmpty()) {
             description = this.currentDateTime();
         }
         
         this.lastError = validator.validateAmountDescription(amount, description, tip);
         if (this.lastError == null) {
             // The tip is formatted and added to the amount before the amount itself is formatted.
             // For example, "100" and "15" give 115.0, which is then formatted, and the tip is
             // also sent on its own.
             if (tip != null && !tip.isEmpty()) {
                 // The tip is formatted and added only when present. A null or empty tip leaves
                 // the amount alone and is stored as is by setTipAmount below.
                 tip = formatter.formatAmount(tip);
                 amount = String.valueOf(Double.valueOf(amount) + Double.valueOf(tip));
             }
             //Validations passed
             amount = formatter.formatAmount(amount);
             // A new BeanRequestPayment drops every card flag set by onCardInformation and the
             // phone device, environment and configuration set in initialize. sellWithMerchant
             // sets those again before the payment request is built.
             paymentRequest = new BeanRequestPayment();
             // The amount stored here already includes any tip.
             paymentRequest.setAmount(amount);
             paymentRequest.setReference(description);
             paymentRequest.setTipAmount(tip);
             paymentRequest.setSellType(SellType.RETAIL);
             // Requires setDeviceReader to have been called, since readerDriver is only created
             // there.
             if (deviceReader != null) {
                 // Only the reader is started here, with the formatted total, the MXN currency
                 // code and a fixed further argument; this method sends no gateway request.
                 this.readerDriver.startTransaction(amount, "MXN", "40000");
             } else {
                 // By this point paymentRequest has already been replaced, so the previous
                 // request's data is gone even though no reader was started.
                 this.listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E006));
             }
         } else {
             this.listener.onPragaError(PragaUtils.getError(context, lastError));
         }
     }

     
     protected void sellWithMerchant(@NonNull String merchant) {
         if (!this.checkConnection()) {
             return;
         }
         
         if (!this.ensureConfiguration()) {
             return;
         }
         PragaUtils.log("Merchant " + merchant);
         // A failed check reports the validator's error and sends nothing; unlike the gateway
         // failures below, this path does not release the reader.
         this.lastError = validator.validateSecurityCode(merchant);
         if (this.lastError == null) {
             PragaUtils.log("Merchant " + merchant);
             paymentRequest.setConfigurationStorage(configuration);
             paymentRequest.setEnvironment(environment);
             paymentRequest.setBeanPhoneDevice(phoneDevice);
             paymentRequest.setMerchant(merchant);

             requestBuilder = new RequestBuilder(paymentRequest);
             this.requestUrl = requestBuilder.buildPaymentRequest();
             new ServiceTask(this.requestUrl,
                             context.getString(R.string.s_pay),
                             pragaUtils.getBaseUrl(environment),
                             ConnectionType.POST,
                             new ServiceCallback() {
                                 
                                 
                                 @Override
                                 public void onSuccess(String result) {
                                     try {
                                         // The transaction field is shared.
                                         // onReturnTransactionResult reports it and
                                         // onReversalRequired reverses it, so it must hold the
                                         // most recent sale.
                                         transaction = new PragaTransaction(result);
                                         transaction.setPragaTypeTransaction(PragaTypeTransaction.SELL);
                                         PragaUtils.log("pragaTransaction " + transaction.toString());
                                         // Both a businessId and approved=true are needed; an
                                         // approved answer with no businessId still takes the
                                         // error branch.
                                         if (transaction.getBusinessID() != null && transaction.isApproved()) {
                                             // After a chip read the approval goes back to the
                                             // card through the reader, and the final result
                                             // arrives later through
                                             // onReturnTransactionResult. Swipe and contactless
                                             // sales are reported to the listener here.
                                             if (chipReading) {
                                                 String TLV = buildTlvFromResponse(result);
                                                 // The second argument is always true on this path,
                                                 // since only approved answers reach it.
                                                 readerDriver.confirmTransaction(TLV, transaction.isApproved());
                                             } else {
                                                 String jsonObjectData = pragaUtils.buildReceiptText(transaction);
                                                 transaction.setIdTransaction(jsonObjectData);
                                                 PragaCore.this.listener.onReturnTransactionResult(transaction);
                                             } 
                                         } else {
                                             // A missing businessId or a decline ends the sale,
                                             // and the server's code and description are passed on
                                             // as the error.
                                             PragaCore.this.listener.onPragaError(PragaUtils.buildError(transaction.getErrorDescription(), transaction.getErrorCode()));
                                             PragaCore.this.releaseReader();
                                         }
                                     } catch (Exception e2) {
                                         PragaCore.this.listener.onPragaError(PragaUtils.buildError(context.getString(R.string._p_error_response_format), ""));
                                         PragaCore.this.releaseReader();
                                         e2.printStackTrace();
                                     }
                                     
                                 }
                                 
                                 
                                 @Override
                                 public void onError(PragaErrorMessage errorMessage) {
                                     // A transport failure also ends the sale: the ServiceTask
                                     // error is reported, and the reader is released if the card
                                     // was read by chip.
                                     listener.onPragaError(PragaUtils.getError(context, errorMessage));
                                     releaseReader();

                                 }
                             }, configuration).execute();
         } else {
             this.listener.onPragaError(PragaUtils.getError(context, lastError));
         }
     }
     
     
     protected void requestVoucher(@NonNull String email, @NonNull String idTransaction) {
         if (!this.checkConnection()) {
             return;
         }
         if (!this.ensureConfiguration()) {
             return;
         }
         // Email and id are validated together. A failure is reported through onReturnVoucher,
         // while a missing network or configuration still goes to onPragaError.
         this.lastError = validator.validateEmailAndSerial(email, idTransaction);
         if (this.lastError == null) {
             paymentRequest.setEnvironment(environment);
             // The transaction id is set as the folio of the shared request and stays there for
             // later requests built from it.
             paymentRequest.setFolio(idTransaction);
             paymentRequest.setConfigurationStorage(configuration);
             
             requestBuilder = new RequestBuilder(paymentRequest);
             this.requestUrl = requestBuilder.buildEmailRequest(email);
             new ServiceTask(this.requestUrl,
                             context.getString(R.string.s_voucher),
                             pragaUtils.getBaseUrl(environment),
                             ConnectionType.POST,
                             new ServiceCallback() {
                                 
                                 
                                 @Override
                                 public void onSuccess(String result) {
                                     try {
                                         JSONObject jsonObject = new JSONObject(result);
                                         // getBoolean throws when success is missing, which also
                                         // ends in the format-error branch.
                                         boolean success = jsonObject.getBoolean("success");
                                         // additionalDescription is read before success is
                                         // checked. A response without it goes to the catch and is
                                         // reported as a format error even when success is true.
                                         String additionalDescription = jsonObject.getString("additionalDescription");
                                         if (success) {
                                             listener.onReturnVoucher(true, null);
                                         } else {
                                             listener.onReturnVoucher(false, PragaUtils.buildError(additionalDescription, ""));
                                         }
                                     } catch (Exception e) {
                                         listener.onReturnVoucher(false, PragaUtils.buildError(context.getString(R.string._p_error_response_format), ""));
                                     }
                                 }
                                 
                                 
                                 @Override
                                 public void onError(PragaErrorMessage errorMessage) {
                                     listener.onReturnVoucher(false, PragaUtils.getError(context, errorMessage));
                                 }
                             }, configuration).execute();
         } else {
             this.listener.onReturnVoucher(false, PragaUtils.getError(context, lastError));
         }
     }

     
     /**
      * Each call replaces the reader wrapper, with this controller as its listener, so callbacks
      * from the previous wrapper are no longer the ones relied on.
      */
     protected void setDeviceReader(@NonNull PragaDeviceReader device) {
         this.deviceReader = device;
         // Passing this makes the new wrapper report to the ReaderListener overrides in this
         // class.
         this.readerDriver = new DeviceReaderWrapper(context, deviceReader, this);
     }

     
     
     /**
      * Unlike the other reader methods it does not check deviceReader, so setDeviceReader must
      * have run first.
      */
     protected void selectEmvApplication(int index) {
         this.readerDriver.selectEmvApp(index);
     }

     
     protected void login(@NonNull String user,
                          @NonNull String password) {
         if (!this.checkConnection()) {
             return;
         }
         if (!this.ensureConfiguration()) {
             return;
         }
         
         // Credentials are validated before anything is sent; a failure goes to onDoLoginResult
         // with a null result.
         this.lastError = validator.validateCredentials(user, password);
         if (this.lastError == null) {
             // The credentials stay stored on paymentRequest after the login, until startSale
             // replaces the object.
             paymentRequest.setUser(user);
             paymentRequest.setPassword(password);
             paymentRequest.setConfigurationStorage(configuration);
             paymentRequest.setEnvironment(environment);
             
             requestBuilder = new RequestBuilder(paymentRequest);
             this.requestUrl = requestBuilder.buildLoginRequest();
             new ServiceTask(this.requestUrl,
                             context.getString(R.string.s_login),
                             pragaUtils.getBaseUrl(environment),
                             ConnectionType.POST,
                             new ServiceCallback() {
                                 
                                 
                                 @Override
                                 public void onSuccess(String result) {
                                     try {
                                         
                                         // The user and password kept on paymentRequest are passed
                                         // to PragaHelperLogin along with the response.
                                         PragaHelperLogin pragaHelperLogin = new PragaHelperLogin(result, paymentRequest.getUser(), paymentRequest.getPassword());
                                         // A null error code means success: the helper object goes
                                         // to the listener with no error.
                                         if (pragaHelperLogin.getErrorCode() == null) {
                                             listener.onDoLoginResult(pragaHelperLogin, null);
                                         } else {
                                             // When PragaHelperLogin reports an error code, the
                                             // response is parsed again to take the server's
                                             // errorCode and message for the error.
                                             JSONObject jsonObject = new JSONObject(result);
                                             // Both keys are read with getString, so a refusal
                                             // without a message throws and is reported as a
                                             // format error instead of with the server's code.
                                             String errorCode = jsonObject.getString("errorCode");
                                             String message   = jsonObject.getString("message");
                                             listener.onDoLoginResult(null, PragaUtils.buildError(message, errorCode));
                                         }
                                     } catch (Exception e) {
                                         listener.onDoLoginResult(null, PragaUtils.buildError(context.getString(R.string._p_error_response_format), ""));
                                     }
                                 }
                                 
                                 
                                 @Override
                                 public void onError(PragaErrorMessage errorMessage) {
                                     listener.onDoLoginResult(null, PragaUtils.getError(context, errorMessage));
                                 }
                             }, configuration).execute();
         } else {
             this.listener.onDoLoginResult(null, PragaUtils.getError(context, lastError));
         }
     }
     
     
     
     protected void getTransactionReport(String initDate, String endDate) {
         if (!this.checkConnection()) {
             return;
         }
         if (!this.ensureConfiguration()) {
             return;
         }
         
         // A missing start or end date defaults to today, so passing both as null asks for today's
         // report.
         if (initDate == null) {
             initDate = PragaUtils.currentDate();
         }
         
         if (endDate == null) {
             endDate = PragaUtils.currentDate();
         }
         
         this.lastError = validator.validateDatePair(initDate, endDate);
         if (this.lastError == null) {
             paymentRequest.setEnvironment(environment);
             paymentRequest.setConfigurationStorage(configuration);
             
             requestBuilder = new RequestBuilder(paymentRequest);
             this.requestUrl = requestBuilder.buildDailySummaryRequest(initDate, endDate);
             new ServiceTask(this.requestUrl,
                             context.getString(R.string.s_report),
                             pragaUtils.getBaseUrl(environment),
                             ConnectionType.POST,
                             new ServiceCallback() {
                                 
                                 
                                 @Override
                                 public void onSuccess(String result) {
                                     try {
                                         final PragaListTransaction pragaListTransaction = new PragaListTransaction(result);
                                         // equals is case-sensitive, so only the exact text
                                         // "success" passes. Any other code, including "" for a
                                         // missing one, goes back as a format error carrying that
                                         // code.
                                         if (pragaListTransaction.getCode().equals("success")) {
                                             listener.onReturnTransactions(pragaListTransaction, null);
                                         } else {
                                             listener.onReturnTransactions(null, PragaUtils.buildError(context.getString(R.string._p_error_response_format), pragaListTransaction.getCode()));
                                         }
                                     } catch (Exception e) {
                                         listener.onReturnTransactions(null, PragaUtils.buildError(context.getString(R.string._p_error_response_format), ""));
                                     }
                                 }
                                 
                                 
                                 @Override
                                 public void onError(PragaErrorMessage errorMessage) {
                                     listener.onReturnTransactions(null, PragaUtils.getError(context, errorMessage));
                                 }
                             }, configuration).execute();
         } else {
             this.listener.onReturnTransactions(null, PragaUtils.getError(context, lastError));
         }
     }

     
     /**
      * Does nothing when no reader has been set.
      */
     protected void disconnectDevice() {
         if (deviceReader != null)
             this.readerDriver.disconnect();
     }

     
     protected void requestPaymentLink(@NonNull String amount,
                                       String description,
                                       String expirationDate) {
         if (!this.checkConnection()) {
             return;
         }
         
         if (!this.ensureConfiguration()) {
             return;
         }
         PragaUtils.log("expirationDate " + expirationDate);
         if (description == null || description.isEmpty()) {
             description = this.currentDateTime();
         }
         
         // A missing expiration is replaced by the seven-day default before validation, so the
         // validator always gets a dd/MM/yyyy date.
         if (expirationDate == null || expirationDate.isEmpty()) {
             expirationDate = this.generateExpirationDate();
         }
         this.lastError = validator.validateDatedRequest(amount, description, expirationDate);
         if (this.lastError == null) {
             // The amount is validated in its raw form and formatted only after it passes.
             amount = formatter.formatAmount(amount);
             paymentRequest.setEnvironment(environment);
             paymentRequest.setAmount(amount);
             paymentRequest.setConfigurationStorage(configuration);
             paymentRequest.setReference(description);
             
             requestBuilder = new RequestBuilder(paymentRequest);
             this.requestUrl = requestBuilder.buildCollectionRequest(expirationDate);
             new ServiceTask(this.requestUrl,
                             context.getString(R.string.s_payment_link),
                             pragaUtils.getBaseUrl(environment),
                             ConnectionType.POST,
                             new ServiceCallback() {
                                 
                                 
                                 @Override
                                 public void onSuccess(String result) {
                                     try {
                                         JSONObject jsonObject= new JSONObject(result);
                                         // code and message are read with getString before url is
                                         // checked, so an answer that has a url but lacks either
                                         // key still ends as a format error.
                                         String code = jsonObject.getString("code");
                                         String message = jsonObject.getString("message");
                                         // isNull is true for a missing key as well as for a JSON
                                         // null, so both take the error branch with the server's
                                         // message and code.
                                         String url = jsonObject.isNull("url") ? null : jsonObject.getString("url");
                                         if (url != null) {
                                             listener.onReturnUrlPayment(url, null);
                                         } else {
                                             listener.onReturnUrlPayment(null, PragaUtils.buildError(message, code));
                                         }
                                     } catch (Exception e) {
                                         listener.onReturnUrlPayment(null, PragaUtils.buildError(context.getString(R.string._p_error_response_format), ""));
                                     }
                                 }
                                 
                                 
                                 @Override
                                 public void onError(PragaErrorMessage errorMessage) {
                                     listener.onReturnUrlPayment(null, PragaUtils.getError(context, errorMessage));
                                 }
                             }, configuration).execute();
         } else {
             this.listener.onReturnUrlPayment(null, PragaUtils.getError(context, lastError));
         }
     }

     
     protected void requestSignedVoucher(@NonNull String base64sign, @NonNull String idTransaction) {
         if (!this.checkConnection()) {
             return;
         }
         if (!this.ensureConfiguration()) {
             return;
         }
         
         // The signature and the id are validated together; a failure is reported through
         // onReturnSingVoucher.
         this.lastError = validator.validateSerial(base64sign, idTransaction);
         if (this.lastError == null) {
             paymentRequest.setEnvironment(environment);
             // Unlike requestVoucher, this also attaches the phone device before the signature
             // request is built.
             paymentRequest.setBeanPhoneDevice(phoneDevice);
             paymentRequest.setFolio(idTransaction);
             paymentRequest.setConfigurationStorage(configuration);
             
             requestBuilder = new RequestBuilder(paymentRequest);
             this.requestUrl = requestBuilder.buildSignatureRequest(base64sign);
             new ServiceTask(this.requestUrl,
                             context.getString(R.string.s_sign),
                             pragaUtils.getBaseUrl(environment),
                             ConnectionType.POST,
                             new ServiceCallback() {
                                 
                                 
                                 @Override
                                 public void onSuccess(String result) {
                                     try {
                                         JSONObject jsonObject = new JSONObject(result);
                                         // additionalDescription is required here as well. If it
                                         // is missing, a successful response is reported as a
                                         // format error.
                                         boolean success = jsonObject.getBoolean("success");
                                         String additionalDescription = jsonObject.getString("additionalDescription");
                                         if (success) {
                                             listener.onReturnSingVoucher(true, null);
                                         } else {
                                             listener.onReturnSingVoucher(false, PragaUtils.buildError(additionalDescription, ""));
                                         }
                                     } catch (Exception e) {
                                         listener.onReturnSingVoucher(false, PragaUtils.buildError(context.getString(R.string._p_error_response_format), ""));
                                     }
                                 }
                                 
                                 
                                 @Override
                                 public void onError(PragaErrorMessage errorMessage) {
                                     listener.onReturnSingVoucher(false, PragaUtils.getError(context, errorMessage));
                                 }
                             }, configuration).execute();
         } else {
             this.listener.onReturnSingVoucher(false, PragaUtils.getError(context, lastError));
         }
     }

     
     protected void cancelTransaction(@NonNull String amount,
                                      @NonNull String idTransaction,
                                      @NonNull String approvalCode) {
         if (!this.checkConnection()) {
             return;
         }
         if (!this.ensureConfiguration()) {
             return;
         }
         
         // Amount, id and approval code are validated together; the amount is formatted only after
         // it passes.
         this.lastError = validator.validateAuthorization(amount, idTransaction, approvalCode);
         
         if (this.lastError == null) {
             amount = formatter.formatAmount(amount);
             paymentRequest.setEnvironment(environment);
             paymentRequest.setAmount(amount);
             // The approval code goes on the shared request as auth and the id as its folio.
             paymentRequest.setAuth(approvalCode);
             paymentRequest.setConfigurationStorage(configuration);
             paymentRequest.setFolio(idTransaction);
             //Cancel request
             requestBuilder = new RequestBuilder(paymentRequest);
             this.requestUrl = requestBuilder.buildCancelRequest();
             new ServiceTask(this.requestUrl,
                             context.getString(R.string.s_cancel),
                             pragaUtils.getBaseUrl(environment),
                             ConnectionType.POST,
                             new ServiceCallback() {
                                 
                                 
                                 @Override
                                 public void onSuccess(String result) {
                                     try {
                                         // The cancellation answer replaces whatever transaction
                                         // held, so a later onReversalRequired would build its
                                         // refund from this answer rather than from the last sale.
                                         transaction = new PragaTransaction(result);
                                         transaction.setPragaTypeTransaction(PragaTypeTransaction.CANCELLATION);
                                         PragaUtils.log("pragaTransaction " + transaction.toString());
                                         
                                         // The listener gets the transaction whether or not it was
                                         // approved. Only an approved one has its receipt text
                                         // stored in place of the id.
                                         if (transaction.isApproved()) {
                                             String jsonObjectData = pragaUtils.buildReceiptText(transaction);
                                             transaction.setIdTransaction(jsonObjectData);
                                         }
                                         
                                         listener.onReturnCancelTransaction(transaction, null);
                                     } catch (Exception e) {
                                         listener.onReturnCancelTransaction(null, PragaUtils.buildError(context.getString(R.string._p_error_response_format), ""));
                                     }
                                 }
                                 
                                 
                                 @Override
                                 public void onError(PragaErrorMessage errorMessage) {
                                     listener.onReturnCancelTransaction(null, PragaUtils.getError(context, errorMessage));
                                 }
                             }, configuration).execute();
         } else {
             this.listener.onReturnCancelTransaction(null, PragaUtils.getError(context, lastError));
         }
         
     }
     
     //************************************************************
     // Reader interface implementation
     //************************************************************
     
     @Override
     public void onReturnTransactionResult() {
         // Reports the transaction last stored by a gateway callback. Only an approved one gets
         // the receipt text in place of its id before it is passed on.
         if (transaction.isApproved()) {
             String jsonObjectData = pragaUtils.buildReceiptText(transaction);
             transaction.setIdTransaction(jsonObjectData);
         }
         listener.onReturnTransactionResult(transaction);
     }
     
     
     @Override
     public void onCardInformation(BeanCardInformation cardInformation, PragaReader pragaReader) {
         // The full card data, including KSN, tracks and TLV tags, goes only onto the shared
         // request; the app sees the reduced copy built below.
         paymentRequest.setCcType(cardInformation.getCcType());
         // The entry mode is derived from the reading type by formatter.readingCode, so the two
         // values stored on the request come from the same source.
         paymentRequest.setPostEntryMode(formatter.readingCode(cardInformation.getReadingType()));
         paymentRequest.setReadingType(cardInformation.getReadingType());
         paymentRequest.setPragaReader(pragaReader);
         paymentRequest.setMaskedPan(cardInformation.getMaskedPan());
         paymentRequest.setChipName(cardInformation.getCardHolderName());
         paymentRequest.setAppIDLabel(cardInformation.getAppIdLabel());
         paymentRequest.setNbData(cardInformation.getNbData());
         paymentRequest.setKsn(cardInformation.getKsn());
         paymentRequest.setTags(cardInformation.getTlv());
         paymentRequest.setTracks(cardInformation.getTracks());
         
         // "The transaction might proceeds with CHIP or not"
         paymentRequest.setChipAndPinTransaction(cardInformation.isChipAndPin());
         
         if (this.deviceReader == PragaDeviceReader.QPOS) {
             String JWAK = "**MIT_CAMBIAR**";
             paymentRequest.setArqc(JWAK);
         }
         
         // These flags are only ever set to true here. The fresh paymentRequest created in
         // startSale is what clears them between sales.
         if (cardInformation.getReadingType() == ReadingType.CONTACTLESS) {
             paymentRequest.setContactlessTransaction(true);
         }
         
         // Marks the sale as a chip sale, so the approval is later sent back to the card and
         // releaseReader stops the reader's transaction.
         if (cardInformation.getReadingType() == ReadingType.CHIP) {
             this.chipReading = true;
         }
         
         // A new object for each read, with five fields copied, handed to the listener at once.
         this.cardInformation = new PragaCardInformation();
         this.cardInformation.setCardExpiration(cardInformation.getCardExpiration());
         this.cardInformation.setCardHolderName(cardInformation.getCardHolderName());
         this.cardInformation.setMaskedPan(cardInformation.getMaskedPan());
         this.cardInformation.setReadingType(cardInformation.getReadingType());
         this.cardInformation.setAppIdLabel(cardInformation.getAppIdLabel());
         this.listener.onReturnCardInformation(this.cardInformation);
     }
     
     
     
     @Override
     public void onError(PragaError pragaError) {
         // Reader errors pass to onPragaError unchanged; unlike the gateway failures, they do not
         // release the reader.
         this.listener.onPragaError(pragaError);
     }
     
     
     @Override
     public void onReturnDeviceInfo(PragaReader pragaReader, boolean idRequested) {
         // idRequested is not used; the listener gets only the reader details.
         this.listener.onReturnDeviceInfo(pragaReader);
     }
     
     
     
     @Override
     public void onReturnShutdownTimeResult(boolean isSuccess) {
         this.listener.onReturnShutdownTimeResult(isSuccess);
     }
     
     //Callback of the resume of the Transaction
     @Override
     public void onMessage(String message) {
         // Each status text from the reader goes to onReturnStatusTransaction as it arrives.
         this.listener.onReturnStatusTransaction(message);
     }
     
     
     @Override
     public void onReversalRequired() {
         // Reader callback that sends a refund after the same network and configuration checks as
         // the other gateway calls. Without network or configuration it reports PRAGA_E001 or
         // PRAGA_E008, and no reversal is sent.
         PragaUtils.log("Se procede reverso");
         if (!this.checkConnection()) {
             return;
         }
         if (!this.ensureConfiguration()) {
             return;
         }
         // requestBuilder is reused from the last gateway method rather than rebuilt, and the
         // refund is built from whatever transaction holds at this moment.
         this.requestUrl = requestBuilder.buildRefundRequest(transaction);
         new ServiceTask(this.requestUrl,
                         context.getString(R.string.s_reverse),
                         pragaUtils.getBaseUrl(environment),
                         ConnectionType.POST,
                         new ServiceCallback() {
                             
                             
                             @Override
                             public void onSuccess(String result) {
                                 try {
                                     // The reversal answer replaces the stored transaction and is
                                     // typed CANCELLATION.
                                     transaction = new PragaTransaction(result);
                                     transaction.setPragaTypeTransaction(PragaTypeTransaction.CANCELLATION);
                                     PragaUtils.log("pragaTransaction " + transaction.toString());
                                     
                                     
                                     // A businessId means the gateway processed the reversal,
                                     // reported as PRAGA_E038; without one, PRAGA_E062 is
                                     // reported. Both outcomes, like a format error, reach the app
                                     // through onPragaError.
                                     if (transaction.getBusinessID() != null) {
                                         listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E038));
                                     } else {
                                         listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E062));
                                     }
                                 } catch (Exception e) {
                                     listener.onPragaError(PragaUtils.buildError(context.getString(R.string._p_error_response_format), ""));
                                     e.printStackTrace();
                                 }
                             }
                             
                             
                             @Override
                             public void onError(PragaErrorMessage errorMessage) {
                                 // A transport failure is also reported as PRAGA_E062; the
                                 // ServiceTask's own errorMessage is not passed on.
                                 listener.onPragaError(PragaUtils.getError(context, PragaErrorMessage.PRAGA_E062));
                             }
                         }, configuration).execute();

     }
}
