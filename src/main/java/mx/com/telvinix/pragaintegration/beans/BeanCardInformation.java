/*
 * Holds the data read from a payment card as a plain mutable bean: string fields for card and
 * reading details, a ReadingType and a chip-and-PIN flag, each with a getter and a setter and no
 * validation. Whoever reads the card sets the values one by one, and other code reads them back
 * later. toString joins all of them into one line for logging.
 */
package mx.com.telvinix.pragaintegration.beans;

import mx.com.telvinix.pragaintegration.enums.ReadingType;

public class BeanCardInformation {

    /**
     * All nine strings start as null until their setter runs, and each setter stores whatever it
     * is given, including null or empty text.
     */
    private String tlv, appIdLabel, cardExpiration, maskedPan, cardHolderName, ksn, ccType, nbData, tracks;
    private ReadingType readingType;
    /**
     * Defaults to false, so a card counts as not chip-and-PIN unless setChipAndPin(true) is
     * called.
     */
    private boolean chipAndPin;

    public String getAppIdLabel() {
        return appIdLabel;
    }

    public String getCardExpiration() {
        return cardExpiration;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCcType() {
        return ccType;
    }

    public String getKsn() {
        return ksn;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getNbData() {
        return nbData;
    }

    public ReadingType getReadingType() {
        return readingType;
    }

    public String getTlv() {
        return tlv;
    }

    public String getTracks() {
        return tracks;
    }

    public boolean isChipAndPin() {
        return chipAndPin;
    }

    public void setAppIdLabel(String appIdLabel) {
        this.appIdLabel = appIdLabel;
    }

    public void setCardExpiration(String cardExpiration) {
        this.cardExpiration = cardExpiration;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCcType(String ccType) {
        this.ccType = ccType;
    }

    public void setChipAndPin(boolean chipAndPin) {
        this.chipAndPin = chipAndPin;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setNbData(String nbData) {
        this.nbData = nbData;
    }

    public void setReadingType(ReadingType readingType) {
        this.readingType = readingType;
    }

    public void setTlv(String tlv) {
        this.tlv = tlv;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    @Override
    public String toString() {
        // Lists every field in an order that differs from the declarations; unset fields print as
        // the word null, and the enum prints through its own toString.
        return "BeanCardInformation{" +
                "tlv='" + tlv + '\'' +
                ", maskedPan='" + maskedPan + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", cardExpiration='" + cardExpiration + '\'' +
                ", readingType=" + readingType +
                ", isChipAndPin=" + chipAndPin +
                ", appIdLabel=" + appIdLabel +
                ", ccType=" + ccType +
                ", ksn=" + ksn +
                ", nbData=" + nbData +
                ", tracks=" + tracks +
                '}';
    }
}
