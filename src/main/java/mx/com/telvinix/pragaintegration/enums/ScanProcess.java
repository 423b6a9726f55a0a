package mx.com.telvinix.pragaintegration.enums;

/**
 * State of a Bluetooth scan for readers: still SCANNING with each device found, FINISHED when the
 * scan ends by itself, CANCELED when it is stopped.
 */
public enum ScanProcess {
    SCANNING, FINISHED, CANCELED
}
