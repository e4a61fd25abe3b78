/*
 * Seven task priority levels: three UI, one default, three background.
 */
package com.torrinor.lzy.okserver.task;

public enum Priority {
    UI_TOP, UI_NORMAL, UI_LOW,

    DEFAULT,

    BG_TOP, BG_NORMAL, BG_LOW
}
