/*
 * Drives a Bluetooth payment card reader: it lists bonded or scanned readers, connects, reads
 * device information, runs a card transaction, confirms or reverses it, and pushes firmware
 * updates. The protected methods issue calls on posDevice. The inner TradeCallback, registered in
 * the constructor, receives the replies and forwards results, prompt text and errors to the
 * ReaderCallback listener. Flags set by the start methods (idRequested, updateRequested, scanning,
 * connecting) decide which branch a later callback takes, so each start method must run before the
 * replies it relies on. Three static flags (connected, reversalPending, transactionCanceled) are
 * shared by every instance, and while transactionCanceled is set, service errors and device
 * prompts are withheld from the listener.
 */
package mx.com.telvinix.pragaintegration.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import mx.com.telvinix.pragaintegration.R;
import mx.com.telvinix.pragaintegration.beans.BeanCardInformation;
import mx.com.telvinix.pragaintegration.beans.BeanTLV;
import mx.com.telvinix.pragaintegration.beans.PragaBondedDevices;
import mx.com.telvinix.pragaintegration.beans.PragaError;
import mx.com.telvinix.pragaintegration.beans.PragaReader;
import mx.com.telvinix.pragaintegration.enums.PragaDeviceReader;
import mx.com.telvinix.pragaintegration.enums.PragaErrorMessage;
import mx.com.telvinix.pragaintegration.enums.ProcessStatus;
import mx.com.telvinix.pragaintegration.enums.ReadingType;
import mx.com.telvinix.pragaintegration.enums.ScanProcess;
import mx.com.telvinix.pragaintegration.utilities.AssetUtils;
import mx.com.telvinix.pragaintegration.utilities.Constants;
import mx.com.telvinix.pragaintegration.utilities.PragaFormatter;
import mx.com.telvinix.pragaintegration.utilities.PragaUtils;
import mx.com.telvinix.pragaintegration.utilities.TlvParser;

import org.json.JSONObject;

/**
 * Class that handle all device interfaces and protocols
 */
public class DeviceConnector implements Constants {

	/**
	 * SDK reader object built in the constructor, where TradeCallback is registered with it; every
	 * command to the reader in this class is a call on it.
	 */
	private com.dspread.xpos.b posDevice;
	private Context context;
	private ReaderCallback listener;
	/**
	 * Address from the last connect call; FirmwareUpdateTask passes it along with the firmware
	 * bytes, so connect must have run before an update.
	 */
	private String macAddress;
	/**
	 * Set only by connectInThread when the address came from a scan. While it is set, m()
	 * disconnects instead of reporting a connection, and the next n() clears it without telling
	 * the listener.
	 */
	private boolean connecting;
	/**
	 * Host decision stored by confirmTransaction; together with reversalPending it decides whether
	 * a TERMINATED or DECLINED result asks for a reversal.
	 */
	private boolean transactionApproved;
	/**
	 * amount holds the amount digits with the decimal point removed (see startTransaction) and is
	 * emptied after every transaction result; transactionTime is a 14-character yyyyMMddHHmmss
	 * stamp set in c(Hashtable) and sent in h().
	 */
	private String amount, currencyCode, displayMessage, transactionTime;
	/**
	 * Threshold against which amount is compared to choose whether tapping is offered, and to
	 * refuse 15-character PANs starting with 3 on contactless.
	 */
	private double limitAmount;
	/**
	 * Cleared by startTransaction and set when a(l2) shows either PIN prompt; h(String) then marks
	 * the chip card as chip and PIN.
	 */
	private boolean pinEntered;
	/**
	 * Replaced with a new PragaReader by each start method, filled by c(Hashtable) and
	 * d(Hashtable), and handed to the listener with device info or card data.
	 */
	private PragaReader reader;
	/**
	 * Recreated at the start of every trade result a(n2, ...); swipe and contactless fill it
	 * there, chip cards fill it in h(String).
	 */
	private BeanCardInformation cardInformation;
	/**
	 * idRequested and updateRequested route the shared info callbacks: idRequested makes
	 * d(Hashtable) return device info instead of starting a card read, and updateRequested makes
	 * c(Hashtable) run checkFirmware instead of continuing. Each is cleared when it is used.
	 */
	private boolean idRequested;
	private boolean updateRequested;
	/**
	 * Created only in startTransaction, so c(), which formats the currency, and the card-data
	 * paths depend on a transaction having been started.
	 */
	private PragaFormatter cardResolver;
	/**
	 * Filled by a(BluetoothDevice) during a scan; it stays null until startScan runs, and
	 * cancelScan passes it on as it is.
	 */
	private List<PragaBondedDevices> scannedDevices;
	/**
	 * True from startScan until a() ends the scan; while true, j() disconnects instead of
	 * reporting a missing reader.
	 */
	private boolean scanning;
	/**
	 * Static, so shared across instances. m() sets it; n(), j(), disconnect and
	 * promptForConnection clear it. confirmTransaction reads it to decide whether the reader can
	 * still be given the host result.
	 */
	private static boolean connected;
	/**
	 * Static. n() acts on it without clearing it, while a(q2) and a(t2) clear it when they act on
	 * it, and APPROVED clears it outright.
	 */
	private static boolean reversalPending;
	/**
	 * Static. stopTransaction sets it; it is cleared at the end of every transaction result and by
	 * startTransaction, startFirmwareUpdate and both sleep-time setters.
	 */
	private static boolean transactionCanceled;
	
	/**
	 * Sends the firmware image to the reader off the main thread and relays its progress to the
	 * listener.
	 */
	private class FirmwareUpdateTask extends AsyncTask<Intent, Integer, Void> {

		@Override
		protected Void doInBackground(Intent... params) {
			int progress;
			byte[] firmwareData = AssetUtils.readAsset("upgrader_qpos.asc", context);
			// macAddress must already hold the reader address from connect, since it travels with
			// the image.
			posDevice.a(firmwareData, macAddress);
			// Polls F0 back to back with no pause and reports every value as UPDATING; the loop
			// ends only when F0 returns 100 or more.
			do {
				progress = posDevice.F0();
				listener.onReturnFirmwareProcessResult(progress, ProcessStatus.UPDATING);
			
			} while (progress < 100);
			return null;
		}
	}

	/**
	 * Callback object handed to posDevice in the constructor. Most methods only log; those with
	 * bodies advance the connection, scan and transaction state and notify the listener.
	 */
	class TradeCallback implements com.dspread.xpos.b.s2 {

		/**
		 * Ends a scan only while scanning is set, clearing it first so a repeated call does
		 * nothing; an empty result list gives E154, otherwise the FINISHED list is reported.
		 */
		@Override
		public void a() {
			PragaUtils.log("91**** onRequestDeviceScanFinished ");
			if(scanning){
				scanning = false;
				if(scannedDevices.size() == 0){
					listener.onError(buildError(PragaErrorMessage.PRAGA_E154));
				}else{
					listener.onReturnScannedDevices(ScanProcess.FINISHED,scannedDevices);
				}
			}
			
		}

		@Override
		public void b(boolean flag, Hashtable<String, Object> result) {
			PragaUtils.log("45****onSetParamsResult " + flag + " -- " + result);
			
		}

		@Override
		public void b(boolean arg0, String arg1, int arg2) {
			PragaUtils.log("47****onReturnNFCApduResult " + arg0 + " -- " + arg1 + " -- " + arg2);
			
		}

		@Override
		public void b(boolean arg0, String arg1, String arg2, int arg3) {
			PragaUtils.log("49****onReturnPowerOnNFCResult " + arg0 + " -- " + arg1 + " -- " + arg2 + " -- " + arg3);
			
		}

