/*
 * Groups phrases under an id and a label, and can switch all of them on or off in one call. The
 * class is Serializable, and serializing it also writes its phrase list, so each Phrase must be
 * serializable too.
 */
package com.albenix.wordtutor2.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String label;
	/**
	 * The list starts empty rather than null, so loops over getPhrases work before anything is
	 * set; setPhrases replaces the list object itself.
	 */
	private List<Phrase> phrases = new ArrayList<Phrase>();
	// an inactive category leaves it to its phrases' own flags, see Categories
	private boolean active = false;

	/**
	 * Sets the flag on every phrase but leaves this category's own active field as it was; on an
	 * empty list it does nothing.
	 */
	public void setPhrasesActive(boolean active) {
		for (Phrase phrase : phrases) {
			phrase.setActive(active);
		}
	}

	/**
	 * The category spinner shows categories by this text.
	 */
	@Override
	public String toString() {
		return label;
	}

	// GETTERS & SETTERS

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<Phrase> getPhrases() {
		// Returns the live list, so a caller that adds to it changes this category.
		return phrases;
	}

	public void setPhrases(List<Phrase> phrases) {
		this.phrases = phrases;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
