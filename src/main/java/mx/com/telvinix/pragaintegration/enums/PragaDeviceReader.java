package mx.com.telvinix.pragaintegration.enums;

/**
 * Card readers the SDK can drive. Only QPOS gets a DeviceConnector.
 */
public enum PragaDeviceReader {
    QPOS
}
