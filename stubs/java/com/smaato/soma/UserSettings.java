// Stand-in for the Smaato ad SDK, which no registry serves; the ad service is not rebuilt.
package com.smaato.soma;

/**
 * What the banner tells the ad network about its user.
 */
public class UserSettings {
	public enum Gender {
		MALE, FEMALE
	}

	private int age;
	private Gender userGender;

	public void setAge(int age) {
		this.age = age;
	}

	public void setUserGender(Gender userGender) {
		this.userGender = userGender;
	}
}
