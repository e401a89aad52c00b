/*
 * Holds an introduction slide's title, body text, image URL and type as string fields that Sugar
 * ORM saves and loads. The accessors only read and write those fields, with no checks, so null or
 * any text is stored as given.
 */
package com.solvarex.psychicsutra.model;

import com.orm.SugarRecord;

/**
 * Local Sugar ORM record of one introduction slide, as last loaded from the server.
 */
public class IntroductionDataTable extends SugarRecord {

    private String title;
    private String content;
    private String imageUrl;
    private String introductionType;

    /**
     * Sugar ORM builds loaded rows through this no-argument constructor, so it must stay.
     */
    public IntroductionDataTable() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIntroductionType() {
        return introductionType;
    }

    public void setIntroductionType(String introductionType) {
        this.introductionType = introductionType;
    }
}
