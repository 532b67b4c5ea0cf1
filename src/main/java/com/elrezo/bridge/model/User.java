/*
 * Holds a member's data for display and for passing between screens, with no logic beyond isMale.
 * Fields without setters, such as gender, status, tier and the like flags, are filled only by code
 * that writes fields directly, so client code can change only the fields that have setters. Every
 * object it holds (Image, UserInfoCode, ReviewCountDetail and the lists) must be Serializable too,
 * or putting a User into an intent fails with NotSerializableException. No serialVersionUID is
 * declared, so Java derives one from the class shape, and any change to the fields changes it.
 */
package com.elrezo.bridge.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A member as the server sends it: profile, relationship flags with the signed-in user and grade.
 * Serializable because it travels in intents. Unset fields keep Java defaults: null, false or 0.
 */
public class User implements Serializable {

    private String id;

    private String name;

    /**
     * "M" or "F".
     */
    private String gender;

    /**
     * "P" while the profile is still to be filled in, "D" once the account has quit.
     */
    private String status;

    /**
     * Profile review: "W" waiting, "R" refused with reviewMessage.
     */
    private String reviewStatus;

    private String reviewMessage;

    private int point;

    /**
     * Today's login bonus. 0 when none is due.
     */
    private int loginPoint;

    /**
     * Cap of the free points. Null when the server sends none.
     */
    private Integer maxFreePoint;

    /**
     * Custom token for the chat sign-in.
     */
    private String firebaseToken;

    /**
     * yyyy-MM-dd
     */
    private String birthDate;

    /**
     * In cm. 0 or less when unknown.
     */
    private int height;

    private String school;

    /**
     * Distance text such as "3km". Null when unknown.
     */
    private String distance;

    /**
     * latitude and longitude have setters but no getters, so nothing here reads them back.
     */
    private double latitude;

    private double longitude;

    private String mainImageUrl;

    /**
     * Each Image carries its own ordering, and mainImageUrl is a separate field, so the two can be
     * set independently.
     */
    private List<Image> imageInfoList;

    /**
     * Single-choice codes, one chosen code each or null when unset; the choices come from the
     * UserInfoCodeMap list of matching name, such as job from getJobCode.
     */
    private UserInfoCode idealType;

    private UserInfoCode hometown;

    private UserInfoCode job;

    private UserInfoCode bodyType;

    private UserInfoCode religion;

    private UserInfoCode bloodType;

    private UserInfoCode mbtiType;

    private UserInfoCode liquorType;

    private UserInfoCode smokeType;

    /**
     * Multi-choice codes: each list holds every chosen code, and null is distinct from an empty
     * list.
     */
    private List<UserInfoCode> personalityList;

    private List<UserInfoCode> hobbyList;

    private List<UserInfoCode> charmTypeList;

    private List<UserInfoCode> favoriteTypeList;

    private List<UserInfoCode> dateTypeList;

    /**
     * Relationship flags with the signed-in user.
     */
    private boolean iLike;

    private boolean likeMe;

    private boolean iFavor;

    private boolean favorMe;

    /**
     * Stored rather than computed from iFavor and favorMe, so changing one flag leaves the others
     * as they were.
     */
    private boolean favorMatch;

    /**
     * True once the other side has seen my like.
     */
    private boolean likecheck;

    /**
     * Answer to a like: "A" accepted, "R" refused. Null while unanswered.
     */
    private String reply;

    /**
     * Message sent with a like to me.
     */
    private String likeMeMessage;

    /**
     * A hidden card is opened for points.
     */
    private boolean hidden;

    /**
     * When the card was given.
     */
    private Date regDttm;

    /**
     * True while too few evaluations have been collected.
     */
    private boolean newbie;

    /**
     * Grade tier 1 to 4.
     */
    private int tier;

    /**
     * Not tied to tier by any code here; both values are used as sent.
     */
    private int score;

    /**
     * Shown as sent, e.g. "10%".
     */
    private String tierPercent;

    /**
     * Share of the tier gauge, 0 to 1.
     */
    private float tierGraphPercent;

    /**
     * Tiers this user is introduced to.
     */
    private List<Integer> matchingTier;

    private String matchingTierText;

    /**
     * Null when the answer has none; its class is Serializable because User is.
     */
    private ReviewCountDetail reviewCountDetail;

    /**
     * Number of evaluations received for each star value.
     */
    public static class ReviewCountDetail implements Serializable {

        /**
         * Nothing here sums the counts, so a reader totals them itself: one=2, three=1 and five=3
         * make 6 evaluations.
         */
        private int one;

        private int two;

        private int three;

        private int four;

        private int five;

        public int getOne() {
            return one;
        }

        public void setOne(int one) {
            this.one = one;
        }

        public int getTwo() {
            return two;
        }

        public void setTwo(int two) {
            this.two = two;
        }

        public int getThree() {
            return three;
        }

        public void setThree(int three) {
            this.three = three;
        }

        public int getFour() {
            return four;
        }

        public void setFour(int four) {
            this.four = four;
        }

        public int getFive() {
            return five;
        }

        public void setFive(int five) {
            this.five = five;
        }
    }

