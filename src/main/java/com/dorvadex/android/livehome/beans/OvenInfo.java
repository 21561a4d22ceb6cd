/*
 * Oven record with no fields of its own; the database builds it for rows whose type is oven.
 */
package com.dorvadex.android.livehome.beans;

public class OvenInfo extends ApplianceInfo {
	private static final long serialVersionUID = 134250507;
}
