/*
 * Mutable holder whose three fields match the profile, uptime and hotspot arguments of
 * createCredentials.
 */
package lat.brio.brio3.utils.mikrotik

class MikrotikProfile() {
    var profileName = ""
    var limitUptime = ""
    var hotspot = ""
}
