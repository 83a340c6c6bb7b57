/*
 * Serves a form for adding a user and handles what it sends back. A GET puts an empty CreateUser
 * in the model for the "create" view. A POST checks the super user's name and password through
 * UserService, then asks it to add the new login with its remarks. The view name returned depends
 * on the outcome.
 */
package com.mivador.infrapp.api;

import com.mivador.infrapp.service.UserService;
import com.mivador.infrapp.thymeleaf.CreateUser;

import javax.inject.Inject;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class CreateUserController {

    @Inject
    private UserService userService;

    /**
     * 显示
     */
    @RequestMapping(value = "/create", method = RequestMethod.GET)
    public String createUserForm(Model model) {
        // Puts a blank CreateUser under the attribute name that the POST handler fills back in.
        model.addAttribute("createUser", new CreateUser());
        return "create";
    }



    /**
     * POST target
     */
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String createUser(@ModelAttribute CreateUser createUser, Model model) {
        model.addAttribute("createUser", createUser);
        System.out.println(createUser.getSuperUserName());
        // Nothing is inserted unless authSuperUser accepts the name and password, so a failed
        // check goes straight to not_authenticated.
        if (userService.authSuperUser(createUser.getSuperUserName(), createUser.getPassword())) {
            Integer res = userService.addNewUser(createUser.getUserLogin(), createUser.getRemarks());
            // A null or non-positive count from addNewUser counts as a failed insert; e.g. 1 gives
            // success, 0 gives failed_to_insert_user.
            if (res != null && res > 0) {
                return "success";
            }
            else {
                return "failed_to_insert_user";
            }
        }
        return "not_authenticated";
    }
}