    /**
     * User does not override equals, so two objects for the same member differ under equals and
     * List.contains; compare their ids instead.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Compare against "P" and "D" with equals, not ==, because strings read from an answer are
     * distinct objects.
     */
    public String getStatus() {
        return status;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getLoginPoint() {
        return loginPoint;
    }

    public void setLoginPoint(int loginPoint) {
        this.loginPoint = loginPoint;
    }

    /**
     * Returns the boxed value, and assigning a null to an int throws NullPointerException, so
     * check for null first.
     */
    public Integer getMaxFreePoint() {
        return maxFreePoint;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Stored as text and not checked here; a value that is not in yyyy-MM-dd form is kept as it
     * is.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Any int is accepted, and 0 or a negative value still means unknown.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Already formatted text that is shown as it is, not computed from latitude and longitude
     * here.
     */
    public String getDistance() {
        return distance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public List<Image> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(List<Image> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public UserInfoCode getIdealType() {
        return idealType;
    }

    public void setIdealType(UserInfoCode idealType) {
        this.idealType = idealType;
    }

    public UserInfoCode getHometown() {
        return hometown;
    }

    public void setHometown(UserInfoCode hometown) {
        this.hometown = hometown;
    }

    public UserInfoCode getJob() {
        return job;
    }

    public void setJob(UserInfoCode job) {
        this.job = job;
    }

    public UserInfoCode getBodyType() {
        return bodyType;
    }

    public void setBodyType(UserInfoCode bodyType) {
        this.bodyType = bodyType;
    }

    public UserInfoCode getReligion() {
        return religion;
    }

    public void setReligion(UserInfoCode religion) {
        this.religion = religion;
    }

    public UserInfoCode getBloodType() {
        return bloodType;
    }

    public void setBloodType(UserInfoCode bloodType) {
        this.bloodType = bloodType;
    }

    public UserInfoCode getMbtiType() {
        return mbtiType;
    }

    public void setMbtiType(UserInfoCode mbtiType) {
        this.mbtiType = mbtiType;
    }

    public UserInfoCode getLiquorType() {
        return liquorType;
    }

    public void setLiquorType(UserInfoCode liquorType) {
        this.liquorType = liquorType;
    }

    public UserInfoCode getSmokeType() {
        return smokeType;
    }

    public void setSmokeType(UserInfoCode smokeType) {
        this.smokeType = smokeType;
    }

    public List<UserInfoCode> getPersonalityList() {
        return personalityList;
    }

    /**
     * Like every list setter here, this keeps the caller's own list, so later edits to that list
     * show through this User.
     */
    public void setPersonalityList(List<UserInfoCode> personalityList) {
        this.personalityList = personalityList;
    }

    public List<UserInfoCode> getHobbyList() {
        return hobbyList;
    }

    public void setHobbyList(List<UserInfoCode> hobbyList) {
        this.hobbyList = hobbyList;
    }

    public List<UserInfoCode> getCharmTypeList() {
        return charmTypeList;
    }

    public void setCharmTypeList(List<UserInfoCode> charmTypeList) {
        this.charmTypeList = charmTypeList;
    }

    public List<UserInfoCode> getFavoriteTypeList() {
        return favoriteTypeList;
    }

    public void setFavoriteTypeList(List<UserInfoCode> favoriteTypeList) {
        this.favoriteTypeList = favoriteTypeList;
    }

    public List<UserInfoCode> getDateTypeList() {
        return dateTypeList;
    }

    public void setDateTypeList(List<UserInfoCode> dateTypeList) {
        this.dateTypeList = dateTypeList;
    }

    public boolean isILike() {
        return iLike;
    }

    public boolean isLikeMe() {
        return likeMe;
    }

    public boolean isIFavor() {
        return iFavor;
    }

    public void setIFavor(boolean iFavor) {
        this.iFavor = iFavor;
    }

    public boolean isFavorMe() {
        return favorMe;
    }

    public boolean isFavorMatch() {
        return favorMatch;
    }

    public void setFavorMatch(boolean favorMatch) {
        this.favorMatch = favorMatch;
    }

    public boolean isLikecheck() {
        return likecheck;
    }

    public String getReply() {
        return reply;
    }

    public String getLikeMeMessage() {
        return likeMeMessage;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public Date getRegDttm() {
        return regDttm;
    }

    public void setRegDttm(Date regDttm) {
        this.regDttm = regDttm;
    }

    public boolean isNewbie() {
        return newbie;
    }

    public int getTier() {
        return tier;
    }

    public int getScore() {
        return score;
    }

    public String getTierPercent() {
        return tierPercent;
    }

    /**
     * A fraction, not a percentage: 0.25 fills a quarter of the gauge, and it is not parsed from
     * tierPercent.
     */
    public float getTierGraphPercent() {
        return tierGraphPercent;
    }

    public List<Integer> getMatchingTier() {
        return matchingTier;
    }

    public String getMatchingTierText() {
        return matchingTierText;
    }

    public ReviewCountDetail getReviewCountDetail() {
        return reviewCountDetail;
    }

    /**
     * Compares against the constant first, so a null gender gives false instead of throwing; "F",
     * "m" and null all count as not male.
     */
    public boolean isMale() {
        return "M".equals(gender);
    }
}
