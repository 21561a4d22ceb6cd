/*
 * Two callbacks that each receive an integer temperature value; an implementer must supply both.
 */
package com.dorvadex.android.livehome.beans;

public interface ITempratureListener {
	void onTempratureChanged(int temprature);

	void onTempratureViewChanged(int temprature);
}
