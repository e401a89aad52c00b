/*
 * Holds one work experience proof entry: an id, screenshot and earning-proof Strings and an
 * appNameUrl read from JSON, plus two local File references. Every field has a getter and a
 * setter, so an instance can be built or edited before use.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class WorkExperienceProof {
    /**
     * The id is a primitive int that reads as 0 when the key is absent, so an entry parsed without
     * the key looks the same as one with an id of 0.
     */
    @Expose
    @SerializedName("work_experience_proof_id")
    private int workExperienceProofId;
    @Expose
    @SerializedName("profile_screenshot")
    private String profileScreenshot;
    @Expose
    @SerializedName("earning_proof")
    private String earningProof;
    @Expose
    @SerializedName("app_name_url")
    private String appNameUrl;
    private File screenshotFile;
    private File earningProofFile;

    public int getWorkExperienceProofId() {
        return workExperienceProofId;
    }

    public void setWorkExperienceProofId(int workExperienceProofId) {
        this.workExperienceProofId = workExperienceProofId;
    }

    public String getProfileScreenshot() {
        return profileScreenshot;
    }

    public void setProfileScreenshot(String profileScreenshot) {
        this.profileScreenshot = profileScreenshot;
    }

    public String getEarningProof() {
        return earningProof;
    }

    public void setEarningProof(String earningProof) {
        this.earningProof = earningProof;
    }

    public String getAppNameUrl() {
        return appNameUrl;
    }

    public void setAppNameUrl(String appNameUrl) {
        this.appNameUrl = appNameUrl;
    }

    public File getScreenshotFile() {
        return screenshotFile;
    }

    public void setScreenshotFile(File screenshotFile) {
        this.screenshotFile = screenshotFile;
    }

    public File getEarningProofFile() {
        return earningProofFile;
    }

    public void setEarningProofFile(File earningProofFile) {
        this.earningProofFile = earningProofFile;
    }
}
