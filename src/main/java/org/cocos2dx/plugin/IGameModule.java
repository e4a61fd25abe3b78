/*
 * Implementations receive the context, the module and its class. update also receives the newer
 * module to move to.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import org.cocos2dx.plugin.model.GameModule;

/**
 * 子游戏模块的加载、更新与预加载
 */
public interface IGameModule {

    void launch(Context context, GameModule module, Class<?> moduleClass);

    void update(Context context, GameModule module, GameModule updateModule, Class<?> moduleClass);

    void preload(Context context, GameModule module);
}
