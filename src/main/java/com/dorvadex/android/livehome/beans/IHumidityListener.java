/*
 * Two callbacks that each receive an integer humidity value; an implementer must supply both.
 */
package com.dorvadex.android.livehome.beans;

public interface IHumidityListener {
	void onHumidityChanged(int humidity);

	void onHumidityViewChanged(int humidity);
}
