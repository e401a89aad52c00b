/*
 * Carries one earn-credit menu entry, filled by Gson from JSON and optionally holding a nested
 * MetaData. Both classes implement Parcelable by hand: writeToParcel writes each field in a fixed
 * order, and the Parcel constructor, called through CREATOR, reads them back in that same order.
 * EarnCredit writes its MetaData last, so the nested object travels inside the parent's parcel.
 */
package com.solvarex.psychicsutra.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the earn-credit menu; entries with the same parent id form one submenu. Parcelable
 * so a screen can take it as an argument.
 */
public class EarnCredit implements Parcelable {

    @Expose
    @SerializedName("menu_id")
    private int menuId;

    @Expose
    @SerializedName("parent_id")
    private int parentId;

    /**
     * Names the action and the icon ("ic_" + key), e.g. "verify_id", "refer_a_friend".
     */
    @Expose
    @SerializedName("menu_key")
    private String menuKey;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("details")
    private String details;

    @Expose
    @SerializedName("verified")
    private boolean verified;

    /**
     * Null for entries that carry nothing beyond the menu fields.
     */
    @Expose
    @SerializedName("meta_data")
    private MetaData metaData;

    /**
     * Reads must mirror writeToParcel field by field; adding or reordering a field on one side
     * only would shift every later value.
     */
    protected EarnCredit(Parcel in) {
        menuId = in.readInt();
        parentId = in.readInt();
        menuKey = in.readString();
        title = in.readString();
        details = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        verified = in.readByte() != 0;
        // A null metaData written by writeParcelable comes back here as null; the MetaData class
        // loader lets the nested class be found.
        metaData = in.readParcelable(MetaData.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild entries from a Parcel; newArray only sizes the array and leaves
     * its slots null.
     */
    public static final Creator<EarnCredit> CREATOR = new Creator<EarnCredit>() {
        @Override
        public EarnCredit createFromParcel(Parcel in) {
            return new EarnCredit(in);
        }

        @Override
        public EarnCredit[] newArray(int size) {
            return new EarnCredit[size];
        }
    };

    public int getMenuId() {
        return menuId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getMenuKey() {
        return menuKey;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public boolean isVerified() {
        return verified;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(menuId);
        dest.writeInt(parentId);
        dest.writeString(menuKey);
        dest.writeString(title);
        dest.writeString(details);
        dest.writeByte((byte) (verified ? 1 : 0));
        // Passes flags on, so the nested MetaData is written under the same flags as its parent.
        dest.writeParcelable(metaData, flags);
    }

    /**
     * What the server knows of the entry's verification: the uploaded document's status and
     * image, or the email being verified.
     */
    public static class MetaData implements Parcelable {

        @Expose
        @SerializedName("status")
        private String status;

        @Expose
        @SerializedName("image_url")
        private String imageUrl;

        @Expose
        @SerializedName("email")
        private String email;

        /**
         * Reads the three strings in the order writeToParcel writes them; any of them may be null.
         */
        protected MetaData(Parcel in) {
            status = in.readString();
            imageUrl = in.readString();
            email = in.readString();
        }

        public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
            @Override
            public MetaData createFromParcel(Parcel in) {
                return new MetaData(in);
            }

            @Override
            public MetaData[] newArray(int size) {
                return new MetaData[size];
            }
        };

        public String getStatus() {
            return status;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getEmail() {
            return email;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(status);
            dest.writeString(imageUrl);
            dest.writeString(email);
        }
    }
}
