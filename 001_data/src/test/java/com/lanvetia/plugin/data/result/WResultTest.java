/*
 * Checks the WResult factory methods. returnSuccess gives status and code 200, message "success"
 * and the success display text, and carries the data. The fail forms take code, message and
 * display from an Instatus, use status 100, and carry null data unless data is passed in.
 */
package com.lanvetia.plugin.data.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvetia.plugin.data.result.Instatus.DefaultInstatus;

import org.junit.Test;

public class WResultTest {

    @Test
    public void returnSuccessCarriesDataWithSuccessTexts() {
        WResult<String> result = WResult.returnSuccess("data");

        assertEquals(200, result.getStatus());
        assertEquals(200, result.getCode());
        assertEquals("success", result.getMessage());
        assertEquals("执行成功", result.getDisplay());
        assertEquals("data", result.getData());
    }

    @Test
    public void failuresTakeCodeAndTextsFromInstatus() {
        WResult<Void> fail = WResult.returnFail(DefaultInstatus.UNAUTHORIZED);
        // The status is 100 for every failure, while the code comes from the Instatus: 305 here.
        assertEquals(100, fail.getStatus());
        assertEquals(305, fail.getCode());
        assertEquals("unauthorized", fail.getMessage());
        assertEquals("授权信息有误", fail.getDisplay());
        assertNull(fail.getData());

        // resultFail, not returnFail, is the form that also carries data.
        WResult<Integer> failWithData = WResult.resultFail(DefaultInstatus.PARAM_FAILURE, 7);
        assertEquals(100, failWithData.getStatus());
        assertEquals(300, failWithData.getCode());
        assertEquals("param failure", failWithData.getMessage());
        assertEquals(Integer.valueOf(7), failWithData.getData());
    }

    @Test
    public void returnFailWithoutInstatusGivesFailureDefaults() {
        // With no Instatus, the code is 100, the same value as the failure status.
        WResult<Void> fail = WResult.returnFail();

        assertEquals(100, fail.getCode());
        assertEquals("failure", fail.getMessage());
        assertEquals("执行失败", fail.getDisplay());
    }
}
