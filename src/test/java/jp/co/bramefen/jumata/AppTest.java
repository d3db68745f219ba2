/*
 * Robolectric tests check the generated resource table and the manifest's C2D_MESSAGE permission
 * against the application the runner builds. One test walks every nested class of R by reflection
 * and resolves each public field as a resource id. The other asks the package manager for the
 * permission's protection level and the package's requested permissions.
 */
package jp.co.bramefen.jumata;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyIdNamesItsResource() throws Exception {
        Resources res = context.getResources();
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // The field name must match the entry name, and the nested class name must match
                // the resource type.
                assertEquals(field.getName(), res.getResourceEntryName(id));
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                if (type == R.drawable.class) {
                    assertNotNull(res.getDrawable(id, null));
                } else {
                    // Each non-drawable id is opened as a raw stream and closed at once, so only
                    // the open is checked, not the contents.
                    res.openRawResource(id).close();
                }
            }
        }
    }

    @Test
    public void manifestDeclaresAndRequestsC2dMessage() throws Exception {
        PackageManager pm = context.getPackageManager();
        PermissionInfo info = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        // Signature protection grants the permission only to apps signed with the same
        // certificate.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.protectionLevel);
        String[] requested = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(Manifest.permission.C2D_MESSAGE));
    }
}
