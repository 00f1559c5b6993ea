// Stand-in for the SOOMLA store library, which no registry serves: see README.md.
package com.soomla.store.domain.data;

public class VirtualGood {
}
