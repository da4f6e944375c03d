/*
 * Exposes a Lua function, "isAvailable", that reads no arguments and returns the isReady result of
 * a newly built AdColonyVideoAd as a boolean.
 */
package plugin.maktaba;

import com.jirbo.adcolony.AdColonyVideoAd;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class IsAvailable implements NamedJavaFunction
{

	@Override
	public String getName() {
		return "isAvailable";
	}

	@Override
	public int invoke(LuaState L)
	{
	    	AdColonyVideoAd ad = new AdColonyVideoAd();
            L.pushBoolean(ad.isReady());
            
            return 1; 
	}
	
}
