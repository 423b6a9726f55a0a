/*
 * Stand-in for the QPOS card-reader SDK com.dspread.xpos (not served by any registry; the
 * reader is a device that is not rebuilt here): the reader class "b" as DeviceConnector calls it,
 * with its nested enums and the callback interface s2. It is a plain simulated reader, no radio:
 * a scan finds the Bluetooth devices paired with this phone, connecting to an address succeeds,
 * and a started transaction is answered with one chip test card through the callbacks, up to the
 * online request; the host's answer then approves or declines it. Every callback is delivered on
 * the Handler given to a(Handler, s2), in the order a reader sends them.
 */
package com.dspread.xpos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class b {

    /** Communication mode. */
    public enum j2 {
        BLUETOOTH
    }

    /** Which card interfaces a trade offers. */
    public enum i2 {
        SWIPE_TAP_INSERT_CARD_NOTUP,
        SWIPE_INSERT_CARD
    }

    /** Transaction type. */
    public enum u2 {
        GOODS
    }

    /** EMV option. */
    public enum p2 {
        START
    }

    /** How the card was read (onDoTradeResult). */
    public enum n2 {
        NONE,
        ICC,
        NOT_ICC,
        BAD_SWIPE,
        MCR,
        NFC_ONLINE,
        NFC_OFFLINE,
        NFC_DECLINED,
        NO_RESPONSE
    }

    /** Transaction result. */
    public enum t2 {
        APPROVED,
        TERMINATED,
        DECLINED,
        CANCEL,
        CAPK_FAIL,
        NOT_ICC,
        SELECT_APP_FAIL,
        DEVICE_ERROR,
        CARD_NOT_SUPPORTED,
        MISSING_MANDATORY_DATA,
        CARD_BLOCKED_OR_NO_EMV_APPS,
        INVALID_ICC_DATA,
        FALLBACK,
        NFC_TERMINATED,
        CARD_REMOVED
    }

    /** Message the reader asks the app to show. */
    public enum l2 {
        CLEAR_DISPLAY_MSG,
        PLEASE_WAIT,
        REMOVE_CARD,
        TRY_ANOTHER_INTERFACE,
        PROCESSING,
        INPUT_PIN_ING,
        MAG_TO_ICC_TRADE,
        CARD_REMOVED,
        INPUT_OFFLINE_PIN_ONLY,
        TRANSACTION_TERMINATED
    }

    /** Reader error. */
    public enum q2 {
        CMD_NOT_AVAILABLE,
        TIMEOUT,
        DEVICE_RESET,
        UNKNOWN,
        DEVICE_BUSY,
        INPUT_OUT_OF_RANGE,
        INPUT_INVALID_FORMAT,
        INPUT_ZERO_VALUES,
        INPUT_INVALID,
        CASHBACK_NOT_SUPPORTED,
        CRC_ERROR,
        COMM_ERROR,
        MAC_ERROR,
        APP_SELECT_TIMEOUT,
        CMD_TIMEOUT,
        AMOUNT_OUT_OF_LIMIT,
        ICC_ONLINE_TIMEOUT
    }

    /** Result of a firmware or key update. */
    public enum v2 {
        UPDATE_SUCCESS,
        UPDATE_FAIL,
        UPDATE_PACKET_VEFIRY_ERROR,
        UPDATE_PACKET_LEN_ERROR,
        USB_RECONNECTING,
        UPDATING,
        UPDATE_LOWPOWER
    }

    /** The reader's callbacks; each is named in its comment as the SDK documents it. */
    public interface s2 {

        /** onRequestDeviceScanFinished */
        void a();

        /** onSetParamsResult */
        void b(boolean flag, Hashtable<String, Object> result);

        /** onReturnNFCApduResult */
        void b(boolean arg0, String arg1, int arg2);

        /** onReturnPowerOnNFCResult */
        void b(boolean arg0, String arg1, String arg2, int arg3);

        /** onReadBusinessCardResult */
        void b(boolean arg0, String arg1);

        /** onBatchReadMifareCardResult */
        void a(String arg0, Hashtable<String, List<String>> arg1);

        /** onBatchWriteMifareCardResult */
        void b(String arg0, Hashtable<String, List<String>> arg1);

        /** getMifareFastReadData */
        void b(Hashtable<String, String> arg0);

        /** onWriteMifareCardResult */
        void b(boolean arg0);

        /** onSetBuzzerTimeResult */
        void c(boolean arg0);

        /** onRequestDevice */
        void d();

        /** onBluetoothBonding */
        void b();

        /** onBluetoothBonded */
        void e();

        /** onBluetoothBondTimeout */
        void f();

        /** onRequestSetPin */
        void g();

        /** onRequestTime */
        void h();

        /** onBluetoothBondFailed */
        void i();

        /** onRequestNoQposDetected */
        void j();

        /** onRequestNoQposDetectedUnbond */
        void k();

        /** onRequestWaitingUser */
        void l();

        /** onRequestQposDisconnected */
        void n();

        /** onEmvICCExceptionData */
        void d(String message);

        /** onGetPosComm */
        void a(int arg0, String arg1, String arg2);

        /** onUpdateMasterKeyResult */
        void a(boolean arg0, Hashtable<String, String> arg1);

        /** onRequestBatchData */
        void b(String dat);

        /** onRequestSetAmount */
        void c();

        /** onReturnSetMasterKeyResult */
        void d(boolean arg0);

        /** onRequestCalculateMac */
        void c(String result);

        /** onReturnSetSleepTimeResult */
        void h(boolean arg0);

        /** onReturnPowerOffIccResult */
        void l(boolean arg0);

        /** onReturnPowerOnIccResult */
        void a(boolean arg0, String arg1, String arg2, int arg3);

        /** onReturnApduResult */
        void a(boolean arg0, String arg1, int arg2);

        /** onReturnPowerOffNFCResult */
        void n(boolean arg0);

        /** onConfirmAmountResult */
        void o(boolean arg0);

        /** onGetCardNoResult */
        void n(String result);

        /** onQposIdResult */
        void d(Hashtable<String, String> posIdResultTable);

        /** onError */
        void a(q2 errorState);

        /** onQposInfoResult */
        void c(Hashtable<String, String> posInfoResultTable);

        /** onQposIsCardExist */
        void g(boolean arg0);

        /** onReturnGetPinResult */
        void j(Hashtable<String, String> decodeData);

        /** onFinishMifareCardResult */
        void k(boolean arg0);

        /** onGetDevicePubKey */
        void l(String arg0);

        /** writeMifareULData */
        void m(String arg0);

        /** onPinKey_TDES_Result */
        void o(String arg0);

        /** onSetSleepModeTime */
        void p(boolean flag);

        /** onRequestSelectEmvApp */
        void a(ArrayList<String> arg0);

        /** onRequestSignatureResult */
        void a(byte[] arg0);

        /** onRequestUpdateWorkKeyResult */
        void a(v2 arg0);

        /** onReturnCustomConfigResult */
        void a(boolean arg0, String result);

        /** onReturnBatchSendAPDUResult */
        void a(LinkedHashMap<Integer, String> arg0);

        /** onReturnDownloadRsaPublicKey */
        void a(HashMap<String, String> arg0);

        /** onDeviceFound */
        void a(BluetoothDevice bluetoothDevice);

        /** onReturnUpdateEMVRIDResult */
        void a(boolean arg0);

        /** onReturnRSAResult */
        void a(String arg0);

        /** onGetKeyCheckValue */
        void a(List<String> keyCheckValue);

        /** onRequestTransactionResult */
        void a(t2 arg0);

        /** onGetInputAmountResult */
        void c(boolean arg0, String arg1);

        /** onCbcMacResult */
        void g(String arg0);

        /** onUpdatePosFirmwareResult */
        void b(v2 arg0);

        /** onGetBuzzerStatusResult */
        void i(String arg0);

        /** onSetBuzzerStatusResult */
        void e(boolean arg0);

        /** onReturnGetEMVListResult */
        void e(String arg0);

        /** onReturnUpdateEMVResult */
        void f(boolean arg0);

        /** onReturnReversalData */
        void f(String arg0);

        /** onSearchMifareCardResult */
        void f(Hashtable<String, String> arg0);

        /** onReadMifareCardResult */
        void g(Hashtable<String, String> arg0);

        /** getMifareReadData */
        void h(Hashtable<String, String> arg0);

        /** onRequestOnlineProcess */
        void h(String arg0);

        /** onRequestQposConnected */
        void m();

        /** onWriteBusinessCardResult */
        void j(boolean arg0);

        /** verifyMifareULData */
        void a(Hashtable<String, String> TagsTable);

        /** getMifareCardVersion */
        void e(Hashtable<String, String> arg0);

        /** onOperateMifareCardResult */
        void i(Hashtable<String, String> arg0);

        /** onQposDoSetRsaPublicKey */
        void i(boolean arg0);

        /** onQposGenerateSessionKeysResult */
        void k(Hashtable<String, String> arg0);

        /** transferMifareData */
        void j(String arg0);

        /** onEncryptData */
        void k(String arg0);

        /** onReturniccCashBack */
        void l(Hashtable<String, String> arg0);

        /** onVerifyMifareCardResult */
        void m(boolean arg0);

        /** onLcdShowCustomDisplay */
        void q(boolean arg0);

        /** onRequestDisplay */
        void a(l2 arg0);

        /** onDoTradeResult */
        void a(n2 decodeResult, Hashtable<String, String> decodeData);
    }

    /** The test card: a chip VISA test number, shown masked as the reader shows it. */
    private static final String CARD_MASKED_PAN = "411111FFFFFF1111";
    private static final String CARD_HOLDER = "PRUEBA/TARJETA";
    private static final String CARD_EXPIRY = "301231";
    private static final String CARD_AID = "A0000000031010";
    private static final String CARD_APP_LABEL = "VISA CREDITO";
    private static final String CARD_CVM_LIST = "000000000000000042031E031F00";
    /** Key serial number of the reader's data key. */
    private static final String READER_KSN = "FFFF9876543210E00001";
    /** Firmware the reader runs: the released version. */
    private static final String FIRMWARE_VERSION = "4.8.3.381";
    /** Authorisation response code "00" (approved) as the host sends it back. */
    private static final String APPROVED_RESPONSE = "8A023030";

    /** Where a trade is; each step waits for the app's answer to the previous callback. */
    private enum Trade {
        IDLE,
        WAITING_AMOUNT,
        WAITING_CARD_READ,
        WAITING_TIME,
        WAITING_APP,
        ONLINE
    }

    private Context context;
    private Handler handler;
    private s2 callback;
    private boolean connected;
    private String address;
    private boolean scanning;
    private Trade trade = Trade.IDLE;
    private i2 tradeMode;
    private String amount;
    private String currency;
    private String onlineTlv = "";
    private final AtomicInteger updateProgress = new AtomicInteger(-1);

    private b() {
    }

    /** A reader driver for the given mode (getInstance). */
    public static b b(j2 mode) {
        return new b();
    }

    /** setContext */
    public void a(Context context) {
        this.context = context;
    }

    /** initListener: callbacks go to listener on handler's thread. */
    public void a(Handler handler, s2 listener) {
        this.handler = handler;
        this.callback = listener;
    }

    private void post(Runnable step) {
        handler.post(step);
    }

    /**
     * scanQPos2Mode: reports each device paired with this phone as found (the reader in range),
     * then the end of the scan unless it was stopped first.
     */
    public void a(Context context, long seconds) {
        post(() -> {
            scanning = true;
            for (BluetoothDevice device : pairedDevices()) {
                callback.a(device);
            }
        });
        post(() -> {
            if (scanning) {
                scanning = false;
                callback.a();
            }
        });
    }

    private static List<BluetoothDevice> pairedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> bonded = adapter == null ? null : adapter.getBondedDevices();
            if (bonded != null) {
                devices.addAll(bonded);
            }
        } catch (SecurityException e) {
            // no Bluetooth permission: nothing is found
        }
        return devices;
    }

    /** stopScanQPos2Mode */
    public void Y0() {
        post(() -> scanning = false);
    }

    /** connectBluetoothDevice: the reader at address answers and is connected. */
    public void b(boolean autoConnect, int timeoutSeconds, String address) {
        post(() -> {
            if (address == null || address.isEmpty()) {
                callback.j();
                return;
            }
            this.address = address;
            connected = true;
            callback.m();
        });
    }

    /** disconnectBT */
    public void u0() {
        post(() -> {
            if (connected) {
                connected = false;
                trade = Trade.IDLE;
                callback.n();
            }
        });
    }

    /** False, after telling the app no reader answers, when no reader is connected. */
    private boolean checkConnected() {
        if (!connected) {
            trade = Trade.IDLE;
            callback.j();
        }
        return connected;
    }

    /** getQposInfo */
    public void C0() {
        post(() -> {
            if (checkConnected()) {
                Hashtable<String, String> info = new Hashtable<>();
                info.put("bootloaderVersion", "1.0.0");
                info.put("firmwareVersion", FIRMWARE_VERSION);
                info.put("hardwareVersion", "QPOS-SIM");
                info.put("isCharging", "false");
                info.put("batteryPercentage", "90%");
                callback.c(info);
            }
        });
    }

    /** getQposId: the reader's serial number, taken from its Bluetooth address. */
    public void B0() {
        post(() -> {
            if (checkConnected()) {
                Hashtable<String, String> id = new Hashtable<>();
                id.put("posId", "QPOS" + address.replace(":", ""));
                callback.d(id);
            }
        });
    }

    /** setCardTradeMode */
    public void a(i2 mode) {
        post(() -> tradeMode = mode);
    }

    /** doTrade: the reader first asks for the amount. */
    public void n(int timeoutSeconds) {
        post(() -> {
            if (checkConnected()) {
                trade = Trade.WAITING_AMOUNT;
                callback.c();
            }
        });
    }

    /**
     * setAmount (amount in cents as digits, numeric currency code): the reader waits for the card,
     * and the test card is inserted.
     */
    public void a(String amount, String cashbackAmount, String currencyCode, u2 type) {
        post(() -> {
            if (trade != Trade.WAITING_AMOUNT) {
                callback.a(q2.CMD_NOT_AVAILABLE);
                return;
            }
            if (amount == null || !amount.matches("\\d{1,12}")) {
                trade = Trade.IDLE;
                callback.a(q2.INPUT_INVALID_FORMAT);
                return;
            }
            this.amount = amount;
            this.currency = currencyCode;
            trade = Trade.WAITING_CARD_READ;
            callback.l();
            callback.a(n2.ICC, new Hashtable<String, String>());
        });
    }

    /** doEmvApp: the chip transaction asks for the terminal time first. */
    public void b(p2 option) {
        post(() -> {
            if (trade == Trade.WAITING_CARD_READ) {
                trade = Trade.WAITING_TIME;
                callback.h();
            } else {
                callback.a(q2.CMD_NOT_AVAILABLE);
            }
        });
    }

    /** sendTime (yyyyMMddHHmmss): the card offers its one application. */
    public void t(String terminalTime) {
        post(() -> {
            if (trade == Trade.WAITING_TIME) {
                trade = Trade.WAITING_APP;
                callback.a(l2.PLEASE_WAIT);
                ArrayList<String> apps = new ArrayList<>();
                apps.add(CARD_APP_LABEL);
                callback.a(apps);
            }
        });
    }

    /** selectEmvApp: the card's data goes online. */
    public void u(int index) {
        post(() -> {
            if (trade != Trade.WAITING_APP) {
                return;
            }
            if (index != 0) {
                trade = Trade.IDLE;
                callback.a(t2.SELECT_APP_FAIL);
                return;
            }
            trade = Trade.ONLINE;
            onlineTlv = tlv("C4", CARD_MASKED_PAN)
                    + tlv("5F20", hex(CARD_HOLDER))
                    + tlv("5F24", CARD_EXPIRY)
                    + tlv("C0", READER_KSN)
                    + tlv("C2", emvData());
            callback.a(l2.PROCESSING);
            callback.h(onlineTlv);
        });
    }

    /** cancelSelectEmvApp */
    public void T() {
        post(() -> {
            if (trade == Trade.WAITING_APP) {
                trade = Trade.IDLE;
                callback.a(t2.CANCEL);
            }
        });
    }

    /** getICCTag: the card's value of each requested tag (comma separated), as TLV. */
    public Hashtable<String, String> a(int encryptType, int cardType, String tags) {
        StringBuilder out = new StringBuilder();
        for (String tag : tags.split(",")) {
            String value = cardTag(tag.trim());
            if (value != null) {
                out.append(tlv(tag.trim(), value));
            }
        }
        Hashtable<String, String> result = new Hashtable<>();
        result.put("tlv", out.toString());
        return result;
    }

    private String cardTag(String tag) {
        switch (tag.toUpperCase(Locale.ROOT)) {
            case "8E":
                return CARD_CVM_LIST;
            case "84":
                return CARD_AID;
            case "5F24":
                return CARD_EXPIRY;
            case "5F20":
                return hex(CARD_HOLDER);
            default:
                return null;
        }
    }

    /** getNFCBatchData: the data of the last card read. */
    public Hashtable<String, String> A0() {
        Hashtable<String, String> result = new Hashtable<>();
        result.put("tlv", onlineTlv);
        return result;
    }

    /**
     * sendOnlineProcessResult: the host's answer (TLV with tag 8A) ends the transaction, approved
     * when the host approved it (8A = "00"), declined otherwise.
     */
    public void s(String hostResult) {
        post(() -> {
            if (trade != Trade.ONLINE) {
                callback.a(q2.CMD_NOT_AVAILABLE);
                return;
            }
            trade = Trade.IDLE;
            boolean approved = hostResult != null
                    && hostResult.toUpperCase(Locale.ROOT).contains(APPROVED_RESPONSE);
            callback.b(onlineTlv + (hostResult == null ? "" : hostResult.toUpperCase(Locale.ROOT)));
            callback.a(approved ? t2.APPROVED : t2.DECLINED);
        });
    }

    /** cancelTrade */
    public void X0() {
        post(() -> {
            if (trade != Trade.IDLE) {
                trade = Trade.IDLE;
                callback.a(t2.CANCEL);
            }
        });
    }

    /** setPosSleepTime */
    public void w(int seconds) {
        post(() -> {
            if (checkConnected()) {
                callback.h(true);
            }
        });
    }

    /** setSleepModeTime */
    public void x(int seconds) {
        post(() -> {
            if (checkConnected()) {
                callback.p(true);
            }
        });
    }

    /** updatePosFirmware: starts writing the firmware image; getUpdateProgress follows it. */
    public void a(byte[] firmware, String address) {
        if (firmware == null || firmware.length == 0) {
            updateProgress.set(-1);
            post(() -> callback.b(v2.UPDATE_FAIL));
        } else {
            updateProgress.set(0);
        }
    }

    /**
     * getUpdateProgress, in percent: each call writes another tenth of the image; 100 when done
     * (or when no update runs).
     */
    public int F0() {
        int progress = updateProgress.get();
        if (progress < 0) {
            return 100;
        }
        progress = Math.min(100, progress + 10);
        updateProgress.set(progress);
        if (progress == 100) {
            updateProgress.set(-1);
            post(() -> callback.b(v2.UPDATE_SUCCESS));
        }
        return progress;
    }

    /** The chip's data for the host: amount, currency, date, time, type and application. */
    private String emvData() {
        Date now = new Date();
        String paddedAmount = String.format(Locale.ROOT, "%12s", amount).replace(' ', '0');
        String paddedCurrency = String.format(Locale.ROOT, "%4s",
                currency == null ? "" : currency).replace(' ', '0');
        return tlv("9F02", paddedAmount)
                + tlv("5F2A", paddedCurrency)
                + tlv("9A", new SimpleDateFormat("yyMMdd", Locale.ROOT).format(now))
                + tlv("9F21", new SimpleDateFormat("HHmmss", Locale.ROOT).format(now))
                + tlv("9C", "00")
                + tlv("84", CARD_AID);
    }

    /** Tag, BER length and value, all hex. */
    private static String tlv(String tag, String valueHex) {
        int length = valueHex.length() / 2;
        String len = length < 0x80 ? String.format(Locale.ROOT, "%02X", length)
                : length < 0x100 ? String.format(Locale.ROOT, "81%02X", length)
                : String.format(Locale.ROOT, "82%04X", length);
        return tag + len + valueHex;
    }

    private static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (byte c : text.getBytes(StandardCharsets.US_ASCII)) {
            out.append(String.format(Locale.ROOT, "%02X", c));
        }
        return out.toString();
    }
}
