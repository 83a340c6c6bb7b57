/*
 * Returns 1 when a super_users row has this name and a password equal to MySQL's md5 of the given
 * one, or null otherwise.
 */
package com.mivador.infrapp.mapper;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface SuperUserMapper {
    @Select("select 1 from super_users where name = #{name} and password = md5(#{password}) ")
    Integer checkSuperUserByNameAndPassword(
            @Param("name")
            String name,
            @Param("password")
            String passwd
    );
}
