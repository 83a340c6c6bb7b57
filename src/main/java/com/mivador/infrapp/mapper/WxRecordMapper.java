/*
 * MyBatis mapper for wx_records, where a row is found by the five values openid, name, gender, age
 * and upload_time and holds a photo directory plus five photo info columns. For each photo kind
 * there is an insert that creates a row with the common fields and that one column, and an update
 * that sets that column on rows matching the five-value key. The select returns matching rows with
 * upload_time formatted as text, and a separate update writes the diagnosis under the same key.
 */
package com.mivador.infrapp.mapper;

import com.mivador.infrapp.models.WxRecord;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@SuppressWarnings("ALL")
public interface WxRecordMapper {
    /**
     * Only the select and the insert statements use this constant; the update statements spell out
     * wx_records literally, so renaming the table means changing both.
     */
    static final String TABLE_NAME = "wx_records";
    /**
     * Column order here must match the WxRecord constructor's parameter order, since MyBatis fills
     * that constructor by position: openid through photo_dir, then lhf, lhb, rhf, rhb, hd. The
     * date_format pattern yields year-month-day hour:minute:second text on a 24-hour clock, which
     * is what lets upload_time land in a String parameter.
     */
    static final String ALL_FIELDS = "openid, name, gender, age, " +
            "date_format(upload_time, '%Y-%m-%d %H:%i:%s'), photo_dir, " +
            "photo_info_lhf, photo_info_lhb, " +
            "photo_info_rhf, photo_info_rhb, photo_info_hd";

    /**
     * COMMON_FIELDS and COMMON_VALUES are spliced side by side into each insert, so the two lists
     * must keep the same length and order.
     */
    static final String COMMON_FIELDS = "openid, name, gender, age, upload_time, photo_dir";
    static final String COMMON_VALUES = "#{openid}, #{name}, #{gender}, #{age}, #{uploadTime}, #{photoDir}";

    /**
     * Matches all five key columns, comparing upload_time with the raw string given, while the
     * result carries it reformatted by date_format; an empty list means no match, and more than
     * one element means rows share the key.
     */
    @Select("select " + ALL_FIELDS + " from " + TABLE_NAME +
            " where openid = #{openid} and name = #{name} and gender = #{gender} " +
            " and age = #{age} and upload_time = #{uploadTime} ")
    List<WxRecord> selectWxRecord(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime
    );

    /**
     * Sets diagnosis on every row matching the five-value key and returns the affected row count,
     * 0 when no row matches; no row is created here.
     */
    @Update("update wx_records set diagnosis = #{diagnosis}" +
            " where openid=#{openid} and name=#{name} and gender=#{gender}" +
            " and age=#{age} and upload_time = #{uploadTime} ")
    Integer updateRecordDiagnosis(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("diagnosis") String diagnosis
    );

    /**
     * Creates a row with the common fields and only photo_info_lhf; the other four photo columns
     * and diagnosis are left to the table's defaults.
     */
    @Insert("insert into " + TABLE_NAME + " ( " +
            COMMON_FIELDS + ", " + "photo_info_lhf" +
            " ) values ( " + COMMON_VALUES + ", #{photoInfoLhf}" + " ) ")
    Integer insertNewRecordLhf(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("photoDir") String photoDir,
            @Param("photoInfoLhf") String photoInfoLhf
    );

    /**
     * Sets photo_info_lhf on rows matching the key and returns the count; photo_dir is not
     * touched, so the directory given at insert time stays.
     */
    @Update("update wx_records set photo_info_lhf = #{photoInfoLhf}" +
            " where openid=#{openid} and name=#{name} and gender=#{gender}" +
            " and age=#{age} and upload_time = #{uploadTime} ")
    Integer updateRecordLhf(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("photoInfoLhf") String photoInfoLhf
    );

    /**
     * Same shape as insertNewRecordLhf, filling photo_info_lhb instead; photoDir is stored only by
     * the inserts.
     */
    @Insert("insert into " + TABLE_NAME + " ( " +
            COMMON_FIELDS + ", " + "photo_info_lhb" +
            " ) values ( " + COMMON_VALUES + ", #{photoInfoLhb}" + " ) ")
    Integer insertNewRecordLhb(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("photoDir") String photoDir,
            @Param("photoInfoLhb") String photoInfoLhb
    );

    /**
     * Counterpart of updateRecordLhf for photo_info_lhb; a return of 0 means no row has this key
     * yet.
     */
    @Update("update wx_records set photo_info_lhb = #{photoInfoLhb}" +
            " where openid=#{openid} and name=#{name} and gender=#{gender}" +
            " and age=#{age} and upload_time = #{uploadTime} ")
    Integer updateRecordLhb(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("photoInfoLhb") String photoInfoLhb
    );

    /**
     * Insert for photo_info_rhf, with the same column pairing as the other inserts.
     */
    @Insert("insert into " + TABLE_NAME + " ( " +
            COMMON_FIELDS + ", " + "photo_info_rhf" +
            " ) values ( " + COMMON_VALUES + ", #{photoInfoRhf}" + " ) ")
    Integer insertNewRecordRhf(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("photoDir") String photoDir,
            @Param("photoInfoRhf") String photoInfoRhf
    );

    /**
     * Sets photo_info_rhf under the five-value key, leaving every other photo column as it was.
     */
    @Update("update wx_records set photo_info_rhf = #{photoInfoRhf}" +
            " where openid=#{openid} and name=#{name} and gender=#{gender}" +
            " and age=#{age} and upload_time = #{uploadTime} ")
    Integer updateRecordRhf(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("photoInfoRhf") String photoInfoRhf
    );

    /**
     * Insert for photo_info_rhb; its last placeholder must stay #{photoInfoRhb} to match the
     * parameter name.
     */
    @Insert("insert into " + TABLE_NAME + " ( " +
            COMMON_FIELDS + ", " + "photo_info_rhb" +
            " ) values ( " + COMMON_VALUES + ", #{photoInfoRhb}" + " ) ")
    Integer insertNewRecordRhb(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("photoDir") String photoDir,
            @Param("photoInfoRhb") String photoInfoRhb
    );

    /**
     * Sets photo_info_rhb under the five-value key and returns the matched row count.
     */
    @Update("update wx_records set photo_info_rhb = #{photoInfoRhb}" +
            " where openid=#{openid} and name=#{name} and gender=#{gender}" +
            " and age=#{age} and upload_time = #{uploadTime} ")
    Integer updateRecordRhb(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("photoInfoRhb") String photoInfoRhb
    );

    /**
     * Insert for photo_info_hd, the last column of ALL_FIELDS and of the WxRecord constructor.
     */
    @Insert("insert into " + TABLE_NAME + " ( " +
            COMMON_FIELDS + ", " + "photo_info_hd" +
            " ) values ( " + COMMON_VALUES + ", #{photoInfoHd}" + " ) ")
    Integer insertNewRecordHd(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("photoDir") String photoDir,
            @Param("photoInfoHd") String photoInfoHd
    );

    /**
     * Sets photo_info_hd under the five-value key; the key columns themselves are never changed by
     * these updates.
     */
    @Update("update wx_records set photo_info_hd = #{photoInfoHd}" +
            " where openid=#{openid} and name=#{name} and gender=#{gender}" +
            " and age=#{age} and upload_time = #{uploadTime} ")
    Integer updateRecordHd(
            @Param("openid") String openid,
            @Param("name") String name,
            @Param("gender") String gender,
            @Param("age") String age,
            @Param("uploadTime") String uploadTime,
            @Param("photoInfoHd") String photoInfoHd
    );
}
