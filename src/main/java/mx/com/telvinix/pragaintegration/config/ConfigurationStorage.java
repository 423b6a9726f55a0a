package mx.com.telvinix.pragaintegration.config;

public class ConfigurationStorage {

    private String token, apiHost, apiPath;
    private int timeout;

    public ConfigurationStorage(String token, String apiHost, String apiPath, int timeout){
        this.token= token.trim();
        this.apiHost= apiHost.trim();
        this.apiPath= apiPath.trim();
        this.timeout= timeout;
    }

    public String getToken() {
        return token;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getApiHost() {
        return apiHost;
    }

    public String getApiPath() {
        return apiPath;
    }

    // The request builder's names for the values PragaCore.storeConfiguration passes in
    // order: (api key, encryption key, user code, business id).
    public String getEncryptionKey() {
        return apiHost;
    }

    public String getUserCode() {
        return apiPath;
    }

    public int getBusinessId() {
        return timeout;
    }
}
