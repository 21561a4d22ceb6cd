package com.dorvadex.android.livehome.poss;

/**
 * The air-conditioner set's portal records. LHUser syncs them before it binds an appliance or
 * unbinds an "airconset"; this app keeps no such records of its own (nothing records one), so a
 * sync finds nothing to send.
 */
public class LHAirconSet {

	public static void ForceSyncDB() {
	}
}
