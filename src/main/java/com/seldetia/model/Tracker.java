/*
 * Serializable bean holding one tracker's id, name, Simcard, pass and type as Strings, each with a
 * plain getter and setter and no validation, so unset fields stay null.
 */
package com.seldetia.model;

import java.io.Serializable;

public class Tracker implements Serializable
{
	/**
	 * This stays fixed at 1L; changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long	serialVersionUID	= 1L;
	private String				trackerid;
	private String				trackerename;
	private String				trackersimcard;
	private String				trackerpass;
	private String				trackertype;

	public String getTrackerid()
	{
		return trackerid;
	}

	public void setTrackerid(String trackerid)
	{
		this.trackerid = trackerid;
	}

	public String getTrackerename()
	{
		return trackerename;
	}

	public void setTrackerename(String trackerename)
	{
		this.trackerename = trackerename;
	}

	public String getTrackersimcard()
	{
		return trackersimcard;
	}

	public void setTrackersimcard(String trackersimcard)
	{
		this.trackersimcard = trackersimcard;
	}

	public String getTrackerpass()
	{
		return trackerpass;
	}

	public void setTrackerpass(String trackerpass)
	{
		this.trackerpass = trackerpass;
	}

	public String getTrackertype()
	{
		return trackertype;
	}

	public void setTrackertype(String trackertype)
	{
		this.trackertype = trackertype;
	}
}
