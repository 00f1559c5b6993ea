// Stand-in for the SOOMLA store library, which no registry serves: see README.md.
package com.soomla.store.domain.data;

public class VirtualCategory {
	private final String name;
	private final int id;

	public VirtualCategory(String name, int id) {
		this.name = name;
		this.id = id;
	}
}
