/*
 * Carries one bill-payment category (its name, a keyword and several image strings at different
 * sizes) between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * handle the seven strings in one shared order, which CREATOR relies on when rebuilding objects.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.os.Parcel;
import android.os.Parcelable;

public class YesBankCategories implements Parcelable {
    private String Category;
    private String Image;
    private String Image192;
    private String Image72;
    private String Image96;
    private String Images ;
    private String Keyword;

    /**
     * Reads in the order Category, Image, Images, Image72, Image96, Image192, Keyword. This
     * differs from the field declaration order but matches writeToParcel, so both must change
     * together.
     */
    protected YesBankCategories(Parcel in) {
        Category = in.readString();
        Image = in.readString();
        Images = in.readString();
        Image72 = in.readString();
        Image96 = in.readString();
        Image192 = in.readString();
        Keyword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Category);
        dest.writeString(Image);
        dest.writeString(Images);
        dest.writeString(Image72);
        dest.writeString(Image96);
        dest.writeString(Image192);
        dest.writeString(Keyword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YesBankCategories> CREATOR = new Creator<YesBankCategories>() {
        @Override
        public YesBankCategories createFromParcel(Parcel in) {
            return new YesBankCategories(in);
        }

        @Override
        public YesBankCategories[] newArray(int size) {
            return new YesBankCategories[size];
        }
    };

    /**
     * The setters and getters only store and return the strings; nothing here checks them or fills
     * in a missing image size.
     */
    public void setCategory(String Category){this.Category=Category;}
    public void setImage(String Image){this.Image=Image;}
    public void setImages(String Images){this.Images=Images;}
    public void setImage72(String Images72){this.Image72=Images72;}
    public void setImage96(String Images96){this.Image96=Images96;}
    public void setImage192(String Images192){this.Image192=Images192;}
    public void setKeyword(String Keyword){this.Keyword=Keyword;}


    public String getCategory(){return Category;}
    public String getImage(){return Image;}
    public String getImages(){return Images;}
    public String getImage72(){return Image72;}
    public String getImage96(){return Image96;}
    public String getImage192(){return Image192;}
    public String getKeyword(){return Keyword;}









}
