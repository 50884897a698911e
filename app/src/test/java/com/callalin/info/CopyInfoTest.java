/*
 * Checks CopyInfo's success flag and the messages getMsg builds from its code, source path and
 * message, reading the app's strings through a Robolectric context.
 */
package com.callalin.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CopyInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void messageForSuccessAndFailureCodes() {
        CopyInfo done = new CopyInfo().setSrcPath("/sdcard/DCIM/a.png");
        // A CopyInfo whose code is never set counts as success, and its message is "Done" whatever
        // the path.
        assertTrue(done.isSuccessful());
        assertEquals("Done", done.getMsg(context));

        CopyInfo missing = new CopyInfo().setCode(CopyInfo.CODE_SRC_NOT_EXIST).setSrcPath("/sdcard/DCIM/a.png");
        assertFalse(missing.isSuccessful());
        // The missing-source message uses only the file name from the path, followed by the code
        // in parentheses.
        assertEquals("a.png does not exist (-1000)", missing.getMsg(context));

        CopyInfo thrown = new CopyInfo().setCode(CopyInfo.CODE_EXCEPTION_THROWN).setMsg("disk full");
        // The thrown-exception message appends the stored message after a colon. Without a
        // message, as at -1013, nothing follows the code.
        assertEquals("Copy failed (-1002): disk full", thrown.getMsg(context));

        assertFalse(new CopyInfo().setCode(CopyInfo.FILE_CANNOT_WRITE).isSuccessful());
        assertEquals("Copy failed (-1013)", new CopyInfo().setCode(CopyInfo.CODE_RESTORE_EXCEPTION).getMsg(context));
    }
}
