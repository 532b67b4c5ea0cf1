package com.elrezo.bridge.model;

import java.util.List;

/**
 * The code lists the profile editor offers, one list per profile field.
 */
public class UserInfoCodeMap {

    private List<UserInfoCode> idealTypeCode;

    private List<UserInfoCode> personalityCode;

    private List<UserInfoCode> hometownCode;

    private List<UserInfoCode> jobCode;

    private List<UserInfoCode> bodyMTypeCode;

    private List<UserInfoCode> bodyFTypeCode;

    private List<UserInfoCode> bloodTypeCode;

    private List<UserInfoCode> religionCode;

    private List<UserInfoCode> mbtiTypeCode;

    private List<UserInfoCode> liquorTypeCode;

    private List<UserInfoCode> smokeTypeCode;

    private List<UserInfoCode> hobbyCode;

    private List<UserInfoCode> charmMTypeCode;

    private List<UserInfoCode> charmFTypeCode;

    private List<UserInfoCode> favoriteTypeCode;

    private List<UserInfoCode> dateTypeCode;

    public List<UserInfoCode> getIdealTypeCode() {
        return idealTypeCode;
    }

    public void setIdealTypeCode(List<UserInfoCode> idealTypeCode) {
        this.idealTypeCode = idealTypeCode;
    }

    public List<UserInfoCode> getPersonalityCode() {
        return personalityCode;
    }

    public void setPersonalityCode(List<UserInfoCode> personalityCode) {
        this.personalityCode = personalityCode;
    }

    public List<UserInfoCode> getHometownCode() {
        return hometownCode;
    }

    public void setHometownCode(List<UserInfoCode> hometownCode) {
        this.hometownCode = hometownCode;
    }

    public List<UserInfoCode> getJobCode() {
        return jobCode;
    }

    public void setJobCode(List<UserInfoCode> jobCode) {
        this.jobCode = jobCode;
    }

    public List<UserInfoCode> getBodyMTypeCode() {
        return bodyMTypeCode;
    }

    public void setBodyMTypeCode(List<UserInfoCode> bodyMTypeCode) {
        this.bodyMTypeCode = bodyMTypeCode;
    }

    public List<UserInfoCode> getBodyFTypeCode() {
        return bodyFTypeCode;
    }

    public void setBodyFTypeCode(List<UserInfoCode> bodyFTypeCode) {
        this.bodyFTypeCode = bodyFTypeCode;
    }

    public List<UserInfoCode> getBloodTypeCode() {
        return bloodTypeCode;
    }

    public void setBloodTypeCode(List<UserInfoCode> bloodTypeCode) {
        this.bloodTypeCode = bloodTypeCode;
    }

    public List<UserInfoCode> getReligionCode() {
        return religionCode;
    }

    public void setReligionCode(List<UserInfoCode> religionCode) {
        this.religionCode = religionCode;
    }

    public List<UserInfoCode> getMbtiTypeCode() {
        return mbtiTypeCode;
    }

    public void setMbtiTypeCode(List<UserInfoCode> mbtiTypeCode) {
        this.mbtiTypeCode = mbtiTypeCode;
    }

    public List<UserInfoCode> getLiquorTypeCode() {
        return liquorTypeCode;
    }

    public void setLiquorTypeCode(List<UserInfoCode> liquorTypeCode) {
        this.liquorTypeCode = liquorTypeCode;
    }

    public List<UserInfoCode> getSmokeTypeCode() {
        return smokeTypeCode;
    }

    public void setSmokeTypeCode(List<UserInfoCode> smokeTypeCode) {
        this.smokeTypeCode = smokeTypeCode;
    }

    public List<UserInfoCode> getHobbyCode() {
        return hobbyCode;
    }

    public void setHobbyCode(List<UserInfoCode> hobbyCode) {
        this.hobbyCode = hobbyCode;
    }

    public List<UserInfoCode> getCharmMTypeCode() {
        return charmMTypeCode;
    }

    public void setCharmMTypeCode(List<UserInfoCode> charmMTypeCode) {
        this.charmMTypeCode = charmMTypeCode;
    }

    public List<UserInfoCode> getCharmFTypeCode() {
        return charmFTypeCode;
    }

    public void setCharmFTypeCode(List<UserInfoCode> charmFTypeCode) {
        this.charmFTypeCode = charmFTypeCode;
    }

    public List<UserInfoCode> getFavoriteTypeCode() {
        return favoriteTypeCode;
    }

    public void setFavoriteTypeCode(List<UserInfoCode> favoriteTypeCode) {
        this.favoriteTypeCode = favoriteTypeCode;
    }

    public List<UserInfoCode> getDateTypeCode() {
        return dateTypeCode;
    }

    public void setDateTypeCode(List<UserInfoCode> dateTypeCode) {
        this.dateTypeCode = dateTypeCode;
    }
}
