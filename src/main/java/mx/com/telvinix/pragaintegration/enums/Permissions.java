package mx.com.telvinix.pragaintegration.enums;

/**
 * Permission groups PragaContextPermissions asks for: GENERAL is phone state plus fine location,
 * AUDIO is the microphone.
 */
public enum Permissions {
    GENERAL, AUDIO
}
