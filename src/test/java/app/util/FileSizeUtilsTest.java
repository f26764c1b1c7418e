/*
 * Checks formatFileSize's unit choice and number of decimals under Locale.US, which setUp installs
 * and tearDown restores so that the decimal separator is always a point.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FileSizeUtilsTest {
    private Locale saved;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    @Test
    public void unitSwitchesOneStepBeforeEachPowerOf1024() {
        assertEquals("1022.0 B", FileSizeUtilsKtKt.formatFileSize(1022, 1));
        // 1023 already reads as 1.0 KB, because 1023/1024 ≈ 0.999 rounds to 1.0 at one decimal,
        // while 1022 stays in bytes.
        assertEquals("1.0 KB", FileSizeUtilsKtKt.formatFileSize(1023, 1));
        // The second argument sets the decimals: 1536/1024 = 1.5, shown as "1.50".
        assertEquals("1.50 KB", FileSizeUtilsKtKt.formatFileSize(1536L, 2));
        assertEquals("1.0 MB", FileSizeUtilsKtKt.formatFileSize(1024 * 1023, 1));
        assertEquals("2.5 GB", FileSizeUtilsKtKt.formatFileSize(2.5f * 1024 * 1024 * 1024, 1));
    }
}
