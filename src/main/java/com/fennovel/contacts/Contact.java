package com.fennovel.contacts;

/** The owner the two column comparators are built with; they use nothing of it. */
public class Contact {
}
