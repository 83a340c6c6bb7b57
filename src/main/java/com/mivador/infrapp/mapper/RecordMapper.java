/*
 * MyBatis mapper for the records table, where one row holds five numbered photo slots, each a file
 * name plus an info string, and rows are found for updates by user name, client name and date.
 */
package com.mivador.infrapp.mapper;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * The update writes the info and file name into slot idx of every row matching the user, client
 * and date, and returns the affected row count; idx must be 1 to 5 to name an existing column, and
 * the backticks keep current_date from being read as the MySQL function of that name.
 */
public interface RecordMapper {
    // idx is an Integer, so it is substituted directly into the column names
    @Update("update records set photo_info_${idx} = #{photoInfo}, photo_${idx} = #{fileName} where user_name = #{userName}" +
            " and client_name = #{clientName} and `current_date` = #{currentDate} ")
    Integer updateRecordOnPhotoInfo(@Param("idx") Integer idx, @Param("photoInfo") String photoInfo,
                                    @Param("fileName") String fileName, @Param("userName") String userName,
                                    @Param("clientName") String clientName, @Param("currentDate") String currentDate);

    /**
     * Inserts a full row in one statement; the eighteen columns and eighteen placeholders pair up
     * by position, so a column added here needs its #{...} placeholder at the same place. Note
     * that each slot lists info before file name.
     */
    @Insert("insert into records " +
            "(user_name, client_name, age, gender, phone, location, `current_date`, photo_info_1, photo_1, " +
            "photo_info_2, photo_2, photo_info_3, photo_3, photo_info_4, photo_4, photo_info_5, photo_5, diagnosis)" +
            " values " +
            "(#{userName}, #{clientName}, #{age}, #{gender}, #{phone}, #{location}, #{currentDate}, #{photoInfo1}, " +
            "#{photo1}, #{photoInfo2}, #{photo2},#{photoInfo3}, #{photo3}, #{photoInfo4}, #{photo4}, #{photoInfo5}," +
            " #{photo5}, #{diag} ) ")
    Integer insertNewRecord(@Param("userName") String userName, @Param("clientName") String clientName,
                            @Param("age") String age, @Param("gender") String gender,
                            @Param("phone") String phone, @Param("location") String location,
                            @Param("currentDate") String currentDate, @Param("photoInfo1") String photoInfo1,
                            @Param("photo1") String photo1, @Param("photoInfo2") String photoInfo2,
                            @Param("photo2") String photo2, @Param("photoInfo3") String photoInfo3,
                            @Param("photo3") String photo3, @Param("photoInfo4") String photoInfo4,
                            @Param("photo4") String photo4, @Param("photoInfo5") String photoInfo5,
                            @Param("photo5") String photo5, @Param("diag") String diag);
}
