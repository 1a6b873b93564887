/*
 * Carries one menu entry, a class name, display name and drawable resource id plus optional
 * provider, category, service and image fields, and lets Android pass it between components as a
 * Parcelable. Three constructors fill different subsets of fields and leave the rest null or zero,
 * while getters and setters expose each field. The Parcel constructor and writeToParcel must read
 * and write the same eleven values in the same order. CREATOR connects the Parcel constructor to
 * Android's unparcelling.
 */
package com.ta.wallet.tawallet.agent.View.Fragments.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainMenuItems implements Parcelable {
    String class_names;
    String names;
    int resources;
    String isFromUtilityCards;
    String providerkey;
    String categoryType;
    String imageUrl;
    String isFromBillAvenue;
    String serviceKey;
    String serviceName;
    String baimageUrl;

    public String getBaimageUrl() {
        return baimageUrl;
    }

    public void setBaimageUrl(String baimageUrl) {
        this.baimageUrl = baimageUrl;
    }

    /**
     * Reads in the exact order writeToParcel writes: class_names, names, resources,
     * isFromUtilityCards, providerkey, categoryType, imageUrl, baimageUrl, serviceName,
     * isFromBillAvenue, serviceKey; baimageUrl sits between imageUrl and serviceName here, not
     * where it is declared. A new field must go at the same position in both methods.
     */
    protected MainMenuItems(Parcel in) {
        class_names = in.readString();
        names = in.readString();
        resources = in.readInt();
        isFromUtilityCards = in.readString();
        providerkey = in.readString();
        categoryType = in.readString();
        imageUrl = in.readString();
        baimageUrl=in.readString();
        serviceName=in.readString();
        isFromBillAvenue = in.readString();
        serviceKey = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(class_names);
        dest.writeString(names);
        dest.writeInt(resources);
        dest.writeString(isFromUtilityCards);
        dest.writeString(providerkey);
        dest.writeString(categoryType);
        dest.writeString(imageUrl);
        dest.writeString(baimageUrl);
        dest.writeString(serviceName);
        dest.writeString(isFromBillAvenue);
        dest.writeString(serviceKey);
    }


    /**
     * Minimal entry; the remaining eight string fields stay null.
     */
    public MainMenuItems(String class_name, String name, int resource) {
        this.class_names = class_name;
        this.names = name;
        this.resources = resource;
    }

    /**
     * Entry with provider and category data; isFromBillAvenue, serviceKey, serviceName and
     * baimageUrl stay null.
     */
    public MainMenuItems(String class_name, String name, int resource, String isFromUtilityCards, String providerkey, String categoryType,String imageUrl) {
        this.class_names = class_name;
        this.names = name;
        this.resources = resource;
        this.isFromUtilityCards = isFromUtilityCards;
        this.providerkey = providerkey;
        this.categoryType = categoryType;
        this.imageUrl = imageUrl;
    }

    /**
     * Arguments map onto fields differently from their names: type goes to class_names and
     * categoryType to names, while the categoryType, isFromUtilityCards, providerkey and
     * baimageUrl fields stay null. Example: ("x", "Pay", "Electricity", 0, ...) gives
     * getClass_names() = "Pay" and getNames() = "Electricity".
     */
    public MainMenuItems(String type_category, String type, String categoryType, int resources, String isFromBillAvenue, String serviceKey, String serviceName,String imageUrl) {
        this.class_names = type;
        this.names = categoryType;
        this.resources = resources;
        this.isFromBillAvenue = isFromBillAvenue;
        this.serviceKey = serviceKey;
        this.serviceName = serviceName;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsFromUtilityCards() {
        return isFromUtilityCards;
    }

    public void setIsFromUtilityCards(String isFromUtilityCards) {
        this.isFromUtilityCards = isFromUtilityCards;
    }

    public String getProviderkey() {
        return providerkey;
    }

    public void setProviderkey(String providerkey) {
        this.providerkey = providerkey;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getClass_names() {
        return class_names;
    }

    public void setClass_names(String class_names) {
        this.class_names = class_names;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public int getResources() {
        return resources;
    }

    public void setResources(int resources) {
        this.resources = resources;
    }

    public String getIsFromBillAvenue() {
        return isFromBillAvenue;
    }

    public void setIsFromBillAvenue(String isFromBillAvenue) {
        this.isFromBillAvenue = isFromBillAvenue;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Creator<MainMenuItems> CREATOR = new Creator<MainMenuItems>() {
        @Override
        public MainMenuItems createFromParcel(Parcel in) {
            return new MainMenuItems(in);
        }

        @Override
        public MainMenuItems[] newArray(int size) {
            return new MainMenuItems[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
