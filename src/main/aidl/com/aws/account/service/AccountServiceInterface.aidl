package com.aws.account.service;

interface AccountServiceInterface {
	byte[] GetUserAuthData();
	void fireLogin(String ID, String PW);
	void fireLogout(String ID);
}
