/*
 * Links phrases to a category. A new concept starts with its own empty Category, so getCategory
 * does not return null unless setCategory(null) is called. The adapter tests show that several
 * phrases can share one concept.
 */
package com.albenix.wordtutor2.domain;

import java.io.Serializable;

public class Concept implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	// a new concept belongs to a new, not yet stored category (id 0)
	private Category category = new Category();

	// GETTERS & SETTERS

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}
}
