/*
 * Holds constants shared across the app; here that is a single nested enum with three values.
 */
package com.albenix.wordtutor2;

public class Constants {

	/**
	 * Letter case of a phrase label, see Phrase.getLabel(boolean, LETTER_CASE).
	 */
	public enum LETTER_CASE {
		SMALL_CAPS, PASCAL_CASE, ALL_CAPS
	}
}
