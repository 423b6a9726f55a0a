/*
 * Receives reader events from DeviceReaderWrapper, which calls the matching method here for each
 * ReaderCallback event, passing the same arguments and filtering nothing. An app implements it to
 * react to connection, scanning, card reading, transaction, firmware and error outcomes.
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
 * Its methods mirror ReaderCallback one to one, so adding an event means adding it to both
 * interfaces and adding a relay in the wrapper.
 */
public interface ReaderListener {

    void onReversalRequired();
    void onMessage(String message);
    void onCardInformation(BeanCardInformation beanCardInformation, PragaReader pragaReader);
    void onError(PragaError pragaError);
    void onReturnDeviceInfo(PragaReader pragaReader, boolean idRequested);
    void onReturnShutdownTimeResult(boolean isSuccess);
    void onReturnTransactionResult();
    void onDeviceConnected(boolean b);
    void onReturnBondedDevices(List<PragaBondedDevices> devices);
    void onReturnEMVApplications(ArrayList<String> appList);
    void onReturnFirmwareProcessResult(int controlCode, ProcessStatus status);
    void onReturnScannedDevices(ScanProcess scanProcess, List<PragaBondedDevices> devices);
    void onReturnSleepTimeResult(boolean isSuccess);
}
