/*
 * Lets a resource act without knowing which activity it is on: it receives an implementation of
 * this interface and asks it for the target image view and for two on/off switches.
 */
package com.albenix.wordtutor2;

import android.widget.ImageView;

/**
 * A screen that resources show themselves on: symbols draw into its image placeholder when
 * showSymbol is true, audio plays when playAudio is true.
 */
public interface IResourceContext {

	public ImageView getImagePlaceholder();

	public boolean showSymbol();

	public boolean playAudio();
}