		@Override
		public void b(boolean arg0, String arg1) {
			PragaUtils.log("51****onReadBusinessCardResult " + arg0 + " -- " + arg1);
			
		}

		@Override
		public void a(String arg0, Hashtable<String, List<String>> arg1) {
			PragaUtils.log("63**** onBatchReadMifareCardResult " + arg0 +"--"+ arg1.toString());
			
		}

		@Override
		public void b(String arg0, Hashtable<String, List<String>> arg1) {
			PragaUtils.log("64**** onBatchWriteMifareCardResult " + arg0 +"--"+ arg1.toString());
			
		}

		@Override
		public void b(Hashtable<String, String> arg0) {
			PragaUtils.log("73**** getMifareFastReadData " + arg0);
			
		}

		@Override
		public void b(boolean arg0) {
			PragaUtils.log("96****onWriteMifareCardResult " + arg0);
			
		}

		@Override
		public void c(boolean arg0) {
			PragaUtils.log("66**** onSetBuzzerTimeResult " + arg0);
			
		}

		@Override
		public void d() {
			PragaUtils.log("82**** onRequestDevice ");
			
		}

		@Override
		public void b() {
			PragaUtils.log("36****onBluetoothBonding");
			
		}

		@Override
		public void e() {
			PragaUtils.log("35****onBluetoothBonded");
			
			
		}

		@Override
		public void f() {
			PragaUtils.log("34****onBluetoothBondTimeout");
			
			
		}

		@Override
		public void g() {
			PragaUtils.log("30****onRequestSetPin");
			
			
		}

		/**
		 * Replies with the stamp that c(Hashtable) stored in transactionTime just before it called
		 * B0.
		 */
		@Override
		public void h() {
			PragaUtils.log("12****onRequestTime");
			posDevice.t(transactionTime);
			
		}

		@Override
		public void i() {
			PragaUtils.log("33****onBluetoothBondFailed");
			
			
		}

		/**
		 * During a scan the reader is simply disconnected; otherwise connected is cleared and the
		 * listener gets onDeviceConnected(false) followed by E007.
		 */
		@Override
		public void j() {
			PragaUtils.log("15****onRequestNoQposDetected " + scanning);
			if(scanning){
				disconnect();
			}else{
				connected = false;
				listener.onDeviceConnected(false);
				listener.onError(buildError(PragaErrorMessage.PRAGA_E007));
			}
		}

		@Override
		public void k() {
			PragaUtils.log("15.2****onRequestNoQposDetectedUnbond");
		}

		/**
		 * Picks the prompt by comparing amount with limitAmount: at or below the limit the prompt
		 * includes tapping, above it only insert or swipe. Because amount is emptied after each
		 * result, startTransaction must have set it first.
		 */
		@Override
		public void l() {
			PragaUtils.log("1****onRequestWaitingUser");
			if (Double.valueOf(amount) <= limitAmount){
				setDisplayText(context.getString(R.string._p_progress_insert_tap_swipe_card));
			} else{
				setDisplayText(context.getString(R.string._p_progress_insert_swipe_card));
			}
		}

		/**
		 * Clears connected. A disconnect that follows a scan-time connect (connecting set) is
		 * absorbed without telling the listener; any other disconnect is reported. reversalPending
		 * is only read here, so a later error or result callback can act on it again.
		 */
		@Override
		public void n() {
			PragaUtils.log("17****onRequestQposDisconnected");
			// Here POS disconnects
			connected = false;
			if(connecting){
				connecting = false;
			}else{
				listener.onDeviceConnected(false);
			}	
			if (reversalPending){
				setDisplayText("Reversando transacción");
				listener.onReversalRequired();
			}
		}

		@Override
		public void d(String message) {
			PragaUtils.log("44****onEmvICCExceptionData " + message);
			
		}

		@Override
		public void a(int arg0, String arg1, String arg2) {
			PragaUtils.log("41****onGetPosComm " + arg0 + " -- " + arg1 + " -- " + arg2);
			
		}

		@Override
		public void a(boolean arg0, Hashtable<String, String> arg1) {
			PragaUtils.log("43****onUpdateMasterKeyResult " + arg0 + " -- " + arg1);
			
		}

		@Override
		public void b(String dat) {
			PragaUtils.log("5****onRequestBatchData " + dat);
			
		}

		/**
		 * Hands the reader the stored amount as a goods sale with an empty cashback, converting
		 * currencyCode through cardResolver, which only startTransaction creates.
		 */
		@Override
		public void c() {
			PragaUtils.log("9****onRequestSetAmount****");
			// Enter amount here
			com.dspread.xpos.b.u2 transactionType = com.dspread.xpos.b.u2.GOODS;
			String cashbackAmount = "";
			String formatedCurrency = cardResolver.currencyCode(currencyCode);		
			
			PragaUtils.log("Se setea amount " + amount + " -  - " + formatedCurrency + " - " + transactionType);
			posDevice.a(amount, cashbackAmount, formatedCurrency, transactionType);

			
		}

		@Override
		public void d(boolean arg0) {
			PragaUtils.log("31****onReturnSetMasterKeyResult " + arg0);
			
		}

		@Override
		public void c(String result) {
			PragaUtils.log("26****onRequestCalculateMac " + result);
			
		}

		/**
		 * Passes the device's success flag straight to onReturnShutdownTimeResult.
		 */
		@Override
		public void h(boolean isSuccess) {
			PragaUtils.log("24****onReturnSetSleepTimeResult " + isSuccess);
			listener.onReturnShutdownTimeResult(isSuccess);
			
		}

		@Override
		public void l(boolean arg0) {
			PragaUtils.log("22****onReturnPowerOffIccResult " + arg0);
			
		}

		@Override
		public void a(boolean arg0, String arg1, String arg2, int arg3) {
			PragaUtils.log("23****onReturnPowerOnIccResult " + arg0 + " -- " + arg1 + " -- " + arg2 + " -- " + arg3);
			
		}

		@Override
		public void a(boolean arg0, String arg1, int arg2) {
			PragaUtils.log("21****onReturnApduResult " + arg0 + " -- " + arg1 + " -- " + arg2);
			
		}

		@Override
		public void n(boolean arg0) {
			PragaUtils.log("48****onReturnPowerOffNFCResult " + arg0);
			
		}

		@Override
		public void o(boolean arg0) {
			PragaUtils.log("53****onConfirmAmountResult " + arg0);
			
		}

		@Override
		public void n(String result) {
			PragaUtils.log("25****onGetCardNoResult " + result);
			
		}

		/**
		 * Stores the serial number, using an empty string when the table has no posId, then either
		 * finishes a device-info request or starts a card read.
		 */
		@Override
		public void d(Hashtable<String, String> posIdResultTable) {
			PragaUtils.log("7****onQposIdResult**** " + posIdResultTable);
			String posId = "";
			if (posIdResultTable.get("posId") == null) {
				posId = "";
			} else {
				posId = posIdResultTable.get("posId").toString();
			}
			PragaUtils.log("posID " + posId);
			reader.setSerialNumber(posId);
			
			// idRequested is cleared before the call, so the listener always receives false as the
			// second argument.
			if (idRequested){
				idRequested = false;
				listener.onReturnDeviceInfo(reader, idRequested);
			}else{
				// At or below limitAmount the swipe/tap/insert mode is set, above it swipe/insert
				// only. For example, amount "1250" against a limit of 1500.0 allows tapping.
				// n(120) follows in both cases.
				if (Double.valueOf(amount) <= limitAmount){
					posDevice.a(com.dspread.xpos.b.i2.SWIPE_TAP_INSERT_CARD_NOTUP);
				}else{
					posDevice.a(com.dspread.xpos.b.i2.SWIPE_INSERT_CARD);
				}
				posDevice.n(120);
			}
		}

