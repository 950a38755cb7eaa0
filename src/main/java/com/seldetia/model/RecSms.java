/*
 * Mutable record of one SMS entry held entirely as Strings: its id, name, Simcard value, content,
 * alarm type, direction, receive time and thread id, each read and written through its own getter
 * and setter. No field is parsed, checked or defaulted, so every value starts null and comes back
 * exactly as a caller stored it.
 */
package com.seldetia.model;

public class RecSms
{
	private String RecSmsId;
	private String RecSmsName;
	private String RecSmsSimcard;
	private String RecSmsContent;
	private String AlarmType;


	private String SendOrRec;//sms sent or received
	/**
	 * The time is kept as text, so any parsing, comparison or ordering falls to the code that
	 * reads it.
	 */
	private String RecSmsRecTime;

	/**
	 * The thread id is likewise an unchecked String, set independently of the other fields.
	 */
	private String RecSmsThread_id;

	public String getRecSmsThread_id()
	{
		return RecSmsThread_id;
	}

	public void setRecSmsThread_id(String recSmsThread_id)
	{
		RecSmsThread_id = recSmsThread_id;
	}

	public String getRecSmsId()
	{
		return RecSmsId;
	}

	public void setRecSmsId(String recSmsId)
	{
		RecSmsId = recSmsId;
	}

	public String getRecSmsName()
	{
		return RecSmsName;
	}

	public void setRecSmsName(String recSmsName)
	{
		RecSmsName = recSmsName;
	}

	public String getRecSmsSimcard()
	{
		return RecSmsSimcard;
	}

	public void setRecSmsSimcard(String recSmsSimcard)
	{
		RecSmsSimcard = recSmsSimcard;
	}

	public String getRecSmsContent()
	{
		return RecSmsContent;
	}

	public void setRecSmsContent(String recSmsContent)
	{
		RecSmsContent = recSmsContent;
	}

	public String getAlarmType()
	{
		return AlarmType;
	}

	public void setAlarmType(String alarmType)
	{
		AlarmType = alarmType;
	}

	public String getSendOrRec()
	{
		return SendOrRec;
	}

	public void setSendOrRec(String sendOrRec)
	{
		SendOrRec = sendOrRec;
	}

	public String getRecSmsRecTime()
	{
		return RecSmsRecTime;
	}

	public void setRecSmsRecTime(String recSmsRecTime)
	{
		RecSmsRecTime = recSmsRecTime;
	}
}
