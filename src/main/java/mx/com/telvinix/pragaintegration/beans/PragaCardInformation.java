package mx.com.telvinix.pragaintegration.beans;

import mx.com.telvinix.pragaintegration.enums.ReadingType;

/**
 * The part of a card read that is handed to the app: masked number, holder, expiry, brand label
 * and how it was read. Track data, KSN and TLV stay inside the SDK.
 */
public class PragaCardInformation {

    private String maskedPan, cardHolderName, cardExpiration, appIdLabel;
    private ReadingType readingType;

    public String getAppIdLabel() {
        return appIdLabel;
    }

    public String getCardExpiration() {
        return cardExpiration;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public ReadingType getReadingType() {
        return readingType;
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

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setReadingType(ReadingType readingType) {
        this.readingType = readingType;
    }

    @Override
    public String toString() {
        return "PragaCardInformation{" +
                "maskedPan='" + maskedPan + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", cardExpiration='" + cardExpiration + '\'' +
                ", appIdLabel='" + appIdLabel + '\'' +
                ", readingType=" + readingType +
                '}';
    }
}
