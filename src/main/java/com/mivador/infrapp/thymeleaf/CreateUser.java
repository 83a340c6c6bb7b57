/*
 * Holds four string values in a mutable bean with no validation, so each getter returns null until
 * its setter runs.
 */
package com.mivador.infrapp.thymeleaf;

public class CreateUser {
	private String superUserName;
	private String password;
	private String userLogin;
	private String remarks;
	public String getSuperUserName() {
		return superUserName;
	}

	public String getPassword() {
		return password;
	}
	
	public String getUserLogin() {
		return userLogin;
	}
	
	public String getRemarks() {
		return remarks;
	}
	
	public void setSuperUserName(String superUserName) {
		this.superUserName = superUserName;
	}

	/**
	 * Stores the given string unchanged; getPassword returns the same value.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserLogin(String userLogin) {
		this.userLogin = userLogin;
	}
	
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