		/**
		 * Maps the SDK error state to a PragaErrorMessage; states not listed leave eType null, so
		 * they report nothing unless a reversal is pending.
		 */
		@Override
		public void a(com.dspread.xpos.b.q2 errorState) {
			PragaUtils.log("18****onError " + errorState);

			PragaErrorMessage eType = null;
			if (errorState == com.dspread.xpos.b.q2.CMD_NOT_AVAILABLE) {

				eType = PragaErrorMessage.PRAGA_E044;
			} else if (errorState == com.dspread.xpos.b.q2.TIMEOUT) {

				eType = PragaErrorMessage.PRAGA_E045;
			} else if (errorState == com.dspread.xpos.b.q2.DEVICE_RESET) {

				eType = PragaErrorMessage.PRAGA_E046;
			} else if (errorState == com.dspread.xpos.b.q2.UNKNOWN) {

				eType = PragaErrorMessage.PRAGA_E047;
			} else if (errorState == com.dspread.xpos.b.q2.DEVICE_BUSY) {

				eType = PragaErrorMessage.PRAGA_E048;
			} else if (errorState == com.dspread.xpos.b.q2.INPUT_OUT_OF_RANGE) {

				eType = PragaErrorMessage.PRAGA_E049;
			} else if (errorState == com.dspread.xpos.b.q2.INPUT_INVALID_FORMAT) {

				eType = PragaErrorMessage.PRAGA_E050;
			} else if (errorState == com.dspread.xpos.b.q2.INPUT_ZERO_VALUES) {

				eType = PragaErrorMessage.PRAGA_E051;
			} else if (errorState == com.dspread.xpos.b.q2.INPUT_INVALID) {

				eType = PragaErrorMessage.PRAGA_E052;
			} else if (errorState == com.dspread.xpos.b.q2.CASHBACK_NOT_SUPPORTED) {

				eType = PragaErrorMessage.PRAGA_E053;
			} else if (errorState == com.dspread.xpos.b.q2.CRC_ERROR) {

				eType = PragaErrorMessage.PRAGA_E054;
			} else if (errorState == com.dspread.xpos.b.q2.COMM_ERROR) {

				eType = PragaErrorMessage.PRAGA_E055;
			} else if (errorState == com.dspread.xpos.b.q2.MAC_ERROR) {

				eType = PragaErrorMessage.PRAGA_E056;
			} else if (errorState == com.dspread.xpos.b.q2.APP_SELECT_TIMEOUT) {

				eType = PragaErrorMessage.PRAGA_E057;
			} else if (errorState == com.dspread.xpos.b.q2.CMD_TIMEOUT) {

				eType = PragaErrorMessage.PRAGA_E058;
			} else if (errorState == com.dspread.xpos.b.q2.AMOUNT_OUT_OF_LIMIT) {

				eType = PragaErrorMessage.PRAGA_E059;
			} else if (errorState == com.dspread.xpos.b.q2.ICC_ONLINE_TIMEOUT) {

				eType = PragaErrorMessage.PRAGA_E060;
			}
			// A pending reversal takes priority over the error: it is cleared and
			// onReversalRequired is raised whatever transactionApproved holds. Otherwise the
			// mapped error goes through reportServiceError, which stays silent after a cancel.
			if (reversalPending){
				reversalPending=false;
				setDisplayText("Reversando transacción");
				listener.onReversalRequired();
			}else if (eType != null){
				reportServiceError(eType);
			}
						
		}

		/**
		 * Copies the reader information into reader, treating missing keys as empty strings, then
		 * chooses the next step of whichever start method is running.
		 */
		@Override
		public void c(Hashtable<String, String> posInfoResultTable) {
			PragaUtils.log("3****onQposInfoResult " + posInfoResultTable);
			String bootloaderVersion = posInfoResultTable.get("bootloaderVersion") == null ? "" : posInfoResultTable.get("bootloaderVersion");
			String firmwareVersion = posInfoResultTable.get("firmwareVersion") == null ? "" : posInfoResultTable.get("firmwareVersion");
			String isCharging = posInfoResultTable.get("isCharging") == null ? "" : posInfoResultTable.get("isCharging");
			String batteryPercentage = posInfoResultTable.get("batteryPercentage") == null ? "" : posInfoResultTable.get("batteryPercentage");
			String hardwareVersion = posInfoResultTable.get("hardwareVersion") == null ? "" : posInfoResultTable.get("hardwareVersion");
			// Battery text such as "85%" becomes "85", which is parsed as a number below.
			String batteryLevel = batteryPercentage.replace("%", "");

			reader.setBootLoaderVersion(bootloaderVersion);
			reader.setFirmwareVersion(firmwareVersion);
			reader.setHardwareVersion(hardwareVersion);
			reader.setLevelBattery(batteryLevel);
			reader.setContactless(true);
			
			//isCharging
			if(isCharging.equals("true")){
				reader.setOnCharging(true);
			}
			
			reader.setModelDevice("QPOS");
			reader.setMarkDevice("DSPREAD");
			
			PragaUtils.log("QPOS infoDevice " + reader.toString());
			PragaUtils.log("requestUpdateFirmware " + updateRequested);
			
			// A battery below 10 stops here with E037; for example, "9%" gives 9. Otherwise a
			// pending update goes to checkFirmware, and anything else stamps transactionTime and
			// calls B0.
			if (Integer.parseInt(batteryLevel) <10 ){
				reportServiceError(PragaErrorMessage.PRAGA_E037);
			}else if (updateRequested){
				updateRequested = false;
				PragaUtils.log("Se obtiene info del lector y se procede a actualizar ");
				checkFirmware();
			}else{
				// SimpleDateFormat uses the device's default time zone and locale.
				transactionTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
				posDevice.B0();
			}

		}

		@Override
		public void g(boolean arg0) {
			PragaUtils.log("54****onQposIsCardExist " + arg0);
			
		}

		@Override
		public void j(Hashtable<String, String> decodeData) {
			PragaUtils.log("20****onReturnGetPinResult " + decodeData);
			String pinBlock = decodeData.get("pinBlock");
			String pinKsn = decodeData.get("pinKsn");
			
		}

		@Override
		public void k(boolean arg0) {
			PragaUtils.log("77**** onFinishMifareCardResult " + arg0);
			
		}

		@Override
		public void l(String arg0) {
			PragaUtils.log("84**** onGetDevicePubKey " + arg0);
			
		}

		@Override
		public void m(String arg0) {
			PragaUtils.log("99****writeMifareULData " + arg0);
			
		}

		@Override
		public void o(String arg0) {
			PragaUtils.log("42****onPinKey_TDES_Result " + arg0);
			
		}

		/**
		 * Calls stopTransaction before reporting the sleep-time result, which sets
		 * transactionCanceled and so mutes service errors until a start method or a result
		 * callback clears it.
		 */
		@Override
		public void p(boolean flag) {
			PragaUtils.log("70**** onSetSleepModeTime " + flag);
			stopTransaction();
			listener.onReturnSleepTimeResult(flag);
			
		}

		/**
		 * With exactly one application, index 0 is chosen at once; otherwise, including an empty
		 * list, the listener chooses and answers through selectEmvApp.
		 */
		@Override
		public void a(ArrayList<String> appList) {
			PragaUtils.log("8****onRequestSelectEmvApp**** " + appList);
			if(appList.size()==1){
				posDevice.u(0);
			}else{
				listener.onReturnEMVApplications(appList);
			}
		}

		@Override
		public void a(byte[] arg0) {
			PragaUtils.log("27****onRequestSignatureResult " + arg0);			
		}

