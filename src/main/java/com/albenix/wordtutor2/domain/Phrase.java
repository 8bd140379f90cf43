/*
 * Models one vocabulary phrase: its id, a display label whose hyphens mark syllables, a name, an
 * activity flag and at most one resource per resource type. Replacing or clearing resources
 * dissolves the old ones. For a symbol, dissolving deletes its image file.
 */
package com.albenix.wordtutor2.domain;

import android.annotation.SuppressLint;

import com.albenix.wordtutor2.Constants;
import com.albenix.wordtutor2.dao.DataConstants;

import java.io.Serializable;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class Phrase implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private long id;
	private String label;
	private String name;
	private Concept concept = new Concept();
	private boolean primary;
	private String firstLetter;
	private String pathToAudio;
	private DataConstants.LOCATION_TYPE audioLocationType;
	/**
	 * New phrases start active, and Categories counts them as active even inside an inactive
	 * category.
	 */
	private boolean active = true;

	private HashMap<DataConstants.RESOURCE_TYPE, Resource> resources = new HashMap<DataConstants.RESOURCE_TYPE, Resource>();
	
	public void setResource(Resource resource) {
		// The resource it displaces is dissolved before the new one is stored.
		if(resources.containsKey(resource.getType())) {
			Resource oldResource = resources.get(resource.getType());
			oldResource.dissolve();
		}
		resources.put(resource.getType(), resource);
	}
	
	public void dissolveResources() {
		if(getResources() != null) {
			for(Resource resource : getResources().values()) {
				resource.dissolve();
			}
			// Clearing after dissolving keeps dissolved resources from being consumed later.
			getResources().clear();
		}
	}
	
	/**
	 * @param withSyllables
	 *            If true, the syllables (parts separated by "-") are wrapped in
	 *            font tags of alternating colors
	 * @return the label in the requested letter case
	 */
	public String getLabel(boolean withSyllables, Constants.LETTER_CASE letterCase) {
		// The label must be non-null, and for PASCAL_CASE non-empty, or the conversions below
		// throw.
		String returnLabel = label;
		
		switch(letterCase) {
		case SMALL_CAPS: 
			returnLabel = returnLabel.toLowerCase();
			break;
		case PASCAL_CASE: 
			// Example: "BA-na-NA" becomes "Ba-na-na"; only the first character is raised.
			char[] stringArray = returnLabel.toLowerCase().toCharArray();
			stringArray[0] = Character.toUpperCase(stringArray[0]);
			returnLabel = new String(stringArray);
			break;
		case ALL_CAPS: 
			returnLabel = returnLabel.toUpperCase();
			break;
		// Any other case falls back to lower case, as SMALL_CAPS does.
		default: returnLabel = returnLabel.toLowerCase(); break;
		}
		
		if (withSyllables) {
			String[] phraseArray = returnLabel.split("-");
			String fontEnd = "</font>";
			StringBuffer formattedLabel = new StringBuffer("");

			for (int i = 0; i < phraseArray.length; i++) {
				String font;
				// Even-numbered syllables get the first colour and odd ones the second; "ba-na-na"
				// yields three font spans, the middle one in the second colour.
				if (i % 2 == 0) {
					font = "<font color=\"#191919\">";
				} else {
					font = "<font color=\"#A40000\">";
				}

				formattedLabel.append(font).append(phraseArray[i]).append(fontEnd);
			}

			return formattedLabel.toString();
		}
		// Without syllable markup the hyphens are dropped, so "ba-na-na" shows as "banana".
		return returnLabel.replace("-", "");
	}
	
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

	public Concept getConcept() {
		return concept;
	}

	public void setConcept(Concept concept) {
		this.concept = concept;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public HashMap<DataConstants.RESOURCE_TYPE, Resource> getResources() {
		return resources;
	}

	public void setResources(HashMap<DataConstants.RESOURCE_TYPE, Resource> resources) {
		this.resources = resources;
	}
	
	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
