/*
 * Holds every list of choices the profile editor offers. No field has a setter, so all of them
 * come from direct field filling, and a list absent from the answer is null. Each list pairs with
 * a User field of similar name, such as jobCode with job and hobbyCode with hobbyList. Unlike
 * UserInfoCode, this class is not Serializable, so it cannot go into an intent extra as it is.
 */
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

    /**
     * Body and charm each come as two lists, bodyM and bodyF, charmM and charmF, while User has
     * only one bodyType and one charmTypeList, so the editor has to pick one list from each pair.
     */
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

    /**
     * Offers the choices for User's single idealType, while personalityCode feeds the multi-choice
     * personalityList.
     */
    public List<UserInfoCode> getIdealTypeCode() {
        return idealTypeCode;
    }

    public List<UserInfoCode> getPersonalityCode() {
        return personalityCode;
    }

    public List<UserInfoCode> getHometownCode() {
        return hometownCode;
    }

    public List<UserInfoCode> getJobCode() {
        return jobCode;
    }

    public List<UserInfoCode> getBodyMTypeCode() {
        return bodyMTypeCode;
    }

    public List<UserInfoCode> getBodyFTypeCode() {
        return bodyFTypeCode;
    }

    public List<UserInfoCode> getBloodTypeCode() {
        return bloodTypeCode;
    }

    public List<UserInfoCode> getReligionCode() {
        return religionCode;
    }

    public List<UserInfoCode> getMbtiTypeCode() {
        return mbtiTypeCode;
    }

    public List<UserInfoCode> getLiquorTypeCode() {
        return liquorTypeCode;
    }

    public List<UserInfoCode> getSmokeTypeCode() {
        return smokeTypeCode;
    }

    public List<UserInfoCode> getHobbyCode() {
        return hobbyCode;
    }

    public List<UserInfoCode> getCharmMTypeCode() {
        return charmMTypeCode;
    }

    public List<UserInfoCode> getCharmFTypeCode() {
        return charmFTypeCode;
    }

    public List<UserInfoCode> getFavoriteTypeCode() {
        return favoriteTypeCode;
    }

    public List<UserInfoCode> getDateTypeCode() {
        return dateTypeCode;
    }

}