		@Override
		public void a(com.dspread.xpos.b.v2 updateResult) {
			PragaUtils.log("28****onRequestUpdateWorkKeyResult " + updateResult);
			if(updateResult == com.dspread.xpos.b.v2.UPDATE_SUCCESS){
				
			}else if(updateResult == com.dspread.xpos.b.v2.UPDATE_FAIL){
				
			}else if(updateResult == com.dspread.xpos.b.v2.UPDATE_PACKET_VEFIRY_ERROR){
				
			}else if(updateResult == com.dspread.xpos.b.v2.UPDATE_PACKET_LEN_ERROR){
			}
			
		}

		@Override
		public void a(boolean arg0, String result) {
			PragaUtils.log("29****onReturnCustomConfigResult " + arg0 + " -- " + result);
			
		}

		@Override
		public void a(LinkedHashMap<Integer, String> arg0) {
			PragaUtils.log("32****onReturnBatchSendAPDUResult " + arg0);
			
		}

		@Override
		public void a(HashMap<String, String> arg0) {
			PragaUtils.log("40****onReturnDownloadRsaPublicKey " + arg0);
		}

		/**
		 * Keeps only devices whose name starts with MPOS (promptForConnection uses contains
		 * instead) and marks bonded ones; the whole list found so far is reported after each
		 * match.
		 */
		@Override
		public void a(BluetoothDevice bluetoothDevice) {
			PragaUtils.log("56**** onDeviceFound " + bluetoothDevice);
			PragaBondedDevices devManager = new PragaBondedDevices();
			if(bluetoothDevice.getName()!= null && bluetoothDevice.getName().startsWith("MPOS")){
				devManager.setName(bluetoothDevice.getName());
				devManager.setAddress(bluetoothDevice.getAddress());
				if(bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED){
					devManager.setBonded(true);
				}
				scannedDevices.add(devManager);
				listener.onReturnScannedDevices(ScanProcess.SCANNING, scannedDevices);
			}
		}

		@Override
		public void a(boolean arg0) {
			PragaUtils.log("58**** onReturnUpdateEMVRIDResult " + arg0);
			
		}

		@Override
		public void a(String arg0) {
			PragaUtils.log("61**** onReturnRSAResult " + arg0);
			
		}

		@Override
		public void a(List<String> keyCheckValue) {
			PragaUtils.log("83**** onGetKeyCheckValue " + keyCheckValue);
			
		}

		/**
		 * Turns the transaction outcome into a prompt and a listener call. TERMINATED and DECLINED
		 * first check reversalPending: if the host approved, onReversalRequired is raised; if it
		 * did not, the result is returned normally. After any outcome, amount is emptied and
		 * transactionCanceled cleared.
		 */
		@Override
		public void a(com.dspread.xpos.b.t2 transactionResult) {
			PragaUtils.log("4****onRequestTransactionResult " +transactionResult);
			// Here is the result of the transaction
			if (transactionResult == com.dspread.xpos.b.t2.APPROVED) {
				displayMessage = context.getString(R.string._p_progress_transaction_approved);
				
				// Clearing the flag here stops a later disconnect or device error from requesting
				// a reversal of an approved sale.
				reversalPending=false;
				setDisplayText(displayMessage);
				
				listener.onReturnTransactionResult();
				
				
			} else if (transactionResult == com.dspread.xpos.b.t2.TERMINATED) {
				PragaUtils.log("4****TERMINATED "+reversalPending+" "+transactionApproved);
				if (reversalPending){
					reversalPending=false;
					if (transactionApproved){
						PragaUtils.log("Se somete reverso");
						displayMessage = context.getString(R.string._p_progress_transaction_canceled);
						setDisplayText(context.getString(R.string._p_progress_reversing_transaction));
						listener.onReversalRequired();
					}else{
						listener.onReturnTransactionResult();
					}
				}else if (transactionCanceled) {
					displayMessage = context.getString(R.string._p_progress_transaction_canceled);
					setDisplayText(displayMessage);
					reportServiceError(PragaErrorMessage.PRAGA_E039);
				}else{
					displayMessage = context.getString(R.string._p_progress_transaction_terminated);
					setDisplayText(displayMessage);
					reportServiceError(PragaErrorMessage.PRAGA_E038);
				}
				
			} else if (transactionResult == com.dspread.xpos.b.t2.DECLINED) {
				PragaUtils.log("4****DECLINED "+reversalPending+" "+transactionApproved);
				if (reversalPending){
					reversalPending=false;
					if (transactionApproved){
						PragaUtils.log("Se somete reverso");
						displayMessage = context.getString(R.string._p_progress_transaction_canceled);
						setDisplayText(context.getString(R.string._p_progress_reversing_transaction));
						listener.onReversalRequired();
					}else{
						setDisplayText(context.getString(R.string._p_progress_transaction_denied));
						listener.onReturnTransactionResult();
					}
				}else if (transactionCanceled) {
					displayMessage = "";
				}else{
					displayMessage = context.getString(R.string._p_progress_transaction_denied);
					setDisplayText(displayMessage);
					reportServiceError(PragaErrorMessage.PRAGA_E038);
				}
				
			} else if (transactionResult == com.dspread.xpos.b.t2.CANCEL) {
				displayMessage = context.getString(R.string._p_progress_transaction_terminated);
				setDisplayText(displayMessage);
				reportServiceError(PragaErrorMessage.PRAGA_E039);
				
			} else if (transactionResult == com.dspread.xpos.b.t2.CAPK_FAIL) {
				displayMessage = context.getString(R.string._p_progress_capk_fail);
				setDisplayText(displayMessage);
				
			} else if (transactionResult == com.dspread.xpos.b.t2.NOT_ICC) {
				displayMessage = context.getString(R.string._p_progress_not_icc);
				setDisplayText(displayMessage);
				
			} else if (transactionResult == com.dspread.xpos.b.t2.SELECT_APP_FAIL) {
				displayMessage = context.getString(R.string._p_progress_select_app_fail);
				setDisplayText(displayMessage);
				reportServiceError(PragaErrorMessage.PRAGA_E040);
				
			} else if (transactionResult == com.dspread.xpos.b.t2.DEVICE_ERROR) {
				displayMessage = context.getString(R.string._p_progress_device_error);
				setDisplayText(displayMessage);
				reportServiceError(PragaErrorMessage.PRAGA_E041);
				
			} else if (transactionResult == com.dspread.xpos.b.t2.CARD_NOT_SUPPORTED) {
				displayMessage = context.getString(R.string._p_progress_card_not_supported);
				setDisplayText(displayMessage);
				reportServiceError(PragaErrorMessage.PRAGA_E042);
				
			} else if (transactionResult == com.dspread.xpos.b.t2.MISSING_MANDATORY_DATA) {
				displayMessage = context.getString(R.string._p_progress_missing_data);
				setDisplayText(displayMessage);
				
			} else if (transactionResult == com.dspread.xpos.b.t2.CARD_BLOCKED_OR_NO_EMV_APPS) {
				displayMessage = context.getString(R.string._p_progress_card_blocked);
				setDisplayText(displayMessage);
				reportServiceError(PragaErrorMessage.PRAGA_E043);
				
			} else if (transactionResult == com.dspread.xpos.b.t2.INVALID_ICC_DATA) {
				displayMessage = context.getString(R.string._p_progress_invalid_icc_data);
				setDisplayText(displayMessage);
				
			}
			else if (transactionResult == com.dspread.xpos.b.t2.FALLBACK) {
				displayMessage = context.getString(R.string._p_progress_falback);
				setDisplayText(displayMessage);
				
			}else if (transactionResult == com.dspread.xpos.b.t2.NFC_TERMINATED) {
				displayMessage = context.getString(R.string._p_progress_nfc_terminated);
				setDisplayText(displayMessage);
				reportServiceError(PragaErrorMessage.PRAGA_E063);
				
			}else if (transactionResult == com.dspread.xpos.b.t2.CARD_REMOVED) {
				displayMessage = context.getString(R.string._p_progress_card_removed);
				setDisplayText(displayMessage);
				
			}
			PragaUtils.log("Valor de isTransactionCanceled "+transactionCanceled);
			// Emptied so no later callback reuses this transaction's amount; the next
			// startTransaction sets it again.
			amount = "";
			if(transactionCanceled){
				transactionCanceled = false;
			}
		}

