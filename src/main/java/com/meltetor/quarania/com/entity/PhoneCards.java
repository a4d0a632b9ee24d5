/*
 * Holds the fields of one rechargeable card or voucher and carries them between Android components
 * as a Parcelable. Values are filled through the setters, written to a Parcel by writeToParcel and
 * rebuilt by CREATOR, which reads them back in exactly the same order. Only the ten private fields
 * travel this way, so the public selCount always comes back as 0 on a restored copy.
 */
package com.meltetor.quarania.com.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机卡实体Bean
 */
public class PhoneCards implements Parcelable {
    private String adminUser;//操作人
    private String bigImagePath;//大图URL
    private String cardOrVoucher;//卡种类型
    private String cardStatus;
    private String explain;//说明
    private int page;
    private double rechargeAmount;
    private String rechargeableCardId;
    private int rows;
    private String smallImagePath;
    /**
     * Public and left out of writeToParcel, so its value is lost whenever the object is parcelled
     * and restored.
     */
    public int selCount;

    public String getAdminUser() {
        return adminUser;
    }

    public void setAdminUser(String adminUser) {
        this.adminUser = adminUser;
    }

    public String getBigImagePath() {
        return bigImagePath;
    }

    public void setBigImagePath(String bigImagePath) {
        this.bigImagePath = bigImagePath;
    }

    public String getCardOrVoucher() {
        return cardOrVoucher;
    }

    public void setCardOrVoucher(String cardOrVoucher) {
        this.cardOrVoucher = cardOrVoucher;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeableCardId() {
        return rechargeableCardId;
    }

    public void setRechargeableCardId(String rechargeableCardId) {
        this.rechargeableCardId = rechargeableCardId;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getSmallImagePath() {
        return smallImagePath;
    }

    public void setSmallImagePath(String smallImagePath) {
        this.smallImagePath = smallImagePath;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled data holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,int flay)
    {
        dest.writeString(adminUser);
        dest.writeString(bigImagePath);
        dest.writeString(cardOrVoucher);
        dest.writeString(cardStatus);
        dest.writeString(explain);
        dest.writeInt(page);
        dest.writeDouble(rechargeAmount);
        dest.writeString(rechargeableCardId);
        dest.writeInt(rows);
        dest.writeString(smallImagePath);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays of
     * PhoneCards from a Parcel.
     */
    public static final Creator<PhoneCards> CREATOR=new Creator<PhoneCards>()
    {
        @Override
        public PhoneCards createFromParcel(Parcel source)
        {
            // Fields are assigned directly because this nested code can reach the private members.
            // Each read must match the type and position of its write, for example page as an int
            // right after explain.
            PhoneCards mBook=new PhoneCards();
            mBook.adminUser=source.readString();
            mBook.bigImagePath=source.readString();
            mBook.cardOrVoucher=source.readString();
            mBook.cardStatus=source.readString();
            mBook.explain=source.readString();
            mBook.page=source.readInt();
            mBook.rechargeAmount=source.readDouble();
            mBook.rechargeableCardId=source.readString();
            mBook.rows=source.readInt();
            mBook.smallImagePath=source.readString();
            return mBook;
        }

        @Override
        public PhoneCards[] newArray(int size)
        {
            // Returns an array of nulls sized for the framework to fill with unparcelled items.
            return new PhoneCards[size];
        }
    };
}
