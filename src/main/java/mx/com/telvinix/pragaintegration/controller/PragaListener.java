/*
 * Callback contract that delivers the results of device connection, login, device scans, card
 * reads, transactions, vouchers, payment links, firmware steps and sleep or shutdown settings.
 * Several methods pair a data object with a PragaError, so an implementer must check both
 * arguments. Others carry only a boolean, a message, a list or a progress value.
 */
package mx.com.telvinix.pragaintegration.controller;

import java.util.ArrayList;
import java.util.List;

import mx.com.telvinix.pragaintegration.beans.PragaBondedDevices;
import mx.com.telvinix.pragaintegration.beans.PragaCardInformation;
import mx.com.telvinix.pragaintegration.beans.PragaError;
import mx.com.telvinix.pragaintegration.beans.PragaHelperLogin;
import mx.com.telvinix.pragaintegration.beans.PragaListTransaction;
import mx.com.telvinix.pragaintegration.beans.PragaReader;
import mx.com.telvinix.pragaintegration.beans.PragaTransaction;
import mx.com.telvinix.pragaintegration.enums.ProcessStatus;
import mx.com.telvinix.pragaintegration.enums.ScanProcess;

/**
 * Manejador de eventos para regresar y procesar el resultado desde el core
 */
public interface PragaListener {
    /**
     * PragaController hands this listener to PragaCore and never calls any of these methods
     * itself.
     */
    void onDeviceConnected(boolean result);
    /**
     * Receives login data together with a PragaError, so both arguments need checking.
     */
    void onDoLoginResult(PragaHelperLogin data, PragaError error);
    /**
     * Error-only channel, separate from the methods that report an error next to their data.
     */
    void onPragaError(PragaError data);
    void onReturnBondedDevices(List<PragaBondedDevices> data);
    void onReturnCancelTransaction(PragaTransaction data, PragaError error);
    void onReturnCardInformation(PragaCardInformation data);
    void onReturnDeviceInfo(PragaReader data);
    void onReturnEMVApplications(ArrayList<String> data);
    /**
     * Firmware progress arrives as a step number and its ProcessStatus, possibly over several
     * calls.
     */
    void onReturnFirmwareProcessResult(int step, ProcessStatus statusValue);
    void onReturnMerchants(ArrayList<String> data);
    /**
     * The ScanProcess value tells which scan event produced this device list.
     */
    void onReturnScannedDevices(ScanProcess eventProcess, List<PragaBondedDevices> data);
    void onReturnShutdownTimeResult(boolean result);
    void onReturnSingVoucher(boolean result, PragaError error);
    void onReturnSleepTimeResult(boolean result);
    void onReturnStatusTransaction(String msg);
    void onReturnTransactionResult(PragaTransaction data);
    /**
     * The transaction list and a PragaError arrive together, so an implementer must check both.
     */
    void onReturnTransactions(PragaListTransaction data, PragaError error);
    void onReturnUrlPayment(String data, PragaError error);
    void onReturnVoucher(boolean result, PragaError error);
}