		@Override
		public void c(boolean arg0, String arg1) {
			PragaUtils.log("46****onGetInputAmountResult " + arg0 + " -- " + arg1);
			
		}

		@Override
		public void g(String cbcMac) {
			PragaUtils.log("50****onCbcMacResult " + cbcMac);
			if (!"".equals(cbcMac) && cbcMac != null) {
			
				
			} else {

				
			}
		}

		/**
		 * Maps the update state to a ProcessStatus. percent is 100 only on success and 0
		 * otherwise, and states not listed pass a null status to the listener.
		 */
		@Override
		public void b(com.dspread.xpos.b.v2 updateResult) {
			PragaUtils.log("39****onUpdatePosFirmwareResult " + updateResult);
			ProcessStatus status = null;
			int percent = 0;
			if(updateResult == com.dspread.xpos.b.v2.UPDATE_SUCCESS){
				status = ProcessStatus.UPDATE_SUCCESS;
				percent = 100;
			}else if(updateResult == com.dspread.xpos.b.v2.UPDATE_FAIL){
				status = ProcessStatus.UPDATE_FAIL;
			}else if(updateResult == com.dspread.xpos.b.v2.UPDATE_PACKET_VEFIRY_ERROR){
				status = ProcessStatus.UPDATE_ERROR;
			}else if(updateResult == com.dspread.xpos.b.v2.UPDATE_PACKET_LEN_ERROR){
				status = ProcessStatus.UPDATE_ERROR;
			}else if(updateResult == com.dspread.xpos.b.v2.USB_RECONNECTING){
				status = ProcessStatus.UPDATE_ERROR;
			}else if(updateResult == com.dspread.xpos.b.v2.UPDATING){
				status = ProcessStatus.UPDATING;
			}else if(updateResult == com.dspread.xpos.b.v2.UPDATE_LOWPOWER){
				status = ProcessStatus.UPDATE_LOWPOWER;
			}
			
			listener.onReturnFirmwareProcessResult(percent, status);
		}

		@Override
		public void i(String arg0) {
			PragaUtils.log("68**** onGetBuzzerStatusResult " + arg0);
			
		}

		@Override
		public void e(boolean arg0) {
			PragaUtils.log("67**** onSetBuzzerStatusResult " + arg0);
			
		}

		@Override
		public void e(String arg0) {
			PragaUtils.log("57**** onReturnGetEMVListResult " + arg0);
			
		}

		@Override
		public void f(boolean arg0) {
			PragaUtils.log("59**** onReturnUpdateEMVResult " + arg0);
			
		}

		@Override
		public void f(String arg0) {
			PragaUtils.log("19****onReturnReversalData " + arg0);
			// callback of transaction reversal
			
		}

		@Override
		public void f(Hashtable<String, String> arg0) {
			PragaUtils.log("62**** onSearchMifareCardResult " + arg0);
			
		}

		@Override
		public void g(Hashtable<String, String> arg0) {
			PragaUtils.log("90**** onReadMifareCardResult " + arg0);
			
		}

		@Override
		public void h(Hashtable<String, String> arg0) {
			PragaUtils.log("74**** getMifareReadData " + arg0);
			
		}

		/**
		 * Chip path: joins the card's TLV text with the tlv entry returned by a(0, 1, "8E"), fills
		 * the cardInformation that the trade result created, and sends it on.
		 */
		@Override
		public void h(String tlv) {
			PragaUtils.log("11****onRequestOnlineProcess " + tlv);

			Hashtable<String, String> decodeData = posDevice.a(0, 1, "8E");
			
			// Any exception while reading tags is reported as E034, and no card information is
			// sent.
			try {
				// As used below, C4 feeds the masked PAN, 5F20 the cardholder name, 5F24 the
				// expiry, C0 the KSN and C2 the data block. If findTag returns null for any of
				// them, the .value access throws and the catch reports E034.
				List<BeanTLV> tlvsAll = TlvParser.parseTlv(tlv);
				BeanTLV bcPan = TlvParser.findTag(tlvsAll, "C4");
				BeanTLV bcCardholder = TlvParser.findTag(tlvsAll, "5F20");
				BeanTLV bcExpDate = TlvParser.findTag(tlvsAll, "5F24");
				BeanTLV ksnCo = TlvParser.findTag(tlvsAll, "C0");
				BeanTLV data = TlvParser.findTag(tlvsAll, "C2");
				JSONObject json = new JSONObject(decodeData);

				PragaUtils.log("maskedPan " + bcPan.value);
				PragaUtils.log("cardHolderName " + cardResolver.hexToText(bcCardholder.value));
				PragaUtils.log("expirationDate " + bcExpDate.value);
				PragaUtils.log("tag8E " + json.get("tlv").toString());
				PragaUtils.log("ksn " + ksnCo.value);

				// A blank converted name becomes CLIENTE; otherwise the untrimmed hex is converted
				// again and trimmed when stored.
				String asciiName = cardResolver.hexToText(bcCardholder.value.trim());
				
				if (asciiName == null || asciiName.trim().equals(""))
				{
					asciiName = "CLIENTE";
				}
				else
				{
					asciiName = cardResolver.hexToText(bcCardholder.value);
				}
				
				PragaUtils.log("name " + asciiName);

				// The stored TLV is the card data in upper case followed directly by the tlv text
				// from the 8E read.
				cardInformation.setTlv(tlv.toUpperCase() + json.get("tlv").toString());
				// Expiry keeps the first two characters, a slash and the next two, so "2512"
				// becomes "25/12"; a value shorter than four characters throws and ends in E034.
				cardInformation.setCardExpiration(bcExpDate.value.substring(0, 2) + "/" + bcExpDate.value.substring(2, 4));
				cardInformation.setCardHolderName(asciiName.trim());
				cardInformation.setMaskedPan(bcPan.value);
				cardInformation.setReadingType(ReadingType.CHIP);
				cardInformation.setCcType(cardResolver.cardType(bcPan.value));
				cardInformation.setAppIdLabel(cardResolver.cardBrand(bcPan.value));
				cardInformation.setNbData(data.value.toUpperCase());
				cardInformation.setKsn(ksnCo.value);
				// Tracks holds the PAN with every lower-case f replaced by *.
				cardInformation.setTracks(bcPan.value.replace("f", "*"));
				
				if (pinEntered){
					cardInformation.setChipAndPin(true);
				}
								
			} catch (Exception ex) {
				ex.printStackTrace();
				reportServiceError(PragaErrorMessage.PRAGA_E034);
				return;
			}
			

			// Reached only when every field above was read without an exception; the catch returns
			// before this.
			sendCardInformation(cardInformation, reader);

		}

		/**
		 * After a scan-time connect the new link is dropped at once through disconnect; otherwise
		 * connected is set and the listener is told.
		 */
		@Override
		public void m() {
			PragaUtils.log("16****onRequestQposConnected");
			// POS connection status
			if(connecting){
				disconnect();
			}else{
				connected = true;
				listener.onDeviceConnected(true);
			}
		}

		@Override
		public void j(boolean arg0) {
			PragaUtils.log("52****onWriteBusinessCardResult " + arg0);
			
		}

		@Override
		public void a(Hashtable<String, String> TagsTable) {
			PragaUtils.log("98****verifyMifareULData " + TagsTable);
			
		}

