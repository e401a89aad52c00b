// Part of the replacement backend standing in for the app's server: the job application.
package com.solvarex.psychicsutra.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A job seeker's ("Candidate") application to become an advisor: made as a
 * Draft on first sight, filled in four steps (personal details, photo / photo ID / address
 * document, work experience, profile with specializations) after the bank-account question,
 * then applied for (refused while a step is incomplete: Submitted), withdrawn (Withdrawn, open
 * again) or, once the back office asks for it (Accept Job Terms), its terms accepted (Setup Fee).
 * The back office's other answers (Rejected ...) are set on the store.
 */
public class JobApplicationRoutes {

    /** One job seeker's application (seed key "job_applications"). */
    public static class Application {
        public int userId;
        /** Draft, Submitted, Withdrawn, Accept Job Terms, Setup Fee, Rejected. */
        public String status = "Draft";
        public String notes;
        public String submittedDate;
        /** -1 not answered yet, 0 no, 1 yes. */
        public int haveABankAccount = -1;
        public String fullName;
        public String addressLine1;
        public String addressLine2;
        public String city;
        public String state;
        public String country;
        public String postcode;
        public String timezone;
        /** URLs of the uploaded photo, photo ID and address document. */
        public String avatar;
        public String photoId;
        public String addressDocument;
        /** -1 not answered yet, 0 none, 1 with the proofs below. */
        public int workExperience = -1;
        public List<Proof> workExperienceProofs = new ArrayList<>();
        public String screenName;
        public String briefProfile;
        public String profile;
        public String introVideoUrl;
        public List<Integer> specializations = new ArrayList<>();
    }

    /** One site the job seeker worked for, with the uploaded proofs' URLs. */
    public static class Proof {
        public int id;
        public String appNameUrl;
        public String profileScreenshot;
        public String earningProof;
    }

    static final String JOB_TERMS = "<p>As an advisor you answer clients by chat, phone and video at the rates you set, "
            + "keep your status up to date and are paid monthly for your earnings, less the platform's share.</p>";

    static void register(Server server) {
        server.route("GET", "job-application", JobApplicationRoutes::myJobApplication);
        server.route("POST", "job-application/bank-account", JobApplicationRoutes::saveBankAccount);
        server.route("POST", "job-application/personal-details", JobApplicationRoutes::savePersonalDetails);
        server.route("POST", "job-application/document", JobApplicationRoutes::uploadDocument);
        server.route("POST", "job-application/work-experience", JobApplicationRoutes::saveWorkExperience);
        server.route("POST", "job-application/profile", JobApplicationRoutes::saveProfile);
        server.route("POST", "job-application/apply", JobApplicationRoutes::apply);
        server.route("POST", "job-application/withdraw", JobApplicationRoutes::withdraw);
        server.route("POST", "job-application/accept-terms", JobApplicationRoutes::acceptTerms);
    }

    /** The job seeker's application, made as an empty Draft the first time. */
    static Application application(Store store, User me) {
        for (Application a : store.jobApplications) {
            if (a.userId == me.id) return a;
        }
        Application a = new Application();
        a.userId = me.id;
        store.jobApplications.add(a);
        return a;
    }

    /** Like JobApplication.isReadOnly in the app: only a Draft or a Withdrawn application is changed. */
    static boolean readOnly(Application a) {
        return !a.status.equals("Draft") && !a.status.equals("Withdrawn");
    }

    /** The signed-in job seeker's application, refused once it is no longer open. */
    private static Application open(Request req) {
        Application a = application(req.store, req.user("Candidate"));
        if (readOnly(a)) throw Reply.refuse("Your application can no longer be changed");
        return a;
    }

    static boolean personalDetailsCompleted(Application a) {
        return filled(a.fullName, a.addressLine1, a.city, a.state, a.country, a.postcode);
    }

    static boolean idProofCompleted(Application a) {
        return filled(a.avatar, a.photoId, a.addressDocument);
    }

    static boolean workExperienceCompleted(Application a) {
        return a.workExperience == 0 || (a.workExperience == 1 && !a.workExperienceProofs.isEmpty());
    }

    static boolean profileCompleted(Application a) {
        return filled(a.screenName, a.briefProfile, a.profile, a.introVideoUrl) && !a.specializations.isEmpty();
    }

    private static boolean filled(String... values) {
        for (String value : values) {
            if (AdvisorAccountRoutes.empty(value)) return false;
        }
        return true;
    }

