/*
 * Simple holder of a checkbox state, a phrase id and a title, plus a generic helper that copies a
 * list into an exactly sized array of the requested element type.
 */
package com.albenix.wordtutor2.domain;

import java.lang.reflect.Array;
import java.util.List;

public class CategoryList {
	public boolean checkBox;
	public long phraseId;
	public String title;
	
	public CategoryList(){
		
	}
	public CategoryList(boolean checkBox, String title){
		this.checkBox = checkBox; this.title = title;
	}
	
	 public static <T> T[] ToArray(final List<T> c, final Class<T> componentType){
		    @SuppressWarnings("unchecked")
			final T[] array = (T[]) Array.newInstance(componentType, c.size());
		    return c.toArray(array);
		}
}
