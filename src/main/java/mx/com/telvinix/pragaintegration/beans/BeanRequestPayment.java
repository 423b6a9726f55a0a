/*
 * Collects everything a payment request needs in one mutable bean: credentials, merchant
 * identifiers, the amount, card-reading results such as tracks, tags, KSN and masked PAN,
 * transaction flags, several enums, the configuration and a device snapshot. Callers fill it
 * through the setters in any order and read it back through the getters. Nothing is validated,
 * computed or copied, so each value is exactly what was last set. toString builds a log line in
 * which several entries are replaced by ***.
 */
package mx.com.telvinix.pragaintegration.beans;

import mx.com.telvinix.pragaintegration.config.ConfigurationStorage;
import mx.com.telvinix.pragaintegration.enums.PragaDeviceReader;
import mx.com.telvinix.pragaintegration.enums.PragaEnvironment;
import mx.com.telvinix.pragaintegration.enums.ReadingType;
import mx.com.telvinix.pragaintegration.enums.SellType;

public class BeanRequestPayment {

    /**
     * Holds the token and endpoint values; ConfigurationStorage trims its own strings when it is
     * built, so this bean does no trimming.
     */
    private ConfigurationStorage configurationStorage;
    /**
     * Every value here, including the amount and the tip, is kept as text, so its number format is
     * whatever the caller set; each starts as null.
     */
    private String user, password, company, merchant, branch, operationType, country, currency, cvv, userTransaction, amount,
            reference, limitMCI, newPassword, typeCard, ccType, tracks, tags, chipName, pinCC, postEntryMode,
            arqc, appID, appIDLabel, ksn, maskedPan, folio, auth, nbData, tipAmount;
    /**
     * All three flags default to false until set, and nothing here keeps them consistent with
     * readingType or with each other.
     */
    private boolean chipTransaction, contactlessTransaction, chipAndPinTransaction;
    /**
     * sellType, pragaDeviceReader and readingType are independent enums, and each is null until
     * set.
     */
    private SellType sellType;
    private PragaDeviceReader pragaDeviceReader;
    private ReadingType readingType;
    private PragaReader pragaReader;
    /**
     * A device snapshot whose values were captured when that BeanPhoneDevice was constructed, not
     * when this request is used.
     */
    private BeanPhoneDevice beanPhoneDevice;
    /**
     * Null until setEnvironment runs; toString prints it inside quotes, unlike the other enums.
     */
    private PragaEnvironment environment;

