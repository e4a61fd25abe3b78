/*
 * Unity player whose kill step is overridden to do nothing and whose library loading logs each
 * name before delegating to Unity.
 */
package com.lannoria.basic;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;
import com.melrevo.log.ZGLog;

public class ZGUnityPlayer extends UnityPlayer {
	
	public ZGUnityPlayer(ContextWrapper contextwrapper)
    {
        super(contextwrapper);
    }

    @Override
    protected void kill()
    {
    }
    
    @Override
    protected boolean loadLibrary(String libName) {
    	ZGLog.e("zuoyou", "ZGUnityPlayer loadLibrary: " + libName);
        return super.loadLibrary(libName);
       
    }
}
