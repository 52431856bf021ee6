package com.lanvebex.WebServiceHandler;

/**
 * Mutable holder for a deploy status and a complementary text. Both fields stay null until their
 * setters are called.
 */
public class ResultExchange {

	protected String deployResult;
	protected String complementary;
	
	public void setDeployStatus(String result)
	{
		deployResult = result;
	}
	
	public String getDeployStatus()
	{
		return deployResult;
	}

	public void setComplementary(String s)
	{
		complementary = s;
	}
	
	public String getComplementary()
	{
		return complementary;
	}
}
