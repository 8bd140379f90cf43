/*
 * Base for media attached to a phrase: it stores a path, a resource type set by each subclass and
 * a location type. Subclasses decide how consume presents the resource through the context and
 * what dissolve releases.
 */
package com.albenix.wordtutor2.domain;

import com.albenix.wordtutor2.IResourceContext;
import com.albenix.wordtutor2.dao.DataConstants;

import java.io.Serializable;

public abstract class Resource implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String path;
	/**
	 * Phrase keys its resources map by this value, so subclasses set it in their constructors.
	 */
	protected DataConstants.RESOURCE_TYPE type;
	protected DataConstants.LOCATION_TYPE locationType;
	
	protected static String TAG;
	
	public Resource(String path, DataConstants.LOCATION_TYPE locationType) {
		this.path = path;
		this.locationType = locationType;
	}
	
	public boolean isAvailable() {
		// Checks only that a path is set; it does not check whether the file exists.
		boolean isAvailable = true;
		if(path == null || path.isEmpty()) {
			isAvailable = false;
		}
		return isAvailable;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public DataConstants.RESOURCE_TYPE getType() {
		return type;
	}

	public void setType(DataConstants.RESOURCE_TYPE type) {
		this.type = type;
	}

	public DataConstants.LOCATION_TYPE getLocationType() {
		return locationType;
	}

	public void setLocationType(DataConstants.LOCATION_TYPE locationType) {
		this.locationType = locationType;
	}
	
	public abstract void consume(IResourceContext ctx);
	
	public abstract void dissolve();
	
}
