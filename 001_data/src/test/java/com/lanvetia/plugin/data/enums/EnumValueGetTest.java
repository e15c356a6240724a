/*
 * Checks that valueGet on each of three enums maps a known code to its constant and returns null,
 * rather than throwing, for a code with no constant.
 */
package com.lanvetia.plugin.data.enums;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EnumValueGetTest {

    @Test
    public void knownCodeGivesConstantAndUnknownGivesNull() {
        assertSame(AuditEnum.REJECT, AuditEnum.valueGet(3));
        assertNull(AuditEnum.valueGet(5));

        assertSame(LockEnum.UNLOCK, LockEnum.valueGet(2));
        assertNull(LockEnum.valueGet(3));

        assertSame(OpenOauthType.GITHUB, OpenOauthType.valueGet(7));
        assertNull(OpenOauthType.valueGet(0));
    }
}
