/*
 * Holds an applicant's job application as Gson reads it from JSON: personal and address details,
 * document references, profile text, four section-completion flags, and lists of specializations
 * and work-experience proofs. Besides plain getters, three methods derive state from these fields:
 * isReadOnly and getDisplayStatus interpret the status string, and isCompleted combines the
 * completion flags. Only jobTerms and haveABankAccount can be changed after deserialization,
 * through their setters.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobApplication {

    @Expose
    @SerializedName("photo_id")
    private String photoId;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("address_document")
    private String addressDocument;

    @Expose
    @SerializedName("full_name")
    private String fullName;

    @Expose
    @SerializedName("address_line1")
    private String addressLine1;

    @Expose
    @SerializedName("address_line2")
    private String addressLine2;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("postcode")
    private String postcode;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("notes")
    private String notes;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    @Expose
    @SerializedName("submitted_date")
    private String submittedDate;

    @Expose
    @SerializedName("screen_name")
    private String screenName;

    /**
     * Mapped from the intro_video_url key, so the field and getIntroVideo drop the Url suffix.
     */
    @Expose
    @SerializedName("intro_video_url")
    private String introVideo;

    @Expose
    @SerializedName("job_terms")
    private String jobTerms;

    @Expose
    @SerializedName("brief_profile")
    private String briefProfile;

    @Expose
    @SerializedName("profile")
    private String profile;

    /**
     * The four completion flags are primitives, so a key missing from the JSON leaves a flag
     * false, and isCompleted then returns false.
     */
    @Expose
    @SerializedName("personal_details_completed")
    private boolean personalDetailsCompleted;

    @Expose
    @SerializedName("id_proof_completed")
    private boolean idProofCompleted;

    @Expose
    @SerializedName("work_experience_completed")
    private boolean workExperienceCompleted;

    @Expose
    @SerializedName("profile_completed")
    private boolean profileCompleted;

    /**
     * Unlike the item lists in the pagination models, this list and workExperienceProofs have no
     * initializer, so each is null when the JSON omits it; check before iterating.
     */
    @Expose
    @SerializedName("specializations")
    private List<Specialization> specializations;

    @Expose
    @SerializedName("work_experience_proofs")
    private List<WorkExperienceProof> workExperienceProofs;

    /**
     * Kept as an int rather than a boolean; it is 0 when the key is absent and can be overwritten
     * through setHaveABankAccount.
     */
    @Expose
    @SerializedName("have_a_bank_account")
    private int haveABankAccount;

    @Expose
    @SerializedName("work_experience")
    private int workExperience;

    public String getFullName() {
        return fullName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddressDocument() {
        return addressDocument;
    }

    public String getStatus() {
        return status;
    }

    public String getNotes() {
        return notes;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getBriefProfile() {
        return briefProfile;
    }

    public String getProfile() {
        return profile;
    }

    public boolean isPersonalDetailsCompleted() {
        return personalDetailsCompleted;
    }

    public boolean isIdProofCompleted() {
        return idProofCompleted;
    }

    public boolean isWorkExperienceCompleted() {
        return workExperienceCompleted;
    }

    public boolean isProfileCompleted() {
        return profileCompleted;
    }

    public String getSubmittedDate() {
        return submittedDate;
    }

    public List<Specialization> getSpecializations() {
        return specializations;
    }

    public List<WorkExperienceProof> getWorkExperienceProofs() {
        return workExperienceProofs;
    }

    public int getHaveABankAccount() {
        return haveABankAccount;
    }

    public int getWorkExperience() {
        return workExperience;
    }

    /**
     * True only for a non-empty status other than the exact strings Draft and Withdrawn. For
     * example, Submitted gives true, while null, empty, Draft or Withdrawn give false. The
     * comparison is case-sensitive, so draft counts as read-only.
     */
    public boolean isReadOnly() {
        return !Strings.isNullOrEmpty(getStatus()) && !getStatus().equals("Draft") && !getStatus().equals("Withdrawn");
    }

    /**
     * All four flags must be true; evaluation stops at the first false one.
     */
    public boolean isCompleted() {
        return isPersonalDetailsCompleted()
                && isIdProofCompleted()
                && isWorkExperienceCompleted()
                && isProfileCompleted();
    }

    /**
     * Draft becomes Not Applied, Submitted becomes Applied, and any other status passes through
     * unchanged, so Withdrawn stays Withdrawn. Unlike isReadOnly, this has no null check before
     * equals, so status must be set before calling.
     */
    public String getDisplayStatus() {
        if (getStatus().equals("Draft")) {
            return "Not Applied";
        } else if (getStatus().equals("Submitted")) {
            return "Applied";
        } else {
            return getStatus();
        }
    }

    public String getIntroVideo() {
        return introVideo;
    }

    public String getJobTerms() {
        return jobTerms;
    }

    public void setJobTerms(String jobTerms) {
        this.jobTerms = jobTerms;
    }

    public void setHaveABankAccount(int haveABankAccount) {
        this.haveABankAccount = haveABankAccount;
    }
}
