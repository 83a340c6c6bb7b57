/*
 * MyBatis reads of dim_temperature_hand: one row by idx, all rows sorted by idx, or the latest
 * version's values.
 */
package com.mivador.infrapp.mapper;

import com.mivador.infrapp.models.StandardTemp;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface StandardTempMapper {
    static final String TABLE_NAME = "dim_temperature_hand";

    /**
     * Returns null when no row has this idx; the single-object return needs at most one matching
     * row.
     */
    @Select("select idx, value from " + TABLE_NAME + " where idx= #{idx}")
    StandardTemp selectStandardTempByIdx(@Param("idx") Integer idx);

    @Select("select idx, value from " + TABLE_NAME + " order by idx")
    List<StandardTemp> selectAllStandardTemps();

    /**
     * The subquery picks the highest version, so only rows of that version come back, sorted by
     * idx.
     */
    @Select("select value from " + TABLE_NAME + " WHERE version IN (SELECT MAX(version) FROM " + TABLE_NAME + ") order by idx")
    List<Double> selectStandardTempsList();

}
