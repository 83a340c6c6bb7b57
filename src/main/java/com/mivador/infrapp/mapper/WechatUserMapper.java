/*
 * MyBatis lookup of one wx_users row by wx_code, built through WechatUser's (id, name, wxCode)
 * constructor; null when none matches.
 */
package com.mivador.infrapp.mapper;

import com.mivador.infrapp.models.WechatUser;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface WechatUserMapper {
    @Select("select id, name, wx_code from wx_users where wx_code = #{wxCode} ")
    WechatUser getWxUserByWxCode(@Param("wxCode") String wxCode);
}
