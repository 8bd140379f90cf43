/*
 * Holds every category keyed by its id and answers phrase-level questions across them: counting,
 * listing, random picking and lookup. A phrase counts as active when its category is active or, in
 * an inactive category, when the phrase itself is. getActivePhrasesSize and getAllPhrases(true)
 * share this rule, and getRandomPhrase relies on it to index one by the other. Iteration follows
 * HashMap order, so list positions are not stable across changes.
 */
package com.albenix.wordtutor2.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Categories extends HashMap<Long,Category> {
	private static final long serialVersionUID = 1L;
	
	public void addCategory(Category category) {
		// A category with an id already present replaces the earlier one.
		this.put(category.getId(), category);
	}
	
	// Collection stuff
	
	public int getActivePhrasesSize() {
		// Example: an active category with 4 phrases, 2 of them inactive, adds 4; an inactive one
		// with 3 phrases, 1 active, adds 1; total 5.
		int totalCount = 0;
		for(Category category : this.values()) {
			if(category.isActive()) {
				totalCount += category.getPhrases().size();
			} else {
				for(Phrase phrase : category.getPhrases()) {
					if(phrase.isActive()) {
						totalCount++;
					}
				}
			}
		}
		return totalCount;
	}
	
	public int getAllPhrasesSize() {
		int totalCount = 0;
		for(Category category : this.values()) {
			totalCount += category.getPhrases().size();
		}
		return totalCount;
	}
	
	public List<Phrase> getAllPhrases(boolean onlyActive) {
		List<Phrase> activePhrases = new ArrayList<Phrase>();
		for(Category category : this.values()) {
			if(!onlyActive || category.isActive()) {
				activePhrases.addAll(category.getPhrases());
			} else {
				for(Phrase phrase : category.getPhrases()) {
					if(phrase.isActive()) {
						activePhrases.add(phrase);
					}
				}
			}
		}
		return activePhrases;
	}
	
	
	public void setAllPhrasesActive(boolean active) {
		for(Category category : this.values()) {
			category.setActive(active);
			category.setPhrasesActive(active);
		}
	}
		
	public Phrase getRandomPhrase(Phrase previousPhrase) {
		Random random = new Random();
		int totalPhraseCount = this.getActivePhrasesSize();
		Phrase newPhrase = null;
		if (totalPhraseCount == 0) {
			return null;
		}
		// Draws again while the pick is the previous phrase, unless only one active phrase exists;
		// with 3 active phrases each retry succeeds with chance 2/3.
		do {
			// The list is rebuilt on every pass; the index is in range because the count uses the
			// same activity rule. Phrase does not override equals, so the repeat check compares
			// identity.
			newPhrase = this.getAllPhrases(true).get(random.nextInt(totalPhraseCount));
		} while(newPhrase.equals(previousPhrase) && totalPhraseCount != 1);
		return newPhrase;
	}
	
	// COMPLEX GETTERS AND SETTERS
	
	public void setCategoryActive(long categoryId) {
		// The id must be present: get returns null for an unknown id, and the next line then
		// throws NullPointerException. The same holds for the other id-based setters.
		Category category = this.get(categoryId);
		category.setActive(true);
	}
	
	public void setCategoryInactive(long categoryId) {
		Category category = this.get(categoryId);
		category.setActive(false);
	}
	
	public void toggleCategoryActivity(long categoryId) {
		Category category = this.get(categoryId);
		category.setActive(!category.isActive());
	}
	
	public void setCategoryActive(Category category) {
		this.setCategoryActive(category.getId());
	}
	
	public void setCategoryInactive(Category category) {
		this.setCategoryInactive(category.getId());
	}
	
	public void toggleCategoryActivity(Category category) {
		this.toggleCategoryActivity(category.getId());
	}
	
	public void DeletePhrase(long categoryId, Phrase phrase) {
		Category cat = this.get(categoryId);
		List<Phrase> phrases = cat.getPhrases();
		// Removal matches by identity, since Phrase does not override equals.
		phrases.remove(phrase);
		
	}
	
	public Phrase getPhraseById(long phraseId) {
		for(Category category : this.values()) {
			for(Phrase phrase : category.getPhrases()) {
				if(phrase.getId() == phraseId) {
					return phrase;
				}
			}
		}
		return null;
	}
	
	/**
	 * Three parallel arrays in which index i describes the same category in each.
	 */
	public class CategoryArray {
		boolean[] isActive;
		CharSequence[] categoryLabels;
		Category[] categories;

		public CategoryArray(int size) {
			isActive = new boolean[size];
			categoryLabels = new CharSequence[size];
			categories = new Category[size];
		}

		public boolean[] getIsActive() {
			return isActive;
		}

		public CharSequence[] getCategoryLabels() {
			return categoryLabels;
		}

		public Category[] getCategories() {
			return categories;
		}
	}
	
	public CategoryArray getAllCategoriesArray() {
		CategoryArray array = new CategoryArray(this.size());
		int i = 0;
		for (Category category : this.values()) {
			array.categories[i] = category;
			array.categoryLabels[i] = category.getLabel();
			// i advances only here, after all three arrays are filled for this category.
			array.isActive[i++] = category.isActive();
		}
		return array;
	}
	
	public Phrase getPhraseByLabel(String label) {
		for (Category category : this.values()) {
			for (Phrase phrase : category.getPhrases()) {
				// Each phrase's label must be non-null, or equals is called on null and throws.
				if(phrase.getLabel().equals(label)) {
					return phrase;
				}
			}
		}
		return null;
	}
	
	public Phrase getPhraseByName(String name) {
		for (Category category : this.values()) {
	        for (Phrase phrase : category.getPhrases()) {
	        	if (phrase.getName().equals(name)) {
	        		return phrase;
	        	}
	        }
	    }
	    return null;
	}
	
	public Category getCategory(long categoryId) {
		return this.get(categoryId);
	}
}
