/*
 * MyBatis mapper that reads every row of dim_huashu_hand into HuaShu objects, with no filter or
 * ordering.
 */
package com.mivador.infrapp.mapper;

import com.mivador.infrapp.models.HuaShu;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface HuaShuMapper {
    static final String TABLE_NAME = "dim_huashu_hand";
    @Select("select gender, idx, diff, tips, attention, subconscious, thinking_model, remark from " + TABLE_NAME)
    List<HuaShu> selectAllHuaShu();
}
