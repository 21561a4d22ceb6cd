/*
 * Two callbacks that each receive an integer temperature; an implementer must supply both.
 */
package com.dorvadex.android.livehome.beans;

public interface IHumidityHotListener {
	void onHumidityTempChanged(int temprature);

	void onHumidityTempViewChanged(int temprature);
}
