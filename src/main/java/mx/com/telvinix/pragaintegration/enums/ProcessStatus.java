package mx.com.telvinix.pragaintegration.enums;

/**
 * Steps of a reader firmware update as reported to onReturnFirmwareProcessResult.
 */
public enum ProcessStatus {
    UPDATING, UPDATE_SUCCESS, UPDATE_FAIL, UPDATE_ERROR, UPDATE_LOWPOWER
}
