package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card saved on the wallet server (Get_AllCard_Details): CardInfoID, MaskedCardNumber,
 * NameOnCard, BankName, CardType (brand) and CardCategory (mode, CC or DC).
 */
public class CardStoreDetails implements Parcelable {
    private String cardId;
    private String cardNumber;
    private String maskedCardNumber;
    private String nameOnCard;
    private String bankName;
    private String cardType;
    private String cardCategory;
    private String cardToken;
    private String issuerToken;
    private String networkToken;

    public CardStoreDetails() {
    }

    protected CardStoreDetails(Parcel in) {
        cardId = in.readString();
        cardNumber = in.readString();
        maskedCardNumber = in.readString();
        nameOnCard = in.readString();
        bankName = in.readString();
        cardType = in.readString();
        cardCategory = in.readString();
        cardToken = in.readString();
        issuerToken = in.readString();
        networkToken = in.readString();
    }

    public static final Creator<CardStoreDetails> CREATOR = new Creator<CardStoreDetails>() {
        @Override
        public CardStoreDetails createFromParcel(Parcel in) {
            return new CardStoreDetails(in);
        }

        @Override
        public CardStoreDetails[] newArray(int size) {
            return new CardStoreDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardId);
        dest.writeString(cardNumber);
        dest.writeString(maskedCardNumber);
        dest.writeString(nameOnCard);
        dest.writeString(bankName);
        dest.writeString(cardType);
        dest.writeString(cardCategory);
        dest.writeString(cardToken);
        dest.writeString(issuerToken);
        dest.writeString(networkToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public String getCardName() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getIssuingBank() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardBrand() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardMode() {
        return cardCategory;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getIssuerToken() {
        return issuerToken;
    }

    public String getNetworkToken() {
        return networkToken;
    }
}
