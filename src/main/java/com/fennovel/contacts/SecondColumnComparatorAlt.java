/*
 * Orders String-array rows by their element at index 1, ignoring case, through the raw Comparator
 * type.
 */
package com.fennovel.contacts;

import java.util.Comparator;

class SecondColumnComparatorAlt implements Comparator {
    final Contact contact;
    SecondColumnComparatorAlt(Contact contact) {
        this.contact = contact;
    }
    public int compareSecondColumn(String[] r1, String[] r2) {
    	return r1[1].compareToIgnoreCase(r2[1]);
    }
    @Override
    public int compare(Object r1, Object r2) {
    	// Both arguments must be String arrays of length two or more, or the cast or index throws.
    	return compareSecondColumn((String[])r1,(String[])r2);
    }
    
}
