/*
 * Checks that JNIDefine.getMethodName turns action ids into method names and returns null for BBS,
 * an id with no method name.
 */
package com.lannoria.gamelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JNIDefineTest {

    @Test
    public void mapsActionIdsToMethodNamesAndDeprecatedOnesToNull() {
        assertEquals("getChannel", JNIDefine.getMethodName(JNIDefine.GET_CHANNEL));
        assertEquals("showWebDialog", JNIDefine.getMethodName(JNIDefine.SHOW_WEB_DIALOG));
        assertNull(JNIDefine.getMethodName(JNIDefine.BBS));
    }
}