    public String getAmount() {
        return amount;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppIDLabel() {
        return appIDLabel;
    }

    public String getArqc() {
        return arqc;
    }

    public String getAuth() {
        return auth;
    }

    /**
     * Null until setBeanPhoneDevice has been called.
     */
    public BeanPhoneDevice getBeanPhoneDevice() {
        return beanPhoneDevice;
    }

    public String getBranch() {
        return branch;
    }

    public String getCcType() {
        return ccType;
    }

    public String getChipName() {
        return chipName;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Null until setConfigurationStorage runs, so reading the token through it needs that call
     * first.
     */
    public ConfigurationStorage getConfigurationStorage() {
        return configurationStorage;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCvv() {
        return cvv;
    }

    public PragaEnvironment getEnvironment() {
        return environment;
    }

    public String getFolio() {
        return folio;
    }

    public String getKsn() {
        return ksn;
    }

    public String getLimitMCI() {
        return limitMCI;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getNbData() {
        return nbData;
    }

    /**
     * Like password, cvv, tracks and pinCC, this returns the real text; the masking exists only in
     * toString.
     */
    public String getNewPassword() {
        return newPassword;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getPassword() {
        return password;
    }

    public String getPinCC() {
        return pinCC;
    }

    public String getPostEntryMode() {
        return postEntryMode;
    }

    public PragaDeviceReader getPragaDeviceReader() {
        return pragaDeviceReader;
    }

    public PragaReader getPragaReader() {
        return pragaReader;
    }

    public ReadingType getReadingType() {
        return readingType;
    }

    public String getReference() {
        return reference;
    }

    public SellType getSellType() {
        return sellType;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Kept apart from amount; nothing here adds the two together.
     */
    public String getTipAmount() {
        return tipAmount;
    }

    public String getTracks() {
        return tracks;
    }

    public String getTypeCard() {
        return typeCard;
    }

    public String getUser() {
        return user;
    }

    public String getUserTransaction() {
        return userTransaction;
    }

    public boolean isChipAndPinTransaction() {
        return chipAndPinTransaction;
    }

    public boolean isChipTransaction() {
        return chipTransaction;
    }

    public boolean isContactlessTransaction() {
        return contactlessTransaction;
    }

    /**
     * Accepts any string, including null or empty. The value is never parsed, so a malformed
     * amount is only found by whatever consumes it.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppIDLabel(String appIDLabel) {
        this.appIDLabel = appIDLabel;
    }

    public void setArqc(String arqc) {
        this.arqc = arqc;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * Keeps the reference itself; that object's getLevelBattery and getNetworkType still query the
     * system live when called.
     */
    public void setBeanPhoneDevice(BeanPhoneDevice beanPhoneDevice) {
        this.beanPhoneDevice = beanPhoneDevice;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setCcType(String ccType) {
        this.ccType = ccType;
    }

    public void setChipAndPinTransaction(boolean chipAndPinTransaction) {
        this.chipAndPinTransaction = chipAndPinTransaction;
    }

    public void setChipName(String chipName) {
        this.chipName = chipName;
    }

    /**
     * Independent of the contactless and chip-and-PIN setters: setting one does not clear the
     * others, so chip and contactless can both be true.
     */
    public void setChipTransaction(boolean chipTransaction) {
        this.chipTransaction = chipTransaction;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Stores the reference itself, so later reads see the same ConfigurationStorage object the
     * caller holds.
     */
    public void setConfigurationStorage(ConfigurationStorage configurationStorage) {
        this.configurationStorage = configurationStorage;
    }

    public void setContactlessTransaction(boolean contactlessTransaction) {
        this.contactlessTransaction = contactlessTransaction;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setEnvironment(PragaEnvironment environment) {
        this.environment = environment;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    /**
     * Kept as text, and nothing here compares the amount against it.
     */
    public void setLimitMCI(String limitMCI) {
        this.limitMCI = limitMCI;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setNbData(String nbData) {
        this.nbData = nbData;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * Free text that is not checked against any fixed list of operations.
     */
    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPinCC(String pinCC) {
        this.pinCC = pinCC;
    }

    public void setPostEntryMode(String postEntryMode) {
        this.postEntryMode = postEntryMode;
    }

    public void setPragaDeviceReader(PragaDeviceReader pragaDeviceReader) {
        this.pragaDeviceReader = pragaDeviceReader;
    }

    public void setPragaReader(PragaReader pragaReader) {
        this.pragaReader = pragaReader;
    }

    /**
     * Stored independently of the chip and contactless flags.
     */
    public void setReadingType(ReadingType readingType) {
        this.readingType = readingType;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSellType(SellType sellType) {
        this.sellType = sellType;
    }

    /**
     * The tags text is kept whole, and toString prints it in full, unlike tracks.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public void setTypeCard(String typeCard) {
        this.typeCard = typeCard;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Separate from user, and neither value is derived from the other.
     */
    public void setUserTransaction(String userTransaction) {
        this.userTransaction = userTransaction;
    }

    @Override
    public String toString() {
        // password, cvv, newPassword, tracks and pinCC always print as *** whatever they hold,
        // even null. The other fields print as set, tipAmount is left out, and pragaReader and
        // beanPhoneDevice print through their own toString.
        return "BeanRequestPayment{" +
                "user='" + user + '\'' +
                ", password='***'" +
                ", company='" + company + '\'' +
                ", merchant='" + merchant + '\'' +
                ", branch='" + branch + '\'' +
                ", operationType='" + operationType + '\'' +
                ", country='" + country + '\'' +
                ", currency='" + currency + '\'' +
                ", cvv='***'" +
                ", userTransaction='" + userTransaction + '\'' +
                ", amount='" + amount + '\'' +
                ", reference='" + reference + '\'' +
                ", limitMCI='" + limitMCI + '\'' +
                ", newPassword='***'" +
                ", typeCard='" + typeCard + '\'' +
                ", ccType='" + ccType + '\'' +
                ", tracks='***'" +
                ", tags='" + tags + '\'' +
                ", chipName='" + chipName + '\'' +
                ", pinCC='***'" +
                ", postEntryMode='" + postEntryMode + '\'' +
                ", arqc='" + arqc + '\'' +
                ", appID='" + appID + '\'' +
                ", appIDLabel='" + appIDLabel + '\'' +
                ", ksn='" + ksn + '\'' +
                ", maskedPan='" + maskedPan + '\'' +
                ", isChipTransaction=" + chipTransaction +
                ", isContactlessTransaction=" + contactlessTransaction +
                ", isChipAndPinTransaction=" + chipAndPinTransaction +
                ", sellType=" + sellType +
                ", pragaDeviceReader=" + pragaDeviceReader +
                ", readingType=" + readingType +
                ", pragaReader=" + pragaReader +
                ", beanPhoneDevice=" + beanPhoneDevice +
                ", folio='" + folio + '\'' +
                ", auth='" + auth + '\'' +
                ", environment='" + environment + '\'' +
                ", nbData='" + nbData + '\'' +
                '}';
    }
}