		@Override
		public void e(Hashtable<String, String> arg0) {
			PragaUtils.log("72**** getMifareCardVersion " + arg0);
			
		}

		@Override
		public void i(Hashtable<String, String> arg0) {
			PragaUtils.log("80**** onOperateMifareCardResult " + arg0);
			
		}

		@Override
		public void i(boolean arg0) {
			PragaUtils.log("86**** onQposDoSetRsaPublicKey " + arg0);
			
		}

		@Override
		public void k(Hashtable<String, String> arg0) {
			PragaUtils.log("88**** onQposGenerateSessionKeysResult " + arg0);
			
		}

		@Override
		public void j(String arg0) {
			PragaUtils.log("97****transferMifareData " + arg0);
			
		}

		@Override
		public void k(String arg0) {
			PragaUtils.log("76**** onEncryptData " + arg0);
			
		}

		@Override
		public void l(Hashtable<String, String> arg0) {
			PragaUtils.log("37****onReturniccCashBack " + arg0);
			
		}

		@Override
		public void m(boolean arg0) {
			PragaUtils.log("94****onVerifyMifareCardResult " + arg0);
			
		}

		@Override
		public void q(boolean arg0) {
			PragaUtils.log("38****onLcdShowCustomDisplay " + arg0);
			
		}

		/**
		 * Chooses a prompt for the display request, and both PIN prompts set pinEntered. Values
		 * not listed keep the previous displayMessage, which is sent again. Nothing is shown once
		 * stopTransaction has set transactionCanceled.
		 */
		@Override
		public void a(com.dspread.xpos.b.l2 displayMsg) {
			PragaUtils.log("13****onRequestDisplay " + displayMsg);
			if(displayMsg==com.dspread.xpos.b.l2.CLEAR_DISPLAY_MSG){
				displayMessage = "";
			}else if(displayMsg==com.dspread.xpos.b.l2.PLEASE_WAIT){
				displayMessage = context.getString(R.string._p_progress_please_wait);
			}else if(displayMsg==com.dspread.xpos.b.l2.REMOVE_CARD){
				displayMessage = context.getString(R.string._p_progress_please_remove_card);
			}else if(displayMsg==com.dspread.xpos.b.l2.TRY_ANOTHER_INTERFACE){
				displayMessage = context.getString(R.string._p_progress_try_another_interface);
			}else if(displayMsg==com.dspread.xpos.b.l2.PROCESSING){
				displayMessage = context.getString(R.string._p_progress_in_process);
			}else if(displayMsg==com.dspread.xpos.b.l2.INPUT_PIN_ING){
				displayMessage = context.getString(R.string._p_progress_insert_pin);
				pinEntered = true;
			}else if(displayMsg==com.dspread.xpos.b.l2.MAG_TO_ICC_TRADE){
				displayMessage = context.getString(R.string._p_progress_insert_chip);
			}else if(displayMsg==com.dspread.xpos.b.l2.CARD_REMOVED){
				displayMessage = context.getString(R.string._p_progress_card_removed);
			}else if(displayMsg==com.dspread.xpos.b.l2.INPUT_OFFLINE_PIN_ONLY){
				displayMessage = context.getString(R.string._p_progress_insert_pin);
				pinEntered = true;
			}else if(displayMsg==com.dspread.xpos.b.l2.TRANSACTION_TERMINATED){
				displayMessage = context.getString(R.string._p_progress_transaction_terminated);
			}
			if (!transactionCanceled){
				setDisplayText(displayMessage);
			}
			
		}

		/**
		 * Handles the outcome of waiting for a card: it starts a new cardInformation and branches
		 * on how the card was read.
		 */
		@Override
		public void a(com.dspread.xpos.b.n2 decodeResult, Hashtable<String, String> decodeData) {
			PragaUtils.log("2****onDoTradeResult " + decodeResult + " -- " + decodeData);
			cardInformation = new BeanCardInformation();

			if (decodeResult == com.dspread.xpos.b.n2.NONE) {
				reportServiceError(PragaErrorMessage.PRAGA_E030);
	        } else if (decodeResult == com.dspread.xpos.b.n2.ICC) {
				// For chip cards only the prompt is shown and b(START) is called; chip data is put
				// into cardInformation in h(String).
				setDisplayText(context.getString(R.string._p_progress_reading_card));
				posDevice.b(com.dspread.xpos.b.p2.START);

	        } else if(decodeResult == com.dspread.xpos.b.n2.NOT_ICC) {
				reportServiceError(PragaErrorMessage.PRAGA_E031);
	        } else if(decodeResult == com.dspread.xpos.b.n2.BAD_SWIPE) {
				reportServiceError(PragaErrorMessage.PRAGA_E032);
	        } else if (decodeResult == com.dspread.xpos.b.n2.MCR) {
				setDisplayText(context.getString(R.string._p_progress_swiping_card));
				String formatID = decodeData.get("formatID");				

	        	// These formatID values, and FF, are only logged, so neither card information nor
	        	// an error reaches the listener for them.
	        	if(formatID.equals("31")  ||formatID.equals("40") ||formatID.equals("37") ||formatID.equals("17") || formatID.equals("11")||formatID.equals("10")){
	    			PragaUtils.log("ID 31");
	    		
	        	} else if(formatID.equals("FF")){
	     			PragaUtils.log("ID FF");
	     			
	    		} else{
	    			PragaUtils.log("ID otro");
	    			String maskedPAN = decodeData.get("maskedPAN");
	    			String cardholderName = decodeData.get("cardholderName");
	    			String expiryDate = decodeData.get("expiryDate");
	    			String ksn = decodeData.get("ksn");
	    			String serviceCode = decodeData.get("serviceCode");
	    			String encTrack1 = decodeData.get("encTrack1");
	    			String encTrack2 = decodeData.get("encTrack2");
	    			String trackksn = decodeData.get("trackksn");
	    			
					// Service codes starting with 2 or 6 are refused with E033 instead of being
					// sent as a swipe.
					if ((serviceCode.startsWith("2")) || 
						(serviceCode.startsWith("6"))) {
						reportServiceError(PragaErrorMessage.PRAGA_E033);
					} else {
						try {
							PragaUtils.log("ksn " + ksn);
							PragaUtils.log("trackksn " + trackksn);
							String nbData = "<w_data><t1>" + encTrack1.toUpperCase().trim() + "</t1>";
							nbData = nbData + "<t2>" + encTrack2.toUpperCase().trim() + "</t2>";
							nbData = nbData + "<ksn>" + trackksn.toUpperCase().trim() + "</ksn>";
							nbData = nbData + "</w_data>";
							
							// A missing or blank name falls back to CLIENTE.
							String cardHolderName = "CLIENTE";
							if ((cardholderName != null) && 
								(!cardholderName.trim().equals(""))) {
								cardHolderName = cardholderName;
							}
							cardInformation.setCardHolderName(cardHolderName);
							cardInformation.setMaskedPan(maskedPAN);					
							cardInformation.setCardExpiration(expiryDate);

							cardInformation.setTlv("");
							cardInformation.setCcType(cardResolver
								.cardType(maskedPAN));
							cardInformation.setAppIdLabel(cardResolver
								.cardBrand(maskedPAN));
							cardInformation.setKsn(trackksn);
							// Swipe data is the two encrypted tracks joined by |, so "AB" and "CD"
							// give "AB|CD"; the KSN stored is trackksn, not ksn.
							cardInformation.setNbData(encTrack1 + "|"
									+ encTrack2);
							// The masked PAN with X replaced by *, so "4111XXXX1111" becomes
							// "4111****1111".
							cardInformation.setTracks(maskedPAN.replace("X",
									"*"));
							cardInformation.setReadingType(ReadingType.SWIPE);
							sendCardInformation(cardInformation, reader);
						} catch (Exception ex) {
							ex.printStackTrace();
							reportServiceError(PragaErrorMessage.PRAGA_E034);
						}
					}
	        	}
	        	
	        }else if(decodeResult == com.dspread.xpos.b.n2.NFC_ONLINE || decodeResult == com.dspread.xpos.b.n2.NFC_OFFLINE)
	        {
				setDisplayText(context.getString(R.string._p_progress_taping_card));
				String formatID = decodeData.get("formatID");				
				
				if (formatID.equals("31")||formatID.equals("40")
						||formatID.equals("37")
						||formatID.equals("17")
						||formatID.equals("11") 
						||formatID.equals("10")
				) {
					// these formats are not processed for contactless
					
				} else {
					PragaUtils.log("ID Otro NFC");
					
					String maskedPAN = decodeData.get("maskedPAN");
					String expiryDate = decodeData.get("expiryDate");
					String cardholderName = decodeData.get("cardholderName");
					
					
					try {							
						// The contactless TLV comes from A0() and is stored whole; its C2 and C0
						// tags give the data block and the KSN. A missing tag or a null map entry
						// throws and ends in E034.
						String nfcData = posDevice.A0().get("tlv");
						PragaUtils.log("tlv " + nfcData);
						
						List<BeanTLV> tlvsAll = TlvParser.parseTlv(nfcData);
						
						BeanTLV nbData = TlvParser.findTag(tlvsAll,"C2"); 
						BeanTLV ksn = TlvParser.findTag(tlvsAll,"C0");
						
						String cardHolderName = "CLIENTE";
						if ((cardholderName != null) && 
							(!cardholderName.trim().equals(""))) {
							cardHolderName = cardholderName;
						}
						
						if (maskedPAN != null)
						{
							// A 15-character PAN starting with 3 is refused with E061 when amount
							// is above limitAmount; with a limit of 1500.0, amount "150000" is
							// refused and "1200" goes through.
							if (maskedPAN.startsWith("3")) 
							{
								if (maskedPAN.length() == 15) //American Express
								{
									PragaUtils.log("Es AMEX NFC");
									
									PragaUtils.log("Valor de monto " + amount);
									if (Double.valueOf(amount) > limitAmount){
										
										
										reportServiceError(PragaErrorMessage.PRAGA_E061);
										return;
									}
								}
							}
						}
						
						cardInformation.setCardHolderName(cardHolderName);
						cardInformation.setMaskedPan(maskedPAN);					
						cardInformation.setCardExpiration(expiryDate);
						cardInformation.setTlv(nfcData);
						cardInformation.setCcType(cardResolver.cardType(maskedPAN));
						cardInformation.setAppIdLabel(cardResolver.cardBrand(maskedPAN));
						cardInformation.setKsn(ksn.value);
						cardInformation.setNbData(nbData.value);
						cardInformation.setTracks(maskedPAN.replace("X", "*"));
						cardInformation.setReadingType(ReadingType.CONTACTLESS);
						sendCardInformation(cardInformation, reader);
						
					} catch (Exception ex) {
						ex.printStackTrace();
						reportServiceError(PragaErrorMessage.PRAGA_E034);
					}
				}
	        	
	        }
	        else if(decodeResult == com.dspread.xpos.b.n2.NFC_DECLINED) {
				reportServiceError(PragaErrorMessage.PRAGA_E035);
	        } else if(decodeResult == com.dspread.xpos.b.n2.NO_RESPONSE) {
				reportServiceError(PragaErrorMessage.PRAGA_E036);
	        }
		}
	}

