/*
 * Checks that four annotations from the anno packages can be read by reflection at run time, and
 * that a class carrying them becomes a bean when Spring scans the anno package. BookTable has no
 * @Component of its own. So if getBean finds it, one of these annotations must be making it a scan
 * candidate. The single test builds the context and then reads one attribute back from each
 * annotation.
 */
package com.lanvetia.plugin.data.anno;

import static org.junit.Assert.assertEquals;

import com.lanvetia.plugin.data.anno.athena.AthenaTable;
import com.lanvetia.plugin.data.anno.authorize.HttpAuthorization;
import com.lanvetia.plugin.data.anno.authorize.SignInCredentials;
import com.lanvetia.plugin.data.anno.version.Addition;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class AnnotationTest {

    @AthenaTable(tableName = "book")
    @HttpAuthorization(appId = "app", appSecret = "secret")
    @SignInCredentials(token = "X-Token")
    @Addition(version = "2.0")
    public static class BookTable {
    }

    @Test
    public void athenaTableIsScannedAsComponentAndAnnotationsReadAtRunTime() throws Exception {
        // Scanning the package string also reaches the nested static BookTable. Try-with-resources
        // closes the context even if an assertion fails.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.lanvetia.plugin.data.anno")) {
            BookTable table = context.getBean(BookTable.class);

            assertEquals("book", table.getClass().getAnnotation(AthenaTable.class).tableName());
            assertEquals("secret", BookTable.class.getAnnotation(HttpAuthorization.class).appSecret());
            assertEquals("X-Token", BookTable.class.getAnnotation(SignInCredentials.class).token());
            assertEquals("2.0", BookTable.class.getAnnotation(Addition.class).version());
        }
    }
}
