/*
 * Stand-in for org.cocos2dx.lib.Cocos2dxActivity of the game's own Cocos2d-x engine build (its Java part comes
 * with the engine, from no package registry). Only what the platform calls: initRes (the game's assets path),
 * initWithLayout (the engine's GL view put into the game's frame) and getGLSurfaceView. No renderer runs, so work
 * queued for the GL thread (the platform's events to the game) runs at once in its place.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {

    /** The game's assets (a zip file) that the engine's Java side reads its resources from. */
    protected String mResPath;

    private GLSurfaceView mGLSurfaceView;

    public void initRes(String resPath) {
        mResPath = resPath;
    }

    /**
     * Creates the engine's GL view in the FrameLayout with this id.
     */
    public void initWithLayout(int frameId) {
        mGLSurfaceView = new GLSurfaceView(this) {
            @Override
            public void queueEvent(Runnable r) {
                r.run();
            }
        };
        ((FrameLayout) findViewById(frameId)).addView(mGLSurfaceView);
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