	/**
	 * Creates the Bluetooth SDK object, gives it the context, and registers TradeCallback with a
	 * Handler on the calling thread's Looper. The constructor therefore needs a thread that has a
	 * Looper, since Looper.myLooper() is null otherwise.
	 */
	protected DeviceConnector(Context pContext, ReaderCallback listener) {
		PragaUtils.log("Dspread Instance");
		this.listener = listener;
		this.context = pContext;
		TradeCallback custom = new TradeCallback();
		posDevice = com.dspread.xpos.b.b(com.dspread.xpos.b.j2.BLUETOOTH);
		posDevice.a(pContext);
		posDevice.a(new Handler(Looper.myLooper()), custom);
	}
	
	
	/**
	 * Check firmware version to perform necessary updates.
	 */
	private void checkFirmware() {
		// Called from c(Hashtable) once reader is filled. Hardware starting with A29 gets E135 and
		// no update. Otherwise the firmware version loses its dots and is compared as a number:
		// "4.8.3.3.8.1" becomes 483381, which is not below 483381L, so E153 is reported and the
		// reader disconnected. An older version updates only while charging; if it is not
		// charging, the reader is disconnected and E152 reported.
		if (!reader.getHardwareVersion().startsWith("A29")) {
			PragaUtils.log("released version 483381");
			PragaUtils.log("current version " + reader.getFirmwareVersion());
			PragaUtils.log("current version sin puntos " + reader.getFirmwareVersion().replace(".", ""));
			PragaUtils.log("current version long " + Long.valueOf(reader.getFirmwareVersion().replace(".", "")));
			if (Long.valueOf(reader.getFirmwareVersion().replace(".", "")) >= 483381L){
				
				reportServiceError(PragaErrorMessage.PRAGA_E153);
				disconnect();
				
			}else if (!reader.isOnCharging()){
				
				disconnect();
				reportServiceError(PragaErrorMessage.PRAGA_E152);
				
			}else{
				// Progress then reaches the listener both from the polling loop in
				// FirmwareUpdateTask and from b(v2).
				new FirmwareUpdateTask().execute();
			}
			
		} else {
			reportServiceError(PragaErrorMessage.PRAGA_E135);
		}
	}

	
	/**
	 * Runs the info sequence with idRequested set, so d(Hashtable) returns the reader instead of
	 * starting a card read.
	 */
	protected void startDeviceIdentification(){
		idRequested = true;
		reader = new PragaReader();
		posDevice.C0();
	}

	/**
	 * Like startDeviceIdentification, but with updateRequested set so c(Hashtable) runs
	 * checkFirmware; transactionCanceled is cleared so update errors reach the listener.
	 */
	protected void startFirmwareUpdate() {
		updateRequested = true;
		transactionCanceled = false;
		reader = new PragaReader();
		posDevice.C0();
	}

	/**
	 * Starts from an empty list that a(BluetoothDevice) fills; a() ends the scan and reports the
	 * result.
	 */
	protected void startScan() {
		scannedDevices = new ArrayList<PragaBondedDevices>();
		scanning = true;
		posDevice.a(context, 20L);
	}	
	
	
	/**
	 * Shows the terminated prompt and sets transactionCanceled before X0, which mutes service
	 * errors and device prompts until a result callback or a start method clears it.
	 */
	protected void stopTransaction(){
		PragaUtils.log("stopTransaction");
		setDisplayText(context.getString(R.string._p_progress_transaction_terminated));
		transactionCanceled = true;
		posDevice.X0();		
	}
	
