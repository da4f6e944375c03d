package plugin.maktaba;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class Show implements NamedJavaFunction
{
	private CoronaRuntimeTaskDispatcher dispatcher;
	int luaFunctionReferenceKey = CoronaLua.REFNIL;

	/**
	 * The Lua callback fires only when the ad was actually shown. If it was not shown, the stored
	 * key is released by the next show.
	 */
	AdColonyAdListener listener = new AdColonyAdListener()
	{
		public void onAdColonyAdAttemptFinished( AdColonyAd ad )
		{
          if ( ad.shown())
          {
        	  Log.i("Corona", "Adcolony was shown");
        	  callLuaCallBack();
          }
          else
        	  Log.i("Corona", "Adcolony was NOT shown");
		}

		@Override
		public void onAdColonyAdStarted(AdColonyAd ad) {
		}
	};
	@Override
	public String getName() 
	{
		return "show";
	}

	@Override
	public int invoke(LuaState L) 
	{
		
		
		// The key and dispatcher are overwritten on every call; an earlier key is released first. An
		// earlier pending callback then reads the newer key.
		CoronaLua.deleteRef(L, luaFunctionReferenceKey);
		luaFunctionReferenceKey = createLuaFunctionKey(L);
		dispatcher = createDispatcher(L);
		
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity!=null)
		{
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AdColonyVideoAd ad = new AdColonyVideoAd().withListener(listener);
					ad.show();
				}
			});
		}
		return 0;
	}
	
	private CoronaRuntimeTaskDispatcher createDispatcher(LuaState L) 
	{
		return new CoronaRuntimeTaskDispatcher(L);
	}
	
	/**
	 * The callback must be Lua argument 1. A failed type check is only logged, and the value is
	 * still stored.
	 */
	private int createLuaFunctionKey(LuaState L) 
	{
		int luaFunctionStackIndex = 1;
		try
		{
		  L.checkType(luaFunctionStackIndex, LuaType.FUNCTION);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		L.pushValue(luaFunctionStackIndex);
		return L.ref(LuaState.REGISTRYINDEX);
	}
	
	
	void callLuaCallBack()
	{
	
	  CoronaRuntimeTask task = new CoronaRuntimeTask() 
	  {
	      @Override
	      public void executeUsing(CoronaRuntime runtime) {
	    	try
	    	{
	    	   LuaState L = runtime.getLuaState();
		       // A second attempt that finishes for the same key finds it already used.
		       if (luaFunctionReferenceKey == CoronaLua.REFNIL)
		    	   return;
		       L.rawGet(LuaState.REGISTRYINDEX,luaFunctionReferenceKey);
		       // The reference is freed before the call, so each stored callback runs at most
		       // once. The function is called with no arguments.
		       L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
		       luaFunctionReferenceKey = CoronaLua.REFNIL;
		       L.call(0, 0);
	    	}
	    	catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    	}
	    }
	  };
		
	  dispatcher.send(task);
	}

}
