/*
 * MyBatis mapper over the users table: a name lookup, a password reset to empty, and insertion of
 * a user stamped with the database clock.
 */
package com.mivador.infrapp.mapper;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface AndroidUserMapper {
    /**
     * Returns 1 when a row has this name, or null when none does.
     */
    @Select("select 1 from users where name = #{name} ")
    Integer checkAndroidUserByName(@Param("name") String name);

    @Update("update users set password = '' where name = #{name} ")
    Integer updatePasswordByName(@Param("name") String name);

    @Insert("insert into users (name, password, remarks, ts) values (#{name}, '', #{remarks}, now() ) ")
    Integer insertNewUser(@Param("name") String name, @Param("remarks") String remarks);


}
