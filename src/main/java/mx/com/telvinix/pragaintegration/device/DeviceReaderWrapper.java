/*
 * Adapts a reader driver to the app. The constructor builds a DeviceConnector only when the reader
 * type is QPOS and hands it this wrapper. Each command method forwards to that driver under the
 * same QPOS check. Each ReaderCallback event is passed unchanged to the ReaderListener given at
 * construction. For any other reader type the driver stays null and every command method silently
 * does nothing.
 */
package mx.com.telvinix.pragaintegration.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mx.com.telvinix.pragaintegration.beans.BeanCardInformation;
import mx.com.telvinix.pragaintegration.beans.PragaBondedDevices;
import mx.com.telvinix.pragaintegration.beans.PragaError;
import mx.com.telvinix.pragaintegration.beans.PragaReader;
import mx.com.telvinix.pragaintegration.enums.PragaDeviceReader;
import mx.com.telvinix.pragaintegration.enums.ProcessStatus;
import mx.com.telvinix.pragaintegration.enums.ScanProcess;

public class DeviceReaderWrapper implements ReaderCallback {

    /**
     * Set once in the constructor and never reassigned in this class, so the QPOS checks in the
     * command methods always agree with whether driver was created.
     */
    private PragaDeviceReader readerType;
    private ReaderListener listener;
    /**
     * Null unless readerType is QPOS; the identical guard in every command method is what keeps it
     * from being dereferenced while null.
     */
    private DeviceConnector driver;

    public DeviceReaderWrapper(Context context, PragaDeviceReader pragaDeviceReader, ReaderListener readerListener) {
        this.readerType = pragaDeviceReader;
        this.listener = readerListener;
        // The driver receives this wrapper, whose ReaderCallback methods below relay to listener;
        // nothing else in this class calls those methods.
        if(pragaDeviceReader == PragaDeviceReader.QPOS)
            driver = new DeviceConnector(context, this);
    }

    /**
     * The reader type is passed through to the driver alongside the amount, currency code and
     * limit, which are forwarded as strings with no checks here.
     */
    public void startTransaction(String amount, String currencyCode, String limitAmount) {
        if(readerType == PragaDeviceReader.QPOS)
            driver.startTransaction(amount, currencyCode, readerType, limitAmount);
    }

    public void connect(String address, boolean isScanning) {
        if(readerType == PragaDeviceReader.QPOS)
            driver.connect(address, isScanning);
    }

    /**
     * Each event method below relays its arguments to listener unchanged and adds no filtering.
     * Because listener is never null-checked, a null listener throws NullPointerException on the
     * first event.
     */
    @Override
    public void onReturnDeviceInfo(PragaReader pragaReader, boolean idRequested) {
        listener.onReturnDeviceInfo(pragaReader, idRequested);
    }

    @Override
    public void onReturnShutdownTimeResult(boolean isSuccess) {
        listener.onReturnShutdownTimeResult(isSuccess);
    }

    @Override
    public void onReturnTransactionResult() {
        listener.onReturnTransactionResult();
    }

    @Override
    public void onMessage(String s) {
        listener.onMessage(s);
    }

    @Override
    public void onCardInformation(BeanCardInformation beanCardInformation, PragaReader pragaReader) {
        listener.onCardInformation(beanCardInformation, pragaReader);
    }

    @Override
    public void onError(PragaError pragaError) {
        listener.onError(pragaError);
    }

    @Override
    public void onReversalRequired() {
        listener.onReversalRequired();
    }

    public void cancelScan() {
        if(readerType == PragaDeviceReader.QPOS)
            driver.cancelScan();
    }

    public void disconnect() {
        if(readerType == PragaDeviceReader.QPOS)
            driver.disconnect();
    }

    public void startDeviceIdentification() {
        if(readerType == PragaDeviceReader.QPOS)
            driver.startDeviceIdentification();
    }

    public void promptForConnection() {
        if(readerType == PragaDeviceReader.QPOS)
            driver.promptForConnection();
    }

    public void startScan() {
        if(readerType == PragaDeviceReader.QPOS)
            driver.startScan();
    }

    public void stopTransaction() {
        if(readerType == PragaDeviceReader.QPOS)
            driver.stopTransaction();
    }

    public void startFirmwareUpdate() {
        if(readerType == PragaDeviceReader.QPOS)
            driver.startFirmwareUpdate();
    }

    /**
     * posResult and approved go to the driver untouched; this wrapper keeps no transaction state
     * of its own.
     */
    public void confirmTransaction(String posResult, boolean approved) {
        if(readerType == PragaDeviceReader.QPOS)
            driver.confirmTransaction(posResult, approved);
    }

    public void setPosSleepTime(int timeoutMinutes) {
        if(readerType == PragaDeviceReader.QPOS)
            driver.setPosSleepTime(timeoutMinutes);
    }

    public void setSleepModeTime(int timeoutMinutes) {
        if(readerType == PragaDeviceReader.QPOS)
            driver.setSleepModeTime(timeoutMinutes);
    }

    public void selectEmvApp(int index) {
        if(readerType == PragaDeviceReader.QPOS)
            driver.selectEmvApp(index);
    }

    @Override
    public void onDeviceConnected(boolean b) {
        listener.onDeviceConnected(b);
    }

    @Override
    public void onReturnBondedDevices(List<PragaBondedDevices> devices) {
        listener.onReturnBondedDevices(devices);
    }

    @Override
    public void onReturnEMVApplications(ArrayList<String> appList) {
        listener.onReturnEMVApplications(appList);
    }

    @Override
    public void onReturnFirmwareProcessResult(int controlCode, ProcessStatus status) {
        listener.onReturnFirmwareProcessResult(controlCode, status);
    }

    @Override
    public void onReturnScannedDevices(ScanProcess scanProcess, List<PragaBondedDevices> devices) {
        listener.onReturnScannedDevices(scanProcess, devices);
    }

    @Override
    public void onReturnSleepTimeResult(boolean isSuccess) {
        listener.onReturnSleepTimeResult(isSuccess);
    }
}
