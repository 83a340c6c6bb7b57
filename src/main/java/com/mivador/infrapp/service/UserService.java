/*
 * Checks super-user credentials, creates Android user accounts or resets their passwords through
 * two MyBatis mappers, and provides a hex MD5 helper.
 */
package com.mivador.infrapp.service;

import com.mivador.infrapp.mapper.AndroidUserMapper;
import com.mivador.infrapp.mapper.SuperUserMapper;

import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

@Service
public class UserService {

    @Inject
    private SuperUserMapper superUserMapper;

    @Inject
    private AndroidUserMapper androidUserMapper;

    public boolean authSuperUser(String name, String password) {
        // The password is handed to the mapper exactly as received; any non-null row means the
        // credentials matched.
        return superUserMapper.checkSuperUserByNameAndPassword(name, password) != null;
    }

    /**
     * 已有用户重置密码, 否则新建用户; null when the database refuses the write
     */
    public Integer addNewUser(String userLogin, String remarks) {
        try {
            // For an existing login only the password is reset, so remarks are ignored on that
            // path.
            if (androidUserMapper.checkAndroidUserByName(userLogin) != null) {
                return androidUserMapper.updatePasswordByName(userLogin);
            }
            return androidUserMapper.insertNewUser(userLogin, remarks);
        } catch (DataAccessException e) {
            System.out.println(e.toString());
            return null;
        }
    }

    // lowercase hex, as MySQL's md5()
    public static String md5(String text) {
        // Hashes the UTF-8 bytes, so the digest of non-ASCII text does not depend on the platform
        // charset.
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
