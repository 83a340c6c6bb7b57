/*
 * Holder for one wx_records row as selected by WxRecordMapper; its single constructor takes eleven
 * strings, each set once, and the class has no getters.
 */
package com.mivador.infrapp.models;

public class WxRecord {
    private String openid;
    private String name;
    private String gender;
    private String age;
    private String uploadTime;
    private String photoDir;
    private String photoInfoLhf;
    private String photoInfoLhb;
    private String photoInfoRhf;
    private String photoInfoRhb;
    private String photoInfoHd;

    /**
     * Parameter order matches the column order of WxRecordMapper.ALL_FIELDS, which MyBatis fills
     * by position; uploadTime arrives already formatted as text.
     */
    public WxRecord(String openid, String name, String gender, String age, String uploadTime, String photoDir,
                    String photoInfoLhf, String photoInfoLhb, String photoInfoRhf, String photoInfoRhb,
                    String photoInfoHd) {
        this.openid = openid;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.uploadTime = uploadTime;
        this.photoDir = photoDir;
        this.photoInfoLhf = photoInfoLhf;
        this.photoInfoLhb = photoInfoLhb;
        this.photoInfoRhf = photoInfoRhf;
        this.photoInfoRhb = photoInfoRhb;
        this.photoInfoHd = photoInfoHd;
    }
}
