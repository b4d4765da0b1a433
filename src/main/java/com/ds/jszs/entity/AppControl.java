/*
 * Holds process-wide app state in one lazily created instance. It stores the current user and
 * login mode, update data for the app, a base share address, AI and voice feature flags, and
 * agreement and privacy addresses. The constructor is private, so code outside reaches the object
 * through getInstance. Setters store values as they are and getters return them unchanged, so each
 * getter returns null or false until its setter has run.
 */
package com.ds.jszs.entity;

public class AppControl {
    /**
     * Created on the first getInstance call; nothing in the class replaces it afterwards.
     */
    private static AppControl instance;
    /**
     * Lock for getInstance, so two threads calling it at once cannot each create an instance.
     */
    private static final Object object = new Object();

    /**
     * Null until setUserMode runs; LoginMode.get() produces values of this type from an integer.
     */
    private LoginMode.Mode userMode;

    private User currentUser;

    private String apkDownloadUrl;
    private String apkVersion;
    private String apkUpdateDescription;
    private String apkMinVersion;
    private String baseShareUrl;

    /**
     * Both flags read false until their setters are called.
     */
    private boolean aiEnabled;
    private boolean voiceEnabled;

    private String userAgreementUrl;
    private String privacyPolicyUrl;

    /**
     * The null check and the creation both happen inside the lock. The return happens after the
     * lock is released, once the instance exists.
     */
    public static AppControl getInstance(){
        synchronized (object) {
            if(instance == null)
                instance = new AppControl();
        }

        return instance;
    }

    public void setUserMode(LoginMode.Mode userMode) {
        this.userMode = userMode;
    }

    public LoginMode.Mode getUserMode() {
        return userMode;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Only the user is cleared; the mode, flags and addresses keep their values.
     */
    public void clearCurrentUser() {
        currentUser = null;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkUpdateDescription(String apkUpdateDescription) {
        this.apkUpdateDescription = apkUpdateDescription;
    }

    public String getApkUpdateDescription() {
        return apkUpdateDescription;
    }

    public void setApkMinVersion(String apkMinVersion) {
        this.apkMinVersion = apkMinVersion;
    }

    public String getApkMinVersion() {
        return apkMinVersion;
    }

    public void setBaseShareUrl(String baseShareUrl) {
        this.baseShareUrl = baseShareUrl;
    }

    public String getBaseShareUrl() {
        return baseShareUrl;
    }

    public void setAiEnabled(boolean aiEnabled) {
        this.aiEnabled = aiEnabled;
    }

    public boolean isAiEnabled() {
        return aiEnabled;
    }

    public void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    private AppControl() {}
}
