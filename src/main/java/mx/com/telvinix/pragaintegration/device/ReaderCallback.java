/*
 * Declares the events a reader driver reports: device info, connection, scanning and bonded
 * devices, transaction and card results, EMV application lists, firmware and sleep or shutdown
 * setting results, messages and errors. DeviceReaderWrapper implements it and relays each event to
 * a ReaderListener.
 */
package mx.com.telvinix.pragaintegration.device;

import java.util.ArrayList;
import java.util.List;

import mx.com.telvinix.pragaintegration.beans.BeanCardInformation;
import mx.com.telvinix.pragaintegration.beans.PragaBondedDevices;
import mx.com.telvinix.pragaintegration.beans.PragaError;
import mx.com.telvinix.pragaintegration.beans.PragaReader;
import mx.com.telvinix.pragaintegration.enums.ProcessStatus;
import mx.com.telvinix.pragaintegration.enums.ScanProcess;

/**
 * Each of the thirteen methods here has a ReaderListener method with the same name and parameter
 * types, which lets the wrapper forward one to one.
 */
public interface ReaderCallback {

    void onReturnDeviceInfo(PragaReader pragaReader, boolean idRequested);
    void onReturnShutdownTimeResult(boolean isSuccess);
    void onReturnTransactionResult();
    void onMessage(String s);
    void onCardInformation(BeanCardInformation beanCardInformation, PragaReader pragaReader);
    void onError(PragaError pragaError);
    void onReversalRequired();

    void onDeviceConnected(boolean b);
    void onReturnBondedDevices(List<PragaBondedDevices> devices);
    void onReturnEMVApplications(ArrayList<String> appList);
    void onReturnFirmwareProcessResult(int controlCode, ProcessStatus status);
    void onReturnScannedDevices(ScanProcess scanProcess, List<PragaBondedDevices> devices);
    void onReturnSleepTimeResult(boolean isSuccess);
}