	/**
	 * Lists bonded devices whose name contains MPOS. Bluetooth off gives E004; no bonded devices,
	 * or none that match, gives E005. connected is cleared first whatever the outcome.
	 */
	protected void promptForConnection() {
		PragaUtils.log("prompForConnection");
		connected = false;
		if (!PragaUtils.isBluetoothEnabled()) {
			listener.onError(buildError(PragaErrorMessage.PRAGA_E004));
		} else {

			BluetoothAdapter bluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			Object[] bluetoothObject = bluetoothAdapter.getBondedDevices()
					.toArray();
			List<PragaBondedDevices> devManagerList = new ArrayList<PragaBondedDevices>();
			BluetoothDevice[] devices = new BluetoothDevice[bluetoothObject.length];
			if (bluetoothObject.length == 0) {
				listener.onError(buildError(PragaErrorMessage.PRAGA_E005));
			} else {

				for (int i = 0; i < bluetoothObject.length; i++) {
					PragaBondedDevices devManager = new PragaBondedDevices();
					devices[i] = (BluetoothDevice) bluetoothObject[i];
					if(devices[i].getName() != null && devices[i].getName().contains("MPOS")){
						devManager.setName(devices[i].getName());
						devManager.setAddress(devices[i].getAddress());
						devManager.setBonded(true);
						devManagerList.add(devManager);
					}
				}
				if (devManagerList.size() == 0) {
					listener.onError(buildError(PragaErrorMessage.PRAGA_E005));
				} else if (devManagerList.size() > 0) {
					listener.onReturnBondedDevices(devManagerList);
				}
			}
		}
	}

	/**
	 * Clears connected before u0, so confirmTransaction treats the reader as gone even if no
	 * disconnect callback follows.
	 */
	protected void disconnect() {
		PragaUtils.log("Disconnect");
		connected = false;
		posDevice.u0();
	}
	
	/**
	 * Reports CANCELED with whatever devices were found so far, which is null if startScan never
	 * ran.
	 */
	protected void cancelScan(){
		posDevice.Y0();		
		listener.onReturnScannedDevices(ScanProcess.CANCELED, scannedDevices);
	}

	/**
	 * Unlike reportServiceError, errors built here go to the listener even after a cancel.
	 */
	private PragaError buildError(PragaErrorMessage eType) {
		PragaUtils.log("Error " + eType);
		return PragaUtils.getError(context, eType);
	}

	/**
	 * Runs the connect on a new thread. When coming from a scan it first sets connecting and calls
	 * Y0, so the following m() and n() callbacks take the scan-time branches.
	 */
	private void connectInThread(final String address, final boolean isScanning) {

		Thread connectProcess = new Thread(new Runnable() {
			@Override
			public void run() {
				if (isScanning){
					connecting = true;
					posDevice.Y0();
					
				}
				PragaUtils.log("connectProcess "+connecting);				
				posDevice.b(true, 25, address);
			}
		});
		connectProcess.start();
	}

	/**
	 * Every prompt passes through here; nothing is sent when no listener is set.
	 */
	private void setDisplayText(String text) {
		PragaUtils.log("setDisplayText");
		if (listener != null) {
			listener.onMessage(text);
		}
	}

	/**
	 * Stores the address for FirmwareUpdateTask, then connects on a new thread; isScanning marks
	 * an address that came from a scan.
	 */
	protected void connect(String address, boolean isScanning) {
		PragaUtils.log("Mac a conectar " + address + " " + isScanning);
		macAddress = address;
		connectInThread(address, isScanning);
	}

	/**
	 * Drops the error entirely while transactionCanceled is set, so an error arriving after
	 * stopTransaction never reaches the listener.
	 */
	private void reportServiceError(PragaErrorMessage eType) {
		PragaUtils.log("Service Error " + eType);
		PragaError error = PragaUtils.getError(context, eType);
		if (!transactionCanceled){
			if (listener != null) {
				listener.onError(error);
			}
		}
		
	}

	/**
	 * Converts minutes with PragaUtils.minutesToSeconds, clears transactionCanceled so errors are
	 * reported again, and passes the seconds to x.
	 */
	protected void setSleepModeTime(int timeoutMinutes) {
		int timeout = PragaUtils.minutesToSeconds(timeoutMinutes);
		transactionCanceled = false;
		posDevice.x(timeout);
	}
	
	/**
	 * Shows the waiting-for-authorization prompt, then hands the card data and reader to the
	 * listener.
	 */
	private void sendCardInformation(BeanCardInformation cardInformation, PragaReader device) {
		PragaUtils.log("setCardInformation " + cardInformation.toString());
		
		setDisplayText(context.getString(R.string._p_progress_waiting_authorization));		
		listener.onCardInformation(cardInformation, device);
	}

	/**
	 * Converts minutes the same way but passes the seconds to w, where setSleepModeTime uses x.
	 */
	protected void setPosSleepTime(int timeoutMinutes) {
		int timeout = PragaUtils.minutesToSeconds(timeoutMinutes);
		// Same reset as setSleepModeTime.
		transactionCanceled = false;
		posDevice.w(timeout);
	}

	/**
	 * Resets the per-transaction flags, formats the amount, and starts the device sequence with
	 * C0, whose replies carry the transaction on through c(Hashtable) and d(Hashtable).
	 */
	protected void startTransaction(String amount, String currencyCode,
			PragaDeviceReader deviceReader, String limitAmount) {
		this.amount = amount;
		this.currencyCode = currencyCode;
		
		pinEntered = false;
		// limitAmount is parsed from text here; a non-numeric value throws before any state below
		// is reset.
		this.limitAmount = Double.valueOf(limitAmount);
		transactionCanceled = false;
		transactionApproved = false;
		reversalPending = false;
		cardResolver = new PragaFormatter();
		
		PragaUtils.log("qué monto llega " + amount +  " currencyCode " + this.currencyCode);
		// The amount loses its decimal point, so "12.50" becomes "1250". Small amounts also lose
		// leading zeros: "0.50" gives "050", which is below 100, so it becomes "50"; "0.05" gives
		// "005", then "05", which is below 10, so only "5" is kept.
		this.amount = this.amount.replace(".", "");
		long lamount = Long.valueOf(this.amount);
		PragaUtils.log("monto long" + lamount);
		
		
		// This check reads the parameter, not the stripped field, so "12.50" is tested as 12.5. At
		// 10000000 or more, E144 is reported and nothing is sent to the reader.
		if (Double.valueOf(amount) < 10000000.0){
		
			if (lamount < 100){
				
				PragaUtils.log("monto longitud 3");
				this.amount = this.amount.substring(1);
				PragaUtils.log("monto reducido " + this.amount);
				
				if (Integer.valueOf(this.amount) < 10){
					PragaUtils.log("monto de centavos ");
					this.amount = this.amount.substring(this.amount.length()-1);
				}
			
			}
			PragaUtils.log("monto con formato " + this.amount);
			reader =  new PragaReader();
			posDevice.C0();
			
			setDisplayText(context.getString(R.string._p_progress_init_transaction));		
		}else{
			reportServiceError(PragaErrorMessage.PRAGA_E144);
		}
	}
	
	protected void confirmTransaction(String posResult, boolean approved){
		PragaUtils.log("confirmTransaction " + posResult);
		// reversalPending stays true until a transaction result, an error callback or the next
		// startTransaction clears it. While it is set, a disconnect, a device error, or a
		// TERMINATED or DECLINED result turns into onReversalRequired when the host approved, so
		// the caller can reverse.
		reversalPending = true;
		transactionApproved = approved;
		PragaUtils.log("isTransactionApproved " + transactionApproved);
		PragaUtils.log("isConnected " + connected);
		// If the host approved but the link is down, the reversal is requested at once and the
		// reader is not told; in every other case posResult goes to the reader through s.
		if (transactionApproved && !connected){
			PragaUtils.log("No está conectada y se manda directamente el reverso");
			setDisplayText(context.getString(R.string._p_progress_reversing_transaction));
			listener.onReversalRequired();
		}else{
			posDevice.s(posResult);
		}
		
	}
	
	/**
	 * null calls T; an index calls u with that position in the list that was given to
	 * onReturnEMVApplications.
	 */
	protected void selectEmvApp(Integer i){
		if(i == null){
			posDevice.T();
		}else{
			posDevice.u(i);
		}
	}

}
