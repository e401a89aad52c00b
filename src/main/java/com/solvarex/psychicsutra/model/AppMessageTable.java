/*
 * Holds four text strings stored as a single Sugar ORM record. getInstance is the way to read
 * them: it loads the row with id 1, or hands back a fresh, unsaved object.
 */
package com.solvarex.psychicsutra.model;

import com.orm.SugarRecord;

public class AppMessageTable extends SugarRecord {

    private String favTooltip;
    private String bonusTooltip;


    private String clientRankingInfo;
    private String clientBlockInfo;

    /**
     * Only id 1 is looked up. When that row is absent, the returned object has null strings and no
     * id, and it reaches the table only if the caller saves it.
     */
    public static AppMessageTable getInstance(){
        AppMessageTable instance =  AppMessageTable.findById(AppMessageTable.class, 1L);
        if(instance==null){
            instance = new AppMessageTable();
        }
        return instance;
    }

    public String getFavTooltip() {
        return favTooltip;
    }

    public void setFavTooltip(String favTooltip) {
        this.favTooltip = favTooltip;
    }

    public String getBonusTooltip() {
        return bonusTooltip;
    }

    public void setBonusTooltip(String bonusTooltip) {
        this.bonusTooltip = bonusTooltip;
    }

    public String getClientRankingInfo() {
        return clientRankingInfo;
    }

    public void setClientRankingInfo(String clientRankingInfo) {
        this.clientRankingInfo = clientRankingInfo;
    }

    public String getClientBlockInfo() {
        return clientBlockInfo;
    }

    public void setClientBlockInfo(String clientBlockInfo) {
        this.clientBlockInfo = clientBlockInfo;
    }
}
