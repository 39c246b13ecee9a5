/*
 * Wraps an insertion-ordered string map in a Serializable holder. The map is stored and returned
 * by reference, so changes made through getMap show up in the holder.
 */
package com.quasanix.jiyun.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class SerializableMap implements Serializable {
	private LinkedHashMap<String, String> mMap;

	public SerializableMap(LinkedHashMap<String, String> map) {
		mMap = map;
	}

	public LinkedHashMap<String, String> getMap() {
		return mMap;
	}

	public void setMap(LinkedHashMap<String, String> map) {
		this.mMap = map;
	}

}
