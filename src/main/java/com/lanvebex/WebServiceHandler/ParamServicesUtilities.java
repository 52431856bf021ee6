/*
 * Static helpers for the web service handlers: trace logging, an on-premise check, a no-cache
 * response header, parsing of request text into JSON, and a database query for parameter objects.
 * The methods do not depend on one another, and the only shared state is the trace instance that
 * debug writes to. Failures are logged and swallowed rather than thrown, so callers get a default
 * value instead of an exception.
 */
package com.lanvebex.WebServiceHandler;

import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.vplm.parameterizationUtilities.MatrixUtilities;
import com.calnera.vplm.parameterizationUtilities.ParameterizationTrace;
import com.calnera.vplm.parameterizationUtilities.StringUtilities;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;
import jakarta.json.stream.JsonParsingException;
import jakarta.ws.rs.core.CacheControl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ParamServicesUtilities {

	private static final ParameterizationTrace _trace= ParameterizationTrace.get("ParamWebservices");
	
	protected static void debug(String s)
	{
		_trace.traceText(s);
	}
	
	protected static boolean isOnPremise(Context context)
	{
		// Defaults to true, so a MatrixException makes the caller treat the context as on-premise.
		boolean result = true;
		
		try {
			result = FrameworkUtil.isOnPremise(context);
		} catch (MatrixException e) {
			debug("updateParam::JSONObject::watch out, exception caught");
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * Create a cache control header for restfull services
	 * @return no cache support with most restrictive behaviour
	 */
	protected static CacheControl getNoCacheHeader()
	{
		CacheControl cc = new CacheControl();
		cc.setNoCache(true);
		cc.setMaxAge(-1);
		cc.setMustRevalidate(true);
		return cc;
	}
	
	/**
	* Convert String to JSONObject 
	*/
	public static JsonObject convertStringToJsonObject(String param){
		JsonObject jsonObject = null;
		
		// Empty or one-character input such as "" or "x" becomes "{}" and yields an empty object,
		// while a null param throws here.
		if(param.length() <= 1) // Too short to hold an object - use an empty one.
			param = "{}";
	
		try {
			Map<String, Object> properties = new HashMap<String, Object>(1);
			// Raises the Johnzon provider's string-length limit to 500000 characters so long
			// values can be read.
			properties.put("org.apache.johnzon.max-string-length", 500000);
			
			JsonReaderFactory jrf = Json.createReaderFactory(properties);

			JsonReader jsonReader = jrf.createReader(new StringReader(param));
			
			jsonObject = jsonReader.readObject();

		  //closing resources
		  jsonReader.close();
		  
		} catch (JsonParsingException e) {
			debug("convertStringToJsonObject::JSONObject::watch out, exception caught");
			e.printStackTrace();
		}
		
		// Null when the text fails to parse.
		return jsonObject;

	}
	
	public static boolean checkforParamAvailability( Context context)
	{

		// The arguments fill $1 to $4 in order: type XP_Parameter, any name, revision "1", and "|"
		// as the field separator.
		String sMQL = "temp query bus $1 $2 $3 dump $4";

        List <String> argList = new ArrayList <>();
        argList.add ("XP_Parameter");
    	argList.add ("*");
        argList.add ("1");
        argList.add ("|");
		
        String sRet = MatrixUtilities.executeMQL( context, sMQL,argList.toArray ( new String[0]));
        String[] lines = StringUtilities.splitString (sRet, "\n");
        
        // True whenever the split output holds at least one line.
        if ( lines.length > 0) {
			return true;
		} else {
			return false;
		}
		
	}
	
}
