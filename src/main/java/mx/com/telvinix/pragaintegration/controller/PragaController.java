package mx.com.telvinix.pragaintegration.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import mx.com.telvinix.pragaintegration.R;
import mx.com.telvinix.pragaintegration.enums.Permissions;
import mx.com.telvinix.pragaintegration.enums.PragaDeviceReader;
import mx.com.telvinix.pragaintegration.enums.PragaEnvironment;
import mx.com.telvinix.pragaintegration.utilities.PragaUtils;
import mx.com.telvinix.pragaintegration.utilities.RootDetector;

/**
 * Public entry point for the SDK. Every operation is forwarded to core and does nothing while core
 * is null, which is the case on a rooted device, before general permissions are granted, or after
 * they are denied.
 */
public class PragaController implements PermissionCallback {
    /**
     * Controlador del SDK
     */
    private PragaListener listener;
    private PragaCore core;
    private PragaEnvironment environment;
    private RootDetector rootDetector;
    private PragaUtils notifier;
    private Context context;

    /**
     *  Instancia el nucleo del SDK
     */
    public PragaController(@NonNull Context context, @NonNull PragaListener listener, @NonNull PragaEnvironment environment){
        if(context != null){
            this.context = context;
        }
        this.listener = listener;
        this.environment = environment;
        this.rootDetector = new RootDetector();
        this.notifier = new PragaUtils();

        // On a rooted device core is never created, so every later call is a no-op.
        if(this.rootDetector.isRooted()){
            if(context != null) {
                notifier.showAlert(context,context.getString(R.string._p_alert_rooted));
            }
            core = null;
        } else {

            // core is built here only if phone-state and fine-location are both already granted.
            // Otherwise it is built in onPermissionResult once the permission activity reports a
            // grant.
            if(ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    core = new PragaCore(context, this.listener, this.environment);
            } else {
                PragaUtils.log("Se piden permisos generales");
                launchPermissions("general");
            }
        }
    }

    private void launchPermissions(String action){
        // The instance is discarded. It exists only to put this controller into the activity's
        // static listener, which the started activity reads.
        new PragaContextPermissions(this);
        context.startActivity(new Intent(context, PragaContextPermissions.class).putExtra("action", action));
    }

    /**
     *  Vincula el dispositivo
     */
    public void bondDevice(@NonNull String macAddress){
        if(core != null) {
            core.bondDevice(macAddress);
        }
    }

    /**
     *  Permite cancelar el escaneo de dispositivos
     */
    public void cancelScanDevices(){
        if(core != null) {
            core.cancelScanDevices();
        }
    }

    /**
     *  Permite cancelar las transacciones en el nucleo
     */
    public void cancelTransaction(@NonNull String amount, @NonNull String idTransaction, @NonNull String approvalCode){
        if(core != null) {
            core.cancelTransaction(amount, idTransaction, approvalCode);
        }
    }

    /**
     *  Permite conectar el dispositivo
     */
    public void connectDevice(@NonNull String macAddress){
        if(core != null) {
            core.connectDevice(macAddress);
        }
    }

    /**
     *  Permite desconectar el dispositivo
     */
    public void disconnectDevice(){
        if(core != null) {
            core.disconnectDevice();
        }
    }

    /**
     *  Permite loguearse en el nucleo
     */
    public void doLogin(@NonNull String userName, @NonNull String password){
        if(core != null) {
            core.login(userName, password);
        }
    }

    /**
     *  Permite realizar una tranaccion
     */
    public void doRetail(@NonNull String amount, String description, String tip){
        if(core != null) {
            core.startSale(amount, description, tip);
        }
    }

    /**
     *  Permite generar una URL para realizar el pago
     */
    public void generateUrlPayment(@NonNull String amount, String description, String expirationDate){
        if(core != null) {
            core.requestPaymentLink(amount, description, expirationDate);
        }
    }

    /**
     *  Devuelve informacion de los dispositivos vinculado
     */
    public void getBondedDevices(){
        if(core != null) {
            core.getBondedDevices();
        }
    }

