/*
 * Contract for a user with name, mobile and email strings, each with a getter and setter.
 */
package com.dorvadex.android.livehome.beans;

public interface IUser {
	void setName(String name);

	void setMobile(String mobile);

	void setEmail(String email);

	String getName();

	String getMobile();

	String getEmail();
}