    static Map<String, Object> view(Application a, Store store) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", a.status);
        data.put("notes", a.notes);
        data.put("submitted_date", a.submittedDate);
        data.put("have_a_bank_account", a.haveABankAccount);
        data.put("full_name", a.fullName);
        data.put("address_line1", a.addressLine1);
        data.put("address_line2", a.addressLine2);
        data.put("city", a.city);
        data.put("state", a.state);
        data.put("country", a.country);
        data.put("postcode", a.postcode);
        data.put("timezone", a.timezone);
        data.put("avatar", a.avatar);
        data.put("photo_id", a.photoId);
        data.put("address_document", a.addressDocument);
        data.put("work_experience", a.workExperience);
        List<Object> proofs = new ArrayList<>();
        for (Proof p : a.workExperienceProofs) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("work_experience_proof_id", p.id);
            item.put("app_name_url", p.appNameUrl);
            item.put("profile_screenshot", p.profileScreenshot);
            item.put("earning_proof", p.earningProof);
            proofs.add(item);
        }
        data.put("work_experience_proofs", proofs);
        data.put("screen_name", a.screenName);
        data.put("brief_profile", a.briefProfile);
        data.put("profile", a.profile);
        data.put("intro_video_url", a.introVideoUrl);
        List<Object> specializations = new ArrayList<>();
        for (int id : a.specializations) {
            Store.Specialization s = store.specialization(id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", s.id);
            item.put("title", s.title);
            item.put("checked", true);
            specializations.add(item);
        }
        data.put("specializations", specializations);
        data.put("personal_details_completed", personalDetailsCompleted(a));
        data.put("id_proof_completed", idProofCompleted(a));
        data.put("work_experience_completed", workExperienceCompleted(a));
        data.put("profile_completed", profileCompleted(a));
        data.put("job_terms", JOB_TERMS);
        return data;
    }

    static Object myJobApplication(Request req) {
        return Reply.ok(view(application(req.store, req.user("Candidate")), req.store));
    }

    /** have_a_bank_account: 1 or 0; answers the application. */
    static Object saveBankAccount(Request req) {
        Application a = open(req);
        int answer = req.intParam("have_a_bank_account", -1);
        if (answer != 0 && answer != 1) throw Reply.refuse("Please answer yes or no");
        a.haveABankAccount = answer;
        return Reply.ok(view(a, req.store));
    }

    /** full_name, address_line1, address_line2, city, country, state, postcode, timezone. */
    static Object savePersonalDetails(Request req) {
        Application a = open(req);
        for (String name : new String[]{"full_name", "address_line1", "city", "country", "state", "postcode"}) {
            if (AdvisorAccountRoutes.empty(req.param(name))) throw Reply.refuse("Please fill in " + name.replace('_', ' '));
        }
        a.fullName = req.param("full_name").trim();
        a.addressLine1 = req.param("address_line1").trim();
        a.addressLine2 = req.param("address_line2");
        a.city = req.param("city").trim();
        a.country = req.param("country").trim().toUpperCase(Locale.ROOT);
        a.state = req.param("state").trim();
        a.postcode = req.param("postcode").trim();
        a.timezone = req.param("timezone");
        return Reply.done("Your personal details are saved.");
    }

    /** file, document_type (avatar, photo_id or address_document). */
    static Object uploadDocument(Request req) {
        Application a = open(req);
        Request.Upload file = req.file("file");
        if (file == null || file.bytes.length == 0) throw Reply.refuse("Please choose a picture");
        String type = req.param("document_type");
        String name = "job-" + a.userId + "-" + type + "-" + System.nanoTime() + extension(file.filename);
        switch (type == null ? "" : type) {
            case "avatar":
                a.avatar = req.store.saveFile(name, file, req.baseUrl());
                break;
            case "photo_id":
                a.photoId = req.store.saveFile(name, file, req.baseUrl());
                break;
            case "address_document":
                a.addressDocument = req.store.saveFile(name, file, req.baseUrl());
                break;
            default:
                throw Reply.refuse("Unknown document type " + type);
        }
        return Reply.done("Your document is uploaded.");
    }

    /**
     * work_experience (1 or 0), and with 1 one site: work_experience_proof_id (0 for a new one; a
     * new one naming a kept site's address updates it), app_name_url, profile_screenshot_file and
     * earning_proof_file (both optional). With 0 the kept sites are dropped.
     */
    static Object saveWorkExperience(Request req) {
        Application a = open(req);
        int experience = req.intParam("work_experience", -1);
        if (experience == 0) {
            a.workExperience = 0;
            a.workExperienceProofs.clear();
            return Reply.done("Your work experience is saved.");
        }
        if (experience != 1) throw Reply.refuse("Please select an option");
        String url = req.param("app_name_url");
        if (AdvisorAccountRoutes.empty(url) || !url.matches("(?i)https?://\\S+\\.\\S+")) {
            throw Reply.refuse("Please enter the site or app's address");
        }
        int id = req.intParam("work_experience_proof_id", 0);
        Proof proof = null;
        for (Proof p : a.workExperienceProofs) {
            if (id != 0 ? p.id == id : p.appNameUrl.equals(url)) proof = p;
        }
        if (proof == null && id != 0) throw Reply.refuse("This site could not be found");
        if (proof == null) {
            if (a.workExperienceProofs.size() >= 5) throw Reply.refuse("At most five sites can be given");
            proof = new Proof();
            for (Application other : req.store.jobApplications) {
                for (Proof p : other.workExperienceProofs) proof.id = Math.max(proof.id, p.id);
            }
            proof.id++;
            a.workExperienceProofs.add(proof);
        }
        proof.appNameUrl = url;
        Request.Upload screenshot = req.file("profile_screenshot_file");
        if (screenshot != null) {
            proof.profileScreenshot = req.store.saveFile("proof-" + proof.id + "-screenshot" + extension(screenshot.filename), screenshot, req.baseUrl());
        }
        Request.Upload earning = req.file("earning_proof_file");
        if (earning != null) {
            proof.earningProof = req.store.saveFile("proof-" + proof.id + "-earning" + extension(earning.filename), earning, req.baseUrl());
        }
        a.workExperience = 1;
        return Reply.done("Your work experience is saved.");
    }

    /** screen_name, brief_profile, profile, intro_video_url; specializations (ids, comma separated) when sent non-empty. */
    static Object saveProfile(Request req) {
        Application a = open(req);
        for (String name : new String[]{"screen_name", "brief_profile", "profile", "intro_video_url"}) {
            if (AdvisorAccountRoutes.empty(req.param(name))) throw Reply.refuse("Please fill in " + name.replace('_', ' '));
        }
        if (!req.param("intro_video_url").trim().matches("(?i)https?://\\S+\\.\\S+")) throw Reply.refuse("The intro video's address is invalid");
        a.screenName = req.param("screen_name").trim();
        a.briefProfile = req.param("brief_profile").trim();
        a.profile = req.param("profile").trim();
        a.introVideoUrl = req.param("intro_video_url").trim();
        if (!AdvisorAccountRoutes.empty(req.param("specializations"))) {
            a.specializations.clear();
            for (String id : req.param("specializations").split(",")) {
                Store.Specialization s = req.store.specialization(Integer.parseInt(id.trim()));
                if (s != null && !a.specializations.contains(s.id)) a.specializations.add(s.id);
            }
        }
        return Reply.done("Your profile is saved.");
    }

    /** Refused without a bank account or while a step is incomplete. */
    static Object apply(Request req) {
        Application a = open(req);
        if (a.haveABankAccount != 1) throw Reply.refuse("You need a bank account to be paid as an advisor");
        if (!personalDetailsCompleted(a) || !idProofCompleted(a) || !workExperienceCompleted(a) || !profileCompleted(a)) {
            throw Reply.refuse("Please complete every step of the application before you apply");
        }
        a.status = "Submitted";
        a.submittedDate = new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date());
        return Reply.done("Your application is submitted. We will review it and let you know.");
    }

    /** Only a Submitted application; it becomes Withdrawn and can be changed and applied for again. */
    static Object withdraw(Request req) {
        Application a = application(req.store, req.user("Candidate"));
        if (!a.status.equals("Submitted")) throw Reply.refuse("Only a submitted application can be withdrawn");
        a.status = "Withdrawn";
        a.submittedDate = null;
        Map<String, Object> reply = Reply.ok(view(a, req.store));
        reply.put("message", "Your application is withdrawn.");
        return reply;
    }

    /** Only when the back office asks for it (Accept Job Terms); then the setup fee is due. */
    static Object acceptTerms(Request req) {
        Application a = application(req.store, req.user("Candidate"));
        if (!a.status.equals("Accept Job Terms")) throw Reply.refuse("There are no job terms to accept");
        a.status = "Setup Fee";
        return Reply.done("Thank you for accepting the job terms.");
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot);
    }
}