    /**
     *  Devuelve informacion del dispositivo
     */
    public void getDeviceInfo(){
        if(core != null) {
            core.getDeviceInfo();
        }
    }

    /**
     *  Devuelve un arreglo con los nombre de los comerciante
     */
    public void getMerchants(){
        if(core != null) {
            core.requestMerchants();
        }
    }

    /**
     *  Devuelve el estado de las transacciones
     */
    public void getTransactions(String dateStart, String dateEnd){
        if(core != null) {
            core.getTransactionReport(dateStart, dateEnd);
        }
    }

    /**
     *  Devuelve si se otorgaron los permisos
     */
    @Override
    public void onPermissionResult(boolean result, Permissions permission) {
        PragaUtils.log("onGeneralPermissionResult " + result + " permission " + permission);
        // A GENERAL grant creates core, and a denial leaves it null and shows an alert. AUDIO only
        // alerts on denial and never touches core.
        if(permission == Permissions.GENERAL){
            if(result == false){
                if(context != null){
                    notifier.showAlert(context, context.getString(R.string._p_alert_general_permissions));
                }
            } else {
                // Uses the same listener and environment given to the constructor, so results
                // reach the caller's listener.
                core = new PragaCore(context, this.listener, this.environment);
            }
        } else if(permission == Permissions.AUDIO) {
            if(result == false){
                if(context != null){
                    notifier.showAlert(context, context.getString(R.string._p_alert_audio_permissions));
                }
            }
        }
    }

    /**
     *  Inicia la busqua de dispositivos
     */
    public void scanDevices(){
        if(core != null) {
            core.startScanning();
        }
    }

    /**
     *  Selecciona la aplicacion del emv a utilizar para realizar la lectura
     */
    public void selectEmvApplication(int applicationIndex){
        // The index is passed to core unchanged.
        if(core != null) {
            core.selectEmvApplication(applicationIndex);
        }
    }

    /**
     *  Realiza el pago
     */
    public void sendPay(@NonNull String merchant){
        if(core != null) {
            core.sellWithMerchant(merchant);
        }
    }

    /**
     *  Envia un voucher al correo indicado
     */
    public void sendVoucher(@NonNull String email, @NonNull String idTransaction){
        if(core != null) {
            core.requestVoucher(email, idTransaction);
        }
    }

    /**
     *  Almacena la configuracion del cliente
     */
    public boolean setCustomerConfiguration(@NonNull String apiKey, @NonNull String encryptionKey, @NonNull String userCode, @NonNull int businessId){
        // Returns false without storing anything while core is null.
        if(core != null) {
            return core.storeConfiguration(apiKey, encryptionKey, userCode, businessId);
        }
        return false;
    }

    /**
     *  Indica el tipo de periferico a utilizar
     */
    public void setDevice(@NonNull PragaDeviceReader deviceReader){
        if(core != null) {
            core.setDeviceReader(deviceReader);
        }
    }

    /**
     *  Firma el voucher
     */
    public void signVoucher(@NonNull String base64sign, @NonNull String idTransaction){
        if(core != null) {
            core.requestSignedVoucher(base64sign, idTransaction);
        }
    }

    /**
     *  Detiene la transaccion
     */
    public void stopTransaction(){
        if(core != null) {
            core.releaseReader();
        }
    }

    /**
     *  Actualiza el firmware del dispositivo
     */
    public void updateFirmwareDevice(){
        if(core != null) {
            core.updateFirmware();
        }
    }

    /**
     *  Actualiza el tiempo de apagado
     */
    public void updateShutdownTimeDevice(@NonNull int time){
        // The time value goes to core as given, with no range check here.
        if(core != null) {
            core.updateShutdownTime(time);
        }
    }

    /**
     *  Actualiza el tiempo de bloqueo
     */
    public void updateSleepTimeDevice(@NonNull int time){
        // Same as above: the time is passed through unchecked.
        if(core != null) {
            core.updateSleepTime(time);
        }
    }
}
